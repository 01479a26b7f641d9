/*
 * Static helpers that restyle the text an AppCompatTextView already shows, or build new text for
 * it, using Android spans. Most price helpers read the view's current text and find a marker
 * character or take indices from the caller. They attach colour, size, strikethrough or typeface
 * spans over those ranges and write the SpannableString back, so the view must hold its plain text
 * before they are called. The tag helpers instead lay out an off-screen LinearLayoutCompat, draw
 * it into a bitmap through the drawing cache, and show that bitmap as an image span over part of a
 * new string. doubleTrans is a standalone number formatter.
 */
package mall.orange.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.joanzapata.iconify.widget.IconTextView;

import mall.orange.ui.R;
import mall.orange.ui.widget.CenterAlignImageSpan;

public class TonnyUtil {

    public static void tonnyShopCartMoneyStyle(Context context, AppCompatTextView mTvShopCartTotalPrice) {
        if (mTvShopCartTotalPrice == null){
            return;
        }
        String mTotalPrice = mTvShopCartTotalPrice.getText().toString();
        if(EmptyUtils.isNotEmpty(mTotalPrice)){
            SpannableString mTotalPriceSpannableString = new SpannableString(mTotalPrice);
            int mStart = mTotalPrice.indexOf(":");
            if(mStart != -1){
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_text_333333));
                mTotalPriceSpannableString.setSpan(span, 0, mStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            final String mArtistText = "\u00a5";
            mStart = mTotalPrice.indexOf(mArtistText);
            if (mStart != -1) {
                mTotalPriceSpannableString.setSpan(new RelativeSizeSpan(0.65f), mStart, mStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            final String mPointText = ".";
            mStart = mTotalPrice.indexOf(mPointText);
            if (mStart != -1) {
                mTotalPriceSpannableString.setSpan(new RelativeSizeSpan(0.65f), mStart, mTotalPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            mTvShopCartTotalPrice.setText(mTotalPriceSpannableString);
        }
    }

    public static void tonnyZoomMoneyStyle(Context context, AppCompatTextView mTvZoomMoney) {
        if (mTvZoomMoney == null){
            return;
        }
        String mZoomMoney = mTvZoomMoney.getText().toString();
        if(EmptyUtils.isNotEmpty(mZoomMoney)){
            SpannableString mZoomPriceSpannableString = new SpannableString(mZoomMoney);
            final String mArtistText = "\u00a5";
            int mStart = mZoomMoney.indexOf(mArtistText);
            if (mStart != -1) {
                mZoomPriceSpannableString.setSpan(new RelativeSizeSpan(0.5f), mStart, mStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mTvZoomMoney.setText(mZoomPriceSpannableString);
        }
    }


    public static void tonnyJfPrice(Context context, AppCompatTextView mTvJfPrice) {
        if (mTvJfPrice == null){
            return;
        }
        String mJfPrice = mTvJfPrice.getText().toString();
        SpannableString mPriceSpannableString = new SpannableString(mJfPrice);
        if(EmptyUtils.isNotEmpty(mJfPrice)){
            int mStart = mJfPrice.indexOf("\u79ef");
            if (mStart != -1) {
                mPriceSpannableString.setSpan(new RelativeSizeSpan(0.635f), mStart, mJfPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mPriceSpannableString.setSpan(FontsUtil.getInstance(context).getDinTypefaceSpan(), 0, mStart, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            mTvJfPrice.setText(mPriceSpannableString);
        }

    }


    /**
     * Colours one "number/" slice of a progress text with ec_color_ff6f12. mTarget and countText
     * must be non-null, because equals and length are called on them. The coloured length is
     * mTarget's length plus one, which covers the trailing '/'. The text is only written back when
     * the start index is not -1.
     */
    public static void tonnyTaskProgress(Context context, AppCompatTextView mHyProgress, String mTarget, String countText) {
        if (mHyProgress == null){
            return;
        }
        String mTotalPrice = mHyProgress.getText().toString();
        SpannableString mTotalPriceSpannableString = new SpannableString(mTotalPrice);
        if(EmptyUtils.isNotEmpty(mTotalPrice)){
            int index = 0;
            // When the target and count strings differ, the last occurrence of the target followed
            // by "/" is coloured. When they are equal, the start is moved back by one separator character
            // and the target length from the last match, so the earlier of the two equal numbers
            // is coloured.
            if (!mTarget.equals(countText)) {
                // For "3/10" with target "3" and count "10", "3/" is found at 0, so indices 0 to 2
                // are coloured.
                index = mTotalPrice.lastIndexOf(mTarget + "/");
            } else {
                // For "10/10" with both strings "10", lastIndexOf gives 3; minus 1 and minus 2
                // gives 0, so indices 0 to 3 ("10/") are coloured.
                index = mTotalPrice.lastIndexOf(countText) - 1 - mTarget.length();
            }
            int mLength = mTarget.length() + 1;
            if (index != -1) {
                mTotalPriceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_color_ff6f12)), index, index + mLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mHyProgress.setText(mTotalPriceSpannableString);
            }
        }
    }


    public static void tonnyColorMoney(Context context, AppCompatTextView mTvFuKuan) {
        if (mTvFuKuan == null){
            return;
        }
        String mTotalPrice = mTvFuKuan.getText().toString();
        if(EmptyUtils.isNotEmpty(mTotalPrice)){
            SpannableString mTotalPriceSpannableString = new SpannableString(mTotalPrice);
            final String mArtistText = "\u00a5";
            int mStart = mTotalPrice.indexOf(mArtistText);
            if (mStart != -1) {
                mTotalPriceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_color_ff6f12)), mStart, mTotalPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvFuKuan.setText(mTotalPriceSpannableString);
            }
        }
    }


    public static void tonnyShopperMoneyStyle(Context context, AppCompatTextView mTvShopperTotalPrice) {
        if (mTvShopperTotalPrice == null){
            return;
        }
        String mTotalPrice = mTvShopperTotalPrice.getText().toString();
        if(EmptyUtils.isNotEmpty(mTotalPrice)){
            SpannableString mTotalPriceSpannableString = new SpannableString(mTotalPrice);
            int mStart = mTotalPrice.indexOf(":");
            if(mStart != -1){
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_text_333333));
                mTotalPriceSpannableString.setSpan(span, 0, mStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            final String mArtistText = "\u00a5";
            mStart = mTotalPrice.indexOf(mArtistText);
            if (mStart != -1) {
                mTotalPriceSpannableString.setSpan(new StrikethroughSpan(), mStart, mTotalPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mTvShopperTotalPrice.setText(mTotalPriceSpannableString);
            }else {
                mTvShopperTotalPrice.setText(mTotalPriceSpannableString);
            }
        }
    }


    /**
     * Colours two ranges with ec_text_666666, each starting at an index the caller computed in the
     * view's text. Passing -1 for either index skips that range. The indices are used as given, so
     * each range must lie inside the text or setSpan throws IndexOutOfBoundsException.
     */
    public static void tonnyColorStartWith(Context context, int formIndex, int priceIndex, AppCompatTextView mCommisionPrice) {
        if (mCommisionPrice == null){
            return;
        }
        String mTotalPrice = mCommisionPrice.getText().toString();
        if(EmptyUtils.isNotEmpty(mTotalPrice)){
            SpannableString mTotalPriceSpannableString = new SpannableString(mTotalPrice);

            if (formIndex != -1) {
                mTotalPriceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_text_666666)), formIndex, formIndex + String.valueOf(formIndex).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (priceIndex != -1) {
                mTotalPriceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_text_666666)), priceIndex, priceIndex + String.valueOf(priceIndex).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mCommisionPrice.setText(mTotalPriceSpannableString);
        }
    }


    /**
     * Colours up to three ranges with ec_color_ff6f12. Each range starts at its index and is as
     * long as its paired string: formIndex with activityIntegral, midlerIndex with activityName,
     * priceIndex with money. A -1 index skips its range and leaves its string unused. Any other
     * index plus its string's length must fit inside the text, or setSpan throws. For "Use 100
     * now" with formIndex 4 and activityIntegral "100", indices 4 to 7 are coloured.
     */
    public static void tonnyColorStartWith3(Context context, int formIndex, int midlerIndex, int priceIndex, String activityIntegral, String activityName, String money, AppCompatTextView mTvActivity) {
        if (mTvActivity == null){
            return;
        }
        String mTotalPrice = mTvActivity.getText().toString();
        if(EmptyUtils.isNotEmpty(mTotalPrice)){
            SpannableString mTotalPriceSpannableString = new SpannableString(mTotalPrice);
            if (formIndex != -1) {
                mTotalPriceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_color_ff6f12)), formIndex, formIndex + activityIntegral.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (midlerIndex != -1) {
                mTotalPriceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_color_ff6f12)), midlerIndex, midlerIndex + activityName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (priceIndex != -1) {
                mTotalPriceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_color_ff6f12)), priceIndex, priceIndex + money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mTvActivity.setText(mTotalPriceSpannableString);
        }
    }


    /**
     * Colours everything before priceIndex with ec_color_text_202124 and leaves the price and what
     * follows in the view's own colour. A priceIndex of -1 adds no span but still writes the text
     * back.
     */
    public static void tonnyCrossBorderStyle(Context context, int priceIndex, AppCompatTextView mTvProductPrice) {
        if (mTvProductPrice == null){
            return;
        }
        String mTotalPrice = mTvProductPrice.getText().toString();
        if(EmptyUtils.isNotEmpty(mTotalPrice)){
            SpannableString mTotalPriceSpannableString = new SpannableString(mTotalPrice);
            if (priceIndex != -1) {
                mTotalPriceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_color_text_202124)), 0, priceIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mTvProductPrice.setText(mTotalPriceSpannableString);
        }
    }



    public static void tonnyShopPriceStyle(Context context, AppCompatTextView mTvShopPrice) {
        if (mTvShopPrice == null){
            return;
        }
        String mPrice = mTvShopPrice.getText().toString();
        if(EmptyUtils.isNotEmpty(mPrice)){
            SpannableString mProductPriceSpannableString = new SpannableString(mPrice);

            final String mArtistText = "\u00a5";
            int mStart = mPrice.indexOf(mArtistText);

            if (mStart != -1) {
                mProductPriceSpannableString.setSpan(new StrikethroughSpan(), mStart, mPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            mTvShopPrice.setText(mProductPriceSpannableString);
        }
    }


    /**
     * Drops the trailing ".0" when the value is a whole number. Math.round(12.0) - 12.0 is 0, so
     * 12.0 becomes "12" through the long cast, while 12.5 becomes "12.5" through
     * String.valueOf(double).
     */
    public static String doubleTrans(double d) {
        if(Math.round(d)-d==0) {
            return String.valueOf((long)d);
        }
        return String.valueOf(d);
    }

    /**
     * 在textView外添加标签
     * @param textView textView
     * @param format format
     * @param strLabel 标签文本
     */
    public static void addTagByBeyondTime(AppCompatTextView textView,String format,String strLabel) {
        Context context = textView.getContext();
        // Only the format part is defaulted; strLabel is used as given. The result is the format,
        // one space, then the label: "Ends 3d Hot", with the label at 8 to 11.
        if (EmptyUtils.isEmpty(format)){
            format = "";
        }
        String strBefore = format+" ";
        String content = strBefore + strLabel;

        // The row is never attached to a window. It exists only to be measured, laid out and drawn
        // into the bitmap that replaces the label characters.
        LinearLayoutCompat mLinear = new LinearLayoutCompat(context);
        LinearLayoutCompat.LayoutParams mLinearLayoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinear.setLayoutParams(mLinearLayoutParams);
        mLinear.setBackground(textView.getContext().getDrawable(R.drawable.bg_hy_time_log));
        mLinear.setOrientation(LinearLayout.HORIZONTAL);
        mLinear.setGravity(Gravity.CENTER_VERTICAL);

        // setTextSize(10) uses the default sp unit, while the padding and the margin below are raw
        // pixels.
        AppCompatTextView mLableTxt = new AppCompatTextView(context);
        mLableTxt.setText(strLabel);
        mLableTxt.setTextSize(10);
        mLableTxt.setTextColor(ContextCompat.getColor(context,R.color.item_hy_text_ef534f));
        mLableTxt.setGravity(Gravity.CENTER_VERTICAL);
        mLableTxt.setPadding(8,5,8,5);
        LinearLayoutCompat.LayoutParams mLableTxtParams =
                new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLableTxtParams.leftMargin = 3;

        mLinear.addView(mLableTxt,new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Measuring with UNSPECIFIED lets the row take its natural size. Layout must run before
        // the drawing cache can be drawn, and here the row is laid out at the label's measured
        // width and height.
        mLinear.setDrawingCacheEnabled(true);
        mLinear.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mLinear.layout(0, 0, mLableTxt.getMeasuredWidth(), mLableTxt.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(mLinear.getDrawingCache());
        mLinear.destroyDrawingCache();
        Drawable drawable = new BitmapDrawable(bitmap);
        // The bounds add the dp_4 dimension, passed through ScreenUtils.dp2PxInt, to the drawn
        // width, which leaves space after the tag image.
        drawable.setBounds(0, 0, mLinear.getWidth() + ScreenUtils.dp2PxInt(context, context.getResources().getDimension(R.dimen.dp_4)), mLinear.getHeight());
        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable,2);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The image span covers exactly the label characters, so they are drawn as the bitmap
        // while the format text and the space stay plain.
        builder.setSpan(span, strBefore.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);

    }

    public static void addTagBySpecial(AppCompatTextView textView, String str, String url) {

        Context context = textView.getContext();

        // Here the tag comes first: content is url, a space, then str, or nothing when EmptyUtils
        // reports str empty. The span later covers the url characters only.
        String content = url + " " + (EmptyUtils.isEmpty(str) ? "" : str);

        LinearLayoutCompat mLinear = new LinearLayoutCompat(context);
        LinearLayoutCompat.LayoutParams linearLayoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinear.setLayoutParams(linearLayoutParams);
        mLinear.setBackground(textView.getContext().getDrawable(R.drawable.bg_zm_log));
        mLinear.setOrientation(LinearLayout.HORIZONTAL);
        mLinear.setGravity(Gravity.CENTER_VERTICAL);

        AppCompatTextView mLableTxt = new AppCompatTextView(context);
        mLableTxt.setText(url);
        mLableTxt.setTextSize(10);
        mLableTxt.setTextColor(ContextCompat.getColor(context,R.color.item_white_txt_FFFFFF));
        mLableTxt.setGravity(Gravity.CENTER_VERTICAL);
        mLableTxt.setPadding(8,5,14,5);

        // The IconTextView draws the "{icon-740}" token as an icon glyph sized in points. It is
        // added before the text, so it sits at the left of the tag.
        IconTextView mLableLabel = new IconTextView(context);
        mLableLabel.setText("{icon-740}");
        mLableLabel.setTextSize(TypedValue.COMPLEX_UNIT_PT,10);
        mLableLabel.setTextColor(ContextCompat.getColor(context,R.color.item_white_txt_FFFFFF));
        mLableLabel.setPadding(6,0,3,0);


        LinearLayoutCompat.LayoutParams mLayParams =
                new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayParams.leftMargin = 3;
        LinearLayoutCompat.LayoutParams mLableTxtParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinear.addView(mLableLabel,mLayParams); //添加前导图标
        mLinear.addView(mLableTxt,mLableTxtParams);

        mLinear.setDrawingCacheEnabled(true);
        mLinear.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The layout width is the sum of the two children's measured widths and the height is the
        // text's, so the row is drawn at the tag's own size.
        mLinear.layout(0, 0, mLableTxt.getMeasuredWidth()+mLableLabel.getMeasuredWidth(), mLableTxt.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(mLinear.getDrawingCache());
        mLinear.destroyDrawingCache();
        Drawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, mLinear.getWidth()+ ScreenUtils.dp2PxInt(context, context.getResources().getDimension(R.dimen.dp_4)), mLinear.getHeight());
        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable,2);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Spans 0 to url.length(). For url "Hot" and str "Deal", the content "Hot Deal" shows the
        // bitmap over "Hot" and leaves "Deal" as plain text.
        builder.setSpan(span, 0, url.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }


    /**
     * Uses the same image-tag steps as addTagBySpecial, with these differences: no background
     * drawable, 13 sp text and icon, an icon colour parsed from "#1677FF", and a plain ImageSpan
     * instead of CenterAlignImageSpan.
     */
    public static void addTagByGoodDetail(AppCompatTextView textView, String str, String url) {
        Context context = textView.getContext();
        String content = url + " " + (EmptyUtils.isEmpty(str) ? "" : str);

        LinearLayoutCompat llTagLayout = new LinearLayoutCompat(context);
        LinearLayoutCompat.LayoutParams linearLayoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llTagLayout.setLayoutParams(linearLayoutParams);
        llTagLayout.setOrientation(LinearLayout.HORIZONTAL);

        AppCompatTextView mLableTxt = new AppCompatTextView(context);
        mLableTxt.setText(url);
        mLableTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mLableTxt.setTextColor(ContextCompat.getColor(context,R.color.ec_color_text_202124));
        mLableTxt.setPadding(8,0,14,0);

        IconTextView mLableLabel = new IconTextView(context);
        mLableLabel.setText("{icon-740}");
        mLableLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mLableLabel.setTextColor(Color.parseColor("#1677FF"));
        LinearLayoutCompat.LayoutParams mLayParams =
                new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayParams.leftMargin = 3;

        LinearLayoutCompat.LayoutParams mLableTxtParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llTagLayout.addView(mLableLabel,mLayParams);
        llTagLayout.addView(mLableTxt,mLableTxtParams);

        llTagLayout.setDrawingCacheEnabled(true);
        llTagLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Unlike the other tag helpers, this lays the row out at its own measured size, which
        // includes the icon's 3 px left margin.
        llTagLayout.layout(0, 0, llTagLayout.getMeasuredWidth(), llTagLayout.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(llTagLayout.getDrawingCache());
        llTagLayout.destroyDrawingCache();
        Drawable drawable = new BitmapDrawable(bitmap);
        // The top of -2 makes the drawable two pixels taller than the row, extending above its
        // origin. The width adds the dp_4 spacing as in the other tag helpers.
        drawable.setBounds(0, -2, llTagLayout.getWidth()+ ScreenUtils.dp2PxInt(context, context.getResources().getDimension(R.dimen.dp_4)), llTagLayout.getHeight());
        ImageSpan span = new ImageSpan(drawable,2);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(span, 0, url.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }
}
