/*
 * Renders a product title as one line of text whose leading tag names are replaced by drawn
 * badges. Each call joins an optional fixed label, the tag names and the content into one string.
 * It then draws each badge off screen into a bitmap and lays it over the matching characters with
 * an image span. The span offsets come from the summed lengths of earlier tag names. The drawn
 * badges therefore stay in step with the text only while the joining loop and getLastLength skip
 * the same empty entries.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;

public class TagTextView extends AppCompatTextView {

    /**
     * Points at the tag TextView of the layout inflated most recently; each tag in the loop
     * overwrites it.
     */
    private AppCompatTextView tv_tag;
    private View view;
    private Context mContext;
    /**
     * Rebuilt from scratch on every call, so the text from an earlier call never carries over.
     */
    private StringBuffer content_buffer;
    /**
     * Leading label used only for types 1 and 15; its length decides where its image span ends and
     * where the tag spans start.
     */
    private String tag = "\u5148\u7528\u540e\u4ed8";
    /**
     * Read only inside the two setContent methods, so changing it affects the next call and not
     * text already set.
     */
    private boolean isBold = true;

    public TagTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    /**
     * For type 1 or 15 the text becomes label, space, tag names, content; any other type drops the
     * label and the space. For example, with a 4-character label, tags "A" and "BC" and content
     * "xyz", type 1 gives spans at 0..4, 5..6 and 6..8, while type 3 gives spans at 0..1 and 1..3.
     */
    public void setContentAndTagWithPay(String content, int type, List<MultipleItemEntity> tag_list) {
        content_buffer = new StringBuffer();
        // The space after the label stays plain text, which is why tag offsets below add
        // tag.length() + 1.
        if (type == 1 || type == 15) {
            content_buffer.append(tag).append(" ");
        }

        //拼接集合标签
        for (MultipleItemEntity entity : tag_list) {
            // Empty entries add no characters here, and getLastLength skips them the same way.
            if (EmptyUtils.isNotEmpty(entity)) {
                final String name = entity.getField(CommonOb.MultipleFields.NAME);
                content_buffer.append(name);
            }
        }
        // Content goes last and gets no span, so it is drawn as normal text after the badges.
        content_buffer.append(content);
        SpannableString spannableString = new SpannableString(content_buffer);

        if (type == 1 || type == 15) {

            // The label badge is built off screen and turned into a bitmap; it is never added to
            // the view tree.
            LinearLayoutCompat iconTag = new LinearLayoutCompat(mContext);
            LinearLayoutCompat.LayoutParams linearParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            iconTag.setLayoutParams(linearParams);

            iconTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_zm_log));
            iconTag.setOrientation(LinearLayoutCompat.HORIZONTAL);
            iconTag.setGravity(Gravity.CENTER_VERTICAL);


            AppCompatTextView textView = new AppCompatTextView(mContext);
            textView.setText(tag);
            // COMPLEX_UNIT_PT sizes the text in points (1/72 inch), not in sp, so it does not
            // follow the user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.item_white_txt_FFFFFF));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Padding values are raw pixels, so the badge's inner spacing changes with screen
            // density.
            textView.setPadding(8, 5, 14, 5);

            IconTextView iconTextView = new IconTextView(mContext);
            iconTextView.setText("{icon-740}");
            iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
            iconTextView.setTextColor(ContextCompat.getColor(mContext, R.color.item_white_txt_FFFFFF));
            iconTextView.setPadding(6, 0, 3, 0);


            LinearLayoutCompat.LayoutParams iconParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            iconParams.leftMargin = 3;
            LinearLayoutCompat.LayoutParams tagParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT);

            iconTag.addView(iconTextView, iconParams);
            iconTag.addView(textView, tagParams);

            iconTag.setDrawingCacheEnabled(true);
            // UNSPECIFIED lets each child take its natural size, because nothing has constrained
            // the badge.
            iconTag.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // The layout width is the sum of the two children's measured widths, and the height is
            // the label text's height.
            iconTag.layout(0, 0, textView.getMeasuredWidth() + iconTextView.getMeasuredWidth(), textView.getMeasuredHeight());
            // The snapshot is taken before the cache is released on the next line.
            final Bitmap bmp = Bitmap.createBitmap(iconTag.getDrawingCache());
            iconTag.destroyDrawingCache();//释放view缓存

            Drawable background = new BitmapDrawable(bmp);
            // The bounds add the dp_4 dimension, passed through dp2PxInt, to the laid-out width,
            // so the drawable is wider than the badge's own layout.
            background.setBounds(0, 0, iconTag.getWidth() + ScreenUtils.dp2PxInt(mContext, mContext.getResources().getDimension(R.dimen.dp_4)), iconTag.getHeight());
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(background, 2);
            // The image replaces exactly the label characters, from 0 to tag.length().
            spannableString.setSpan(imageSpan, 0, tag.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }


        //装配商品标签
        for (int index = 0; index < tag_list.size(); index++) {
            final MultipleItemEntity entity = tag_list.get(index);
            if (EmptyUtils.isNotEmpty(entity)) {
                final String name = entity.getField(CommonOb.MultipleFields.NAME);
                // Inflated with no parent, so the layout's root layout params are not applied;
                // measuring below sizes it instead.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_layout, null);
                tv_tag = view.findViewById(R.id.tv_tag);
                tv_tag.setText(name);
                tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);

                // EXTEND_1 holds the fill colour, EXTEND_2 the text colour and EXTEND_3 the border
                // colour. Each is applied only when non-empty, and Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                String extendBg = entity.getField(CommonOb.ExtendFields.EXTEND_1);

                String textColor = entity.getField(CommonOb.ExtendFields.EXTEND_2);

                String strokeColor = entity.getField(CommonOb.ExtendFields.EXTEND_3);


                GradientDrawable backgroundBorder = new GradientDrawable();
                // This method uses a dp_4 corner radius, while setContentAndTag uses dp_2.
                backgroundBorder.setCornerRadius(ScreenUtils.dp2Px(mContext, mContext.getResources().getDimension(R.dimen.dp_4)));
                if (EmptyUtils.isNotEmpty(strokeColor)) {
                    backgroundBorder.setStroke(ScreenUtils.dp2PxInt(mContext, mContext.getResources().getDimension(R.dimen.dp_1)), Color.parseColor(strokeColor));
                }

                if (EmptyUtils.isNotEmpty(extendBg)) {
                    backgroundBorder.setColor(Color.parseColor(extendBg));
                }

                if (EmptyUtils.isNotEmpty(textColor)) {
                    tv_tag.setTextColor(Color.parseColor(textColor));
                }
                tv_tag.setBackgroundDrawable(backgroundBorder);
                tv_tag.setGravity(Gravity.CENTER_VERTICAL);

                // The returned bitmap is the inflated view's own drawing cache; a new view is
                // inflated per tag, so each tag gets a separate bitmap.
                final Bitmap bmp = convertViewToBitmap(view);

                Drawable background = new BitmapDrawable(bmp);
                background.setBounds(0, 0, view.getWidth() + ScreenUtils.dp2PxInt(mContext, mContext.getResources().getDimension(R.dimen.dp_4)), view.getHeight());
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(background, 2);
                int start_content = 0;
                // The offset must match how the buffer was built: skip the label and its space
                // only when they were added.
                if (type == 1 || type == 15) {
                    //带商品信息 最外层 先用后付 带内剩余长度
                    start_content = getLastLength(tag_list, index) + tag.length() + 1;
                } else {
                    start_content = getLastLength(tag_list, index);
                }
                // Each span covers exactly the characters of this tag's name, so the name text is
                // hidden behind its badge.
                spannableString.setSpan(imageSpan, start_content, start_content + name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        setText(spannableString);

        // Fake bold applies to the whole paint, so the plain content is bolded along with the text
        // around the badges.
        if (isBold) {
            getPaint().setFakeBoldText(true);
        } else {
            getPaint().setFakeBoldText(false);
        }
        setGravity(Gravity.CENTER_VERTICAL);

    }

    /**
     * Does the same as setContentAndTagWithPay without the leading label. Tag offsets are
     * therefore just the summed lengths of the earlier names, and the badge corners use dp_2.
     */
    public void setContentAndTag(String content, List<MultipleItemEntity> tag_list) {
        content_buffer = new StringBuffer();
        //拼接集合标签
        for (MultipleItemEntity entity : tag_list) {
            if (EmptyUtils.isNotEmpty(entity)) {
                final String name = entity.getField(CommonOb.MultipleFields.NAME);
                content_buffer.append(name);
            }
        }
        content_buffer.append(content);


        SpannableString spannableString = new SpannableString(content_buffer);

        for (int index = 0; index < tag_list.size(); index++) {
            final MultipleItemEntity entity = tag_list.get(index);
            if (EmptyUtils.isNotEmpty(entity)) {
                final String name = entity.getField(CommonOb.MultipleFields.NAME);
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_layout, null);
                tv_tag = view.findViewById(R.id.tv_tag);
                tv_tag.setText(name);
                tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);

                String extendBg = entity.getField(CommonOb.ExtendFields.EXTEND_1);

                String textColor = entity.getField(CommonOb.ExtendFields.EXTEND_2);

                String strokeColor = entity.getField(CommonOb.ExtendFields.EXTEND_3);

                GradientDrawable backgroundBorder = new GradientDrawable();
                backgroundBorder.setCornerRadius(ScreenUtils.dp2Px(mContext, mContext.getResources().getDimension(R.dimen.dp_2)));
                if (EmptyUtils.isNotEmpty(strokeColor)) {
                    backgroundBorder.setStroke(ScreenUtils.dp2PxInt(mContext, mContext.getResources().getDimension(R.dimen.dp_1)), Color.parseColor(strokeColor));
                }

                if (EmptyUtils.isNotEmpty(extendBg)) {
                    backgroundBorder.setColor(Color.parseColor(extendBg));
                }

                if (EmptyUtils.isNotEmpty(textColor)) {
                    tv_tag.setTextColor(Color.parseColor(textColor));
                }

                tv_tag.setBackgroundDrawable(backgroundBorder);
                tv_tag.setGravity(Gravity.CENTER_VERTICAL);

                final Bitmap bmp = convertViewToBitmap(view);

                Drawable background = new BitmapDrawable(bmp);
                background.setBounds(0, 0, view.getWidth() + ScreenUtils.dp2PxInt(mContext, mContext.getResources().getDimension(R.dimen.dp_4)), view.getHeight());
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(background, 2);
                // With no label, the first non-empty tag starts at 0 and each later one starts
                // where the previous name ended.
                int start_content = getLastLength(tag_list, index);
                spannableString.setSpan(imageSpan, start_content, start_content + name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannableString);

        if (isBold) {
            getPaint().setFakeBoldText(true);
        } else {
            getPaint().setFakeBoldText(false);
        }
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Measures the view at its natural size and lays it out at the origin, because a drawing cache
     * needs a view with real bounds. It returns the cache bitmap itself, which the view owns.
     */
    private static Bitmap convertViewToBitmap(View view) {
        //测量使得view指定大小
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //调用layout方法布局后，可以得到view的尺寸大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Sums the name lengths of the non-empty entries before index, giving that tag's start inside
     * the joined tag names. For example, names "A", an empty entry and "BC" give 0 for index 0 and
     * 1 for index 2.
     */
    private int getLastLength(List<MultipleItemEntity> tag_list, int index) {
        int lastLength = 0;
        for (int i = 0; i < index; i++) {
            final MultipleItemEntity entity = tag_list.get(i);
            if (EmptyUtils.isNotEmpty(entity)) {
                final String name = entity.getField(CommonOb.MultipleFields.NAME);
                lastLength += name.length();
            }
        }

        return lastLength;
    }

    /**
     * Takes effect on the next setContent call, since the paint is only changed there.
     */
    public void setBold(boolean bold) {
        isBold = bold;
    }
}
