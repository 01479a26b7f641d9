/*
 * Static helpers that turn product data held in MultipleItemEntity field maps into styled text and
 * bound list-item views. The bind methods read typed values from the entity by CommonOb keys and
 * cast them directly, so a missing or differently typed field throws. They then set texts,
 * visibilities, corner badges and Glide images. Shared parts go to viewTabConfig or
 * viewTabConfigSingel for the title and tag row, to isBoomPopRank for the boom icon, and, for
 * search items, to addPopAvatarListUp. showTabType picks between two presentations: above 1 shows
 * an earnings amount ("赚"), and 1 or below shows savings ("省"). Most branches set both the shown
 * and the hidden state, so a recycled holder does not keep the previous item's badge or tint.
 */
package mall.orange.home.widget.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.ShopAuthorUtil;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.PileView;
import mall.orange.ui.widget.RoundBackgroundColorSpan;
import mall.orange.ui.widget.SingleLineFlowLayout;
import mall.orange.ui.widget.TagTextView;
import mall.orange.ui.widget.TextBoldView;
import mall.orange.ui.widget.video.ListJzvdStdV;

/**
 * Holds no state; every member is static and works only on the arguments passed in.
 */
public class ViewConfig {


    /**
     * Builds "¥ " followed by Java's default double text, for example 12.5 gives "¥ 12.5" and 12.0
     * gives "¥ 12.0".
     */
    public static SpannableString getTuanPrice_byTuanDetail(double price) {
        // 避免前面的¥符号过大，故做如下设计
        String fullPrice = "¥ " + price;
        SpannableString spanString = new SpannableString(fullPrice);
        // A RelativeSizeSpan of 0.6 draws the covered characters at 60% of the surrounding text
        // size.
        RelativeSizeSpan absoluteSizeSpan = new RelativeSizeSpan(0.6f);
        // The range 0 to 1 covers only the "¥" character, so the digits keep the full size set on
        // the view.
        spanString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanString;
    }

    /**
     * Produces the same ¥-prefixed, shrunk-symbol string as the single-argument overload, built
     * from price.
     */
    public static SpannableString getTuanPrice_byTuanDetail(double price, double memberPrice, double levelPrice, double badgePrice) {
        // 避免前面的¥符号过大，故做如下设计
        String fullPrice = "¥ " + price;
        SpannableString spanString = new SpannableString(fullPrice);
        RelativeSizeSpan absoluteSizeSpan = new RelativeSizeSpan(0.6f);
        spanString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanString;
    }

    public static SpannableString getTuanMarketPrice_byTuanDetail(double price) {
        // Unlike the detail price, there is no space after "¥", so 99.0 becomes "¥99.0".
        SpannableString priceStr = new SpannableString("¥" + price);
        // The strike covers the whole string: for "¥99.0" the range is 0 to 5.
        priceStr.setSpan(new StrikethroughSpan(), 0, ("¥" + price).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return priceStr;
    }

    /**
     * Returns text stating the group size and how many people are still missing, with only the
     * missing count colored.
     */
    public static SpannableString getTuanPeople_byTuanDetail(int people, int shortage) {

        // For people = 3 and shortage = 2 the text is "3人成团，还差2人".
        String content = people + "人成团，还差" + shortage + "人";


        SpannableString textSpan = new SpannableString(content);
        //找到"差"之后的位置
        int startposition = content.indexOf("差");
        // Adding 1 moves past "差" itself, so the span begins at the first digit of shortage (index
        // 7 in the example).
        startposition = startposition + 1;
        // The span length equals the digit count of shortage: 2 gives end 8, 12 gives end 9, and a
        // negative value also covers its minus sign.
        int endposition = startposition + String.valueOf(shortage).length();

        // Color.parseColor runs on every call and yields the fixed color applied to the count.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#DF2B3F"));
        textSpan.setSpan(colorSpan, startposition, endposition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return textSpan;

    }

    /**
     * Builds a title preceded by one rounded, colored label per entry in data, each label styled
     * with its own background and text colors.
     */
    private static SpannableStringBuilder getTitleSpannable(Context context, String title, List<MultipleItemEntity> data) {
        SpannableStringBuilder ss = new SpannableStringBuilder();
        // A null list is treated as empty, so the result is just the title.
        int size = (data == null ? 0 : data.size());
        for (int index = 0; index < size; index++) {
            MultipleItemEntity entity = data.get(index);
            // Each label gets a leading space; a null NAME field becomes the text " null" through
            // string concatenation.
            String goodsName = " " + (String) entity.getField(CommonOb.MultipleFields.NAME);
            ss.append(goodsName);

            // The "title" and "value" fields carry the background and text colors and must be
            // strings Color.parseColor accepts, such as "#RRGGBB", or the call throws.
            String color_bg_str = (String) entity.getField("title");
            String color_text_str = (String) entity.getField("value");

            RoundBackgroundColorSpan sDigitColorSpan = new RoundBackgroundColorSpan(context, Color.parseColor(color_bg_str), Color.parseColor(color_text_str));
            // The range is computed after the append, so it covers exactly the label just added.
            // EXCLUSIVE_EXCLUSIVE keeps the separator appended next from falling inside the
            // colored background.
            ss.setSpan(sDigitColorSpan, ss.length() - goodsName.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A plain space between labels stays outside every span; names "A" and "B" with title
            // "T" give " A  B T".
            ss.append(" ");
        }
        // The title is appended last and carries no span.
        ss.append(title);
        return ss;
    }


    /**
     * 封装空页面
     */
    public static View setEmptyView(Context context, String title, String desc, int img_resId) {
        // Inflating with a null parent means the root's layout_* attributes are not applied, and
        // the caller must attach the returned view itself.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_search, null);

        AppCompatImageView empty_img = emptyView.findViewById(R.id.empty_img);
        AppCompatTextView empty_title = emptyView.findViewById(R.id.empty_title);
        AppCompatTextView empty_desc = emptyView.findViewById(R.id.empty_desc);

        empty_title.setText(title);
        empty_desc.setText(desc);
        // img_resId must name an existing drawable, or ContextCompat.getDrawable throws
        // Resources.NotFoundException; the drawable is set as the view's background.
        empty_img.setBackgroundDrawable(ContextCompat.getDrawable(context, img_resId));
        return emptyView;
    }


    /**
     * 绑定商品名称、副标题、价格，以及售罄/兑换/即将售罄角标
     */
    public static void rootGoodInfoStyle5(final Context context, final int showTabType, MultipleViewHolder viewHolder, MultipleItemEntity entity) {

        // An empty entity leaves every view as it was from the previous bind.
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatTextView tvPrice = viewHolder.getView(R.id.tvPrice);
        AppCompatTextView p_13 = viewHolder.getView(R.id.tvMarketPrice);
        AppCompatTextView p_right_13 = viewHolder.getView(R.id.tvMarketPrice_right);
        TagTextView tvTagName = viewHolder.getView(R.id.tvTagName);
        AppCompatTextView tvSubName = viewHolder.getView(R.id.tvSubName);
        AppCompatTextView tvDiffFree = viewHolder.getView(R.id.tvDiffFree);
        TextBoldView ivImageIcon = viewHolder.getView(R.id.ivImg_tag_center);

        String title = (String) entity.getField(CommonOb.MultipleFields.TITLE); // 商品名称
        String subname = (String) entity.getField(CommonOb.MultipleFields.TEXT);

        // bindViewHolder
        if (EmptyUtils.isNotEmpty(title)) {
            // When title is empty the name view is not touched, so it keeps whatever text it
            // already had.
            tvTagName.setText(title);
        }

        // The subtitle row is collapsed with GONE and its text cleared when there is no subtitle,
        // so no gap or stale text remains.
        if (EmptyUtils.isNotEmpty(subname)) {
            tvSubName.setText(subname);
            tvSubName.setVisibility(View.VISIBLE);
        } else {
            tvSubName.setText("");
            tvSubName.setVisibility(View.GONE);
        }

        //价格显示规则
        double client_price = (double) entity.getField(CommonOb.PriceShowRule.SHOW_PRICE);//显示的原价格
        // These casts unbox the stored objects, so the price fields must hold Double values and
        // the label field a String; null throws NullPointerException.
        double client_level_price = (double) entity.getField(CommonOb.PriceShowRule.SELL_PRICE);// 标准售价
        String client_price_str = (String) entity.getField(CommonOb.PriceShowRule.NAME_PRICE);


        // The large price shows the standard selling price, and the money style is applied after
        // the text is set.
        tvPrice.setText("¥" + TonnyUtil.doubleTrans(client_level_price));
        TonnyUtil.tonnyShopCartMoneyStyle(context, tvPrice);


        // The difference amount is read here and decides whether the earnings label appears.
        double subPrice = (double) entity.getField(CommonOb.IndexFields.SUBPRICE);//省赚差价
        StringBuffer m_price = new StringBuffer();
        // Builds "label ¥value" from the display price; a null label is appended as "null" by
        // StringBuffer.
        m_price.append(client_price_str).append(" ¥").append(TonnyUtil.doubleTrans(client_price));


        // Two market-price views exist. Above tab type 1 the left one shows and the right one is
        // INVISIBLE, which keeps its space; otherwise the right one shows and the left one is
        // GONE.
        if (showTabType > 1) {
            p_right_13.setVisibility(View.INVISIBLE);
            p_13.setVisibility(View.VISIBLE);
            // Both views get the same text in either branch, so whichever becomes visible never
            // shows an earlier item's price.
            p_13.setText(m_price.toString());
            p_right_13.setText(m_price.toString());
            // Exact comparison with 0.0, so any nonzero amount, negative included, shows the
            // earnings label.
            if (subPrice != 0.0) {
                tvDiffFree.setVisibility(View.VISIBLE);
                tvDiffFree.setText("赚 ¥" + TonnyUtil.doubleTrans(subPrice));
            } else {
                tvDiffFree.setVisibility(View.GONE);
                tvDiffFree.setText("");
            }

        } else {
            p_right_13.setVisibility(View.VISIBLE);
            p_13.setVisibility(View.GONE);
            p_13.setText(m_price.toString());
            p_right_13.setText(m_price.toString());
            // At tab type 1 or below the earnings label is always hidden, whatever subPrice holds.
            tvDiffFree.setVisibility(View.GONE);

        }


        // 图标 
        int lastnumber = (int) entity.getField(CommonOb.IndexFields.LASTNUMBER);
        int extend_99 = (int) entity.getField(CommonOb.ExtendFields.EXTEND_99);
        int is_coupon_convert = (int) entity.getField(CommonOb.GoodFields.IS_COUPON_CONVERT);
        boolean coming_sell_out_r = (boolean) entity.getField(CommonOb.ExtendFields.EXTEND_10);
        // Badge priority runs in order: stock 0 shows "售罄", then is_coupon_convert 2 shows "兑换",
        // then the coming-sell-out flag shows "即将售罄". Stock 0 together with convert 2 shows only
        // "售罄".
        if (lastnumber == 0) {
            ivImageIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_top_img_type_icon));
            ivImageIcon.setText("售罄");
            ivImageIcon.setVisibility(View.VISIBLE);

        } else if (is_coupon_convert == 2) {
            ivImageIcon.setText("兑换");
            ivImageIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_top_img_type_icon));
            ivImageIcon.setVisibility(View.VISIBLE);
        } else if (coming_sell_out_r) {
            ivImageIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_top_img_type_icon));
            ivImageIcon.setText("即将售罄");
            ivImageIcon.setVisibility(View.VISIBLE);
        } else {
            // With no badge the text is cleared and the view collapsed, so a recycled holder drops
            // its old badge.
            ivImageIcon.setText("");
            ivImageIcon.setVisibility(View.GONE);
        }


        // The tag row under the title is filled from CONFIG_TAG_T in the entity.
        viewTabConfigSingel(context, viewHolder, entity);

    }


    /**
     * 绑定商品名称、副标题、价格、赚取差价，以及售罄/兑换/即将售罄角标
     */
    public static void rootGoodInfoStyle3(final Context context, final int showTabType, MultipleViewHolder viewHolder, MultipleItemEntity entity) {

        // An empty entity returns before any view is bound, keeping the holder's previous
        // contents.
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatTextView tvPrice = viewHolder.getView(R.id.tvPrice);
        AppCompatTextView p_13 = viewHolder.getView(R.id.tvMarketPrice);
        TagTextView tvTagName = viewHolder.getView(R.id.tvTagName);
        AppCompatTextView tvSubName = viewHolder.getView(R.id.tvSubName);
        AppCompatTextView tvDiffFree = viewHolder.getView(R.id.tvDiffFree);
        TextBoldView ivImageIcon = viewHolder.getView(R.id.ivImg_tag_center);

        String title = (String) entity.getField(CommonOb.MultipleFields.TITLE); // 商品名称
        String subname = (String) entity.getField(CommonOb.MultipleFields.TEXT);

        // bindViewHolder
        if (EmptyUtils.isNotEmpty(title)) {
            // The name is only set for a non-empty title, so an empty title keeps the old text.
            tvTagName.setText(title);
        }

        if (EmptyUtils.isNotEmpty(subname)) {
            tvSubName.setText(subname);
            tvSubName.setVisibility(View.VISIBLE);
        } else {
            tvSubName.setText("");
            tvSubName.setVisibility(View.GONE);
        }

        //价格显示规则
        double client_price = (double) entity.getField(CommonOb.PriceShowRule.SHOW_PRICE);//显示的原价格
        double client_level_price = (double) entity.getField(CommonOb.PriceShowRule.SELL_PRICE);// 标准售价
        String client_price_str = (String) entity.getField(CommonOb.PriceShowRule.NAME_PRICE);


        // The large price uses the standard selling price, styled after its text is set.
        tvPrice.setText("¥" + TonnyUtil.doubleTrans(client_level_price));
        TonnyUtil.tonnyShopCartMoneyStyle(context, tvPrice);

        StringBuffer m_price = new StringBuffer();
        // The market line reads "label ¥value" and uses a single view here, unlike the paired left
        // and right views in rootGoodInfoStyle5.
        m_price.append(client_price_str).append(" ¥").append(TonnyUtil.doubleTrans(client_price));
        p_13.setText(m_price.toString());
        double subPrice = (double) entity.getField(CommonOb.IndexFields.SUBPRICE);//省赚差价
        // Unlike rootGoodInfoStyle5, the earnings label ignores showTabType and depends only on
        // subPrice being nonzero.
        if (subPrice != 0.0) {
            tvDiffFree.setVisibility(View.VISIBLE);
            tvDiffFree.setText("赚 ¥" + TonnyUtil.doubleTrans(subPrice));
        } else {
            tvDiffFree.setVisibility(View.GONE);
            tvDiffFree.setText("");
        }

        // 图标 
        int lastnumber = (int) entity.getField(CommonOb.IndexFields.LASTNUMBER);
        int extend_99 = (int) entity.getField(CommonOb.ExtendFields.EXTEND_99);
        int is_coupon_convert = (int) entity.getField(CommonOb.GoodFields.IS_COUPON_CONVERT);
        boolean coming_sell_out_r = (boolean) entity.getField(CommonOb.ExtendFields.EXTEND_10);
        // Same badge order as rootGoodInfoStyle5: out of stock, then convert value 2, then the
        // coming-sell-out flag, else hidden.
        if (lastnumber == 0) {
            ivImageIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_top_img_type_icon));
            ivImageIcon.setText("售罄");
            ivImageIcon.setVisibility(View.VISIBLE);

        } else if (is_coupon_convert == 2) {
            ivImageIcon.setText("兑换");
            ivImageIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_top_img_type_icon));
            ivImageIcon.setVisibility(View.VISIBLE);
        } else if (coming_sell_out_r) {
            ivImageIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_top_img_type_icon));
            ivImageIcon.setText("即将售罄");
            ivImageIcon.setVisibility(View.VISIBLE);
        } else {
            ivImageIcon.setText("");
            ivImageIcon.setVisibility(View.GONE);
        }


        // The tag row is rebuilt from CONFIG_TAG_T after the price and badge views are set.
        viewTabConfigSingel(context, viewHolder, entity);

    }


    /**
     * Binds a wide limited-offer goods card: a cropped image, a price pair from ShopAuthorUtil, a
     * button whose text and icon follow the tab type, an earnings chip, a sold-out or exchange
     * badge, the live marker, the title with tags and the boom icon.
     */
    public static void rootRpMainTabLimit(final Context context, final int showTabType, MultipleViewHolder viewHolder, final MultipleItemEntity entity) {
        final AppCompatImageView iv_image = viewHolder.getView(R.id.ivImage);
        AppCompatTextView tvPrice = viewHolder.getView(R.id.tvPrice);
        AppCompatTextView tvMarketPrice = viewHolder.getView(R.id.tvMarketPrice);
        AppCompatTextView tvBtn = viewHolder.getView(R.id.tvBtn);
        AppCompatTextView tvBtnZ = viewHolder.getView(R.id.tvBtnZ);
        IconTextView tvBtnIcon = viewHolder.getView(R.id.tvBtn_icon);
        TextBoldView ivImageIcon = viewHolder.getView(R.id.ivImg_tag_center);
        AppCompatTextView new_sell = viewHolder.getView(R.id.ivTag_Sell);

        String image_url = (String) entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        double shop_price = (double) entity.getField(CommonOb.GoodFields.SHOP_PRICE);
        double original_price = (double) entity.getField(CommonOb.GoodFields.ORIGINAL_PRICE);
        double store_price = (double) entity.getField(CommonOb.GoodFields.STORE_PRICE);
        int is_coupon_convert = (int) entity.getField(CommonOb.GoodFields.IS_COUPON_CONVERT);
        // bindViewHolder
        String title = (String) entity.getField(CommonOb.MultipleFields.TITLE);
        String used_tag = (String) entity.getField(CommonOb.MultipleFields.USED_TAG);
        double subPrice = (double) entity.getField(CommonOb.IndexFields.SUBPRICE);
        String subTitle = (String) entity.getField(CommonOb.MultipleFields.TEXT);
        boolean coming_sell_out_r = (boolean) entity.getField(CommonOb.ExtendFields.EXTEND_10);

        // Dimension values from resources go through ScreenUtils.dp2PxInt to get the ints used in
        // the image crop suffix.
        int img_size = ScreenUtils.dp2PxInt(context, context.getResources().getDimension(R.dimen.dp_140));
        int img_size_2 = ScreenUtils.dp2PxInt(context, context.getResources().getDimension(R.dimen.dp_351));
        String image_url_format = context.getString(R.string.String_image_url_crop_info);
        // The crop format string from resources is filled with img_size_2, img_size, img_size_2
        // and img_size in that order, and the result is appended to image_url.
        String image_url_format_size = String.format(image_url_format, img_size_2, img_size, img_size_2, img_size);

        GlideApp.with(context)
                .load(image_url + image_url_format_size)
                .placeholder(R.mipmap.ec_icon_index_placeholder)
                .into(iv_image);

        // The earnings prefix, button text and icon glyph are chosen together. Above tab type 1
        // they are "赚 ", "分享" and one icon token; otherwise "省 ", "去抢购" and another.
        StringBuffer showPrice = new StringBuffer();
        if (showTabType > 1) {
            showPrice.append("赚 ");
            tvBtn.setText("分享");
            tvBtnIcon.setText("{icon-7bf}");
        } else {
            showPrice.append("省 ");
            tvBtn.setText("去抢购");
            tvBtnIcon.setText("{icon-7b7}");
        }

        tvBtn.setTextColor(ContextCompat.getColor(context, android.R.color.white));

        // All three ShopAuthorUtil calls take the tab type and the same three prices. The first
        // result fills the large price, and the description and third result fill the secondary
        // line.
        double save_price = ShopAuthorUtil.getShopPrice_byGuessLike(showTabType, store_price, shop_price, original_price);
        String simple_desc = ShopAuthorUtil.descShopPrice_GuessLike_byDiscount(showTabType);
        double puer_Price = ShopAuthorUtil.getShopPrice_byGuessLikeDiscount(showTabType, store_price, shop_price, original_price);

        String text_price = "¥" + TonnyUtil.doubleTrans(save_price);
        // The secondary line reads "description ¥value", for example description D and formatted
        // price P give "D ¥P".
        String simple_desc_show = simple_desc + " ¥" + TonnyUtil.doubleTrans(puer_Price);

        tvPrice.setText(text_price);
        tvMarketPrice.setText(simple_desc_show);
        TonnyUtil.tonnyShopCartMoneyStyle(context, tvPrice);


        // The prefix chosen above is joined with "¥ %1$s" and formatted with the difference
        // amount, so above tab type 1 the result reads "赚 ¥ V".
        tvBtnZ.setText(String.format(showPrice.append("¥ %1$s").toString(), TonnyUtil.doubleTrans(subPrice)));

        int extend_99 = (int) entity.getField(CommonOb.ExtendFields.EXTEND_99);
        // Sold out needs used_tag to equal "0" and extend_99 to differ from 1. used_tag "0" with
        // extend_99 1 therefore falls through to the exchange check.
        if (EmptyUtils.isNotEmpty(used_tag) && "0".equals(used_tag) && extend_99 != 1) {
            ivImageIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_l_t_r_b_ec_ffe8f0));
            ivImageIcon.setText("售空");
            ivImageIcon.setVisibility(View.VISIBLE);
            ivImageIcon.setTextColor(ContextCompat.getColor(context, R.color.ec_color_fc0d5e));
            ColorMatrix cm = new ColorMatrix();
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            // ImageView.setColorFilter(int) tints the image with the fixed color using SRC_ATOP
            // blending to mark the item as sold out.
            iv_image.setColorFilter(Color.parseColor("#80000000"));
        } else {
            // Clearing the filter removes a tint left by a sold-out item previously bound to this
            // holder.
            iv_image.setColorFilter(null);
            // In this card style the exchange badge is tied to is_coupon_convert 1, while
            // rootGoodInfoStyle5 and rootGoodInfoStyle3 use 2.
            if (is_coupon_convert == 1) {
                ivImageIcon.setText("兑换");
                ivImageIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_l_t_r_b_ec_e3f0fc));
                ivImageIcon.setVisibility(View.VISIBLE);
                ivImageIcon.setTextColor(ContextCompat.getColor(context, R.color.ec_color_3a9bf5));

            } else {
                ivImageIcon.setVisibility(View.GONE);
            }
        }

        // The earnings chip needs a strictly positive amount and tab type above 1, so negative or
        // zero amounts hide it.
        if (subPrice > 0 && showTabType > 1) {
            tvBtnZ.setVisibility(View.VISIBLE);
        } else {
            tvBtnZ.setVisibility(View.GONE);
        }
        if (coming_sell_out_r) {
            new_sell.setVisibility(View.VISIBLE);
        } else {
            new_sell.setVisibility(View.GONE);
        }

        View view = viewHolder.getView(R.id.tvBtnCl);
        // The lambda captures this bind's entity, and setting it on every bind replaces the
        // listener left by the previous item.
        view.setOnClickListener(v -> {
            int goods_id = (int) entity.getField(CommonOb.MultipleFields.GOODS_ID);

        });
        if (showTabType == 1) {
            tvMarketPrice.setVisibility(View.VISIBLE);
        } else {
            tvMarketPrice.setVisibility(View.VISIBLE);
        }

        // Title, subtitle and inline tags are drawn by viewTabConfig with the values read above.
        viewTabConfig(context, viewHolder, entity, title, subTitle);

        // A missing or non-Integer EXTEND_15 throws inside the try and is only printed, leaving
        // layoutLive as the previous bind left it.
        try {
            int extend_15 = (int) entity.getField(CommonOb.ExtendFields.EXTEND_15);//是否为直播
            if (extend_15 == 1) {
                // extend_15 == 1 is passed as the flag to setGone for layoutLive.
                viewHolder.setGone(R.id.layoutLive, true);
            } else {
                viewHolder.setGone(R.id.layoutLive, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The boom icon is handled last and depends only on IS_BOOM.
        isBoomPopRank(viewHolder, entity);
    }


    /**
     * Rebuilds the single-line tag row from CONFIG_TAG_T, one inflated label per entry, each with
     * its own background, text and border colors.
     */
    public static void viewTabConfigSingel(Context context, BaseViewHolder viewHolder, MultipleItemEntity entity) {

        // The whole body sits in one try: a null list, a bad color string or a missing view is
        // printed, and the remaining labels are skipped. The row may be left empty, and its
        // visibility stays as before.
        try {
            SingleLineFlowLayout tagFlow = viewHolder.getView(R.id.tagFlow);
            // Old labels are removed first so rebinding a recycled holder does not stack tags.
            tagFlow.removeAllViews();
            List<MultipleItemEntity> attr_tag = (List<MultipleItemEntity>) entity.getField(CommonOb.ConfigTab.CONFIG_TAG_T);
            if (attr_tag.size() > 0) {
                for (MultipleItemEntity tag : attr_tag) {
                    // Each label is inflated with a null parent, so its root layout attributes are
                    // not applied before addView gives it the flow layout's defaults.
                    View m_tag = LayoutInflater.from(context).inflate(R.layout.rp_item_label_normal, null);
                    AppCompatTextView tvText = m_tag.findViewById(R.id.tvText);
                    tvText.setText((String) tag.getField(CommonOb.MultipleFields.NAME));

                    // EXTEND_1, EXTEND_2 and EXTEND_3 on a tag hold background, text and border
                    // color strings; each is optional and must be parseable when present.
                    String bg_color_str = (String) tag.getField(CommonOb.ExtendFields.EXTEND_1);
                    String text_color_str = (String) tag.getField(CommonOb.ExtendFields.EXTEND_2);
                    String border_color_str = (String) tag.getField(CommonOb.ExtendFields.EXTEND_3);

                    GradientDrawable myGrad = new GradientDrawable();
                    if (EmptyUtils.isNotEmpty(border_color_str)) {
                        // With a border, the stroke is dp_1 wide and the text gets dp_6 horizontal
                        // padding so it does not touch the outline.
                        myGrad.setStroke(ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1), Color.parseColor(border_color_str));// 边框
                        tvText.setPadding(ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_6), ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1), ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_6), ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1));
                    } else {
                        // Without a border, horizontal padding is zero and only dp_1 vertical
                        // padding remains.
                        tvText.setPadding(0, ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1), 0, ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1));
                    }

                    if (EmptyUtils.isNotEmpty(bg_color_str)) {
                        myGrad.setColor(Color.parseColor(bg_color_str));
                    }

                    if (EmptyUtils.isNotEmpty(text_color_str)) {
                        tvText.setTextColor(Color.parseColor(text_color_str));
                    }


                    // Eight radii give x and y values for the four corners, all 4 pixels, since
                    // GradientDrawable takes pixel values here.
                    float[] radius = new float[]{4, 4, 4, 4, 4, 4, 4, 4};
                    myGrad.setCornerRadii(radius);
                    tvText.setBackgroundDrawable(myGrad);
                    tagFlow.addView(m_tag);
                }
                // The row is shown only when at least one label was added; an empty list collapses
                // it.
                tagFlow.setVisibility(View.VISIBLE);
            } else {
                tagFlow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the title, drawn by TagTextView together with its tags and credit flag, and the
     * optional subtitle; the flow row itself is only emptied here.
     */
    public static void viewTabConfig(Context context, BaseViewHolder viewHolder, MultipleItemEntity entity, String title, String is_subtitle) {

        SingleLineFlowLayout tagFlow = viewHolder.getView(R.id.tagFlow);
        AppCompatTextView tvSubTitle = viewHolder.getView(R.id.tvSubTitle);
        // Clearing tagFlow removes labels a previous bind may have added through
        // viewTabConfigSingel on the same holder.
        tagFlow.removeAllViews();

        List<MultipleItemEntity> tag_list = new ArrayList<MultipleItemEntity>();
        String tag = (String) entity.getField(CommonOb.CommonFields.TAG);
        if (!TextUtils.isEmpty(tag)) {
            // A non-empty TAG field is wrapped as a one-field entity under TEXT.
            tag_list.add(0, MultipleItemEntity.builder()
                    .setItemType(2227)
                    .setField(CommonOb.MultipleFields.TEXT, tag)
                    .build());
        }
        // These casts unbox or cast entity fields and throw if the keys are missing or hold other
        // types.
        double product_rate = (double) entity.getField(CommonOb.ExtendFields.EXTEND_13);
        List<MultipleItemEntity> tag_list_single = (List<MultipleItemEntity>) entity.getField(CommonOb.ConfigTab.CONFIG_TAG_T);

        List<MultipleItemEntity> attr_tag = (List<MultipleItemEntity>) entity.getField(CommonOb.ConfigTab.CONFIG_TAG_B);
        TagTextView alfood_goodsp_name = viewHolder.getView(R.id.tvTagName);
        // The name view is reset to non-bold before new content is set.
        alfood_goodsp_name.setBold(false);

        // An empty subtitle clears the text and collapses the view so no blank line remains.
        if (EmptyUtils.isNotEmpty(is_subtitle)) {
            tvSubTitle.setText(is_subtitle);
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setText("");
            tvSubTitle.setVisibility(View.GONE);
        }
        // IS_CREDIT is cast to a boxed Integer, so null passes through here without an unboxing
        // error.
        Integer is_credit = (Integer) entity.getField(CommonOb.GoodFields.IS_CREDIT);
        // Title, credit flag and the CONFIG_TAG_T list go to TagTextView, which draws the tags
        // together with the name.
        alfood_goodsp_name.setContentAndTagWithPay(title, is_credit, tag_list_single);


    }


    /**
     * Binds a compact goods card: the image, an earnings or savings amount, a price pair from
     * ShopAuthorUtil, sold-out or exchange badge, coming-sell-out tag, title and tags, live
     * marker, cart icon and boom icon.
     */
    public static void rootRpMainGoods_Style2(Context context, int showTabType, MultipleViewHolder viewHolder,
                                              MultipleItemEntity entity) {
        AppCompatImageView iv_image = viewHolder.getView(R.id.ivImage);
        AppCompatTextView tvPrice = viewHolder.getView(R.id.tvPrice);
        AppCompatTextView tvShopPrice = viewHolder.getView(R.id.tvShopPrice);
        AppCompatTextView p_s_13_z = viewHolder.getView(R.id.savePrice_z);
        AppCompatTextView p_s_13 = viewHolder.getView(R.id.savePrice);

        TextBoldView ivImageIcon = viewHolder.getView(R.id.ivImg_tag_center);
        AppCompatTextView new_sell = viewHolder.getView(R.id.ivTag_Sell);

        // bindViewHolder
        String image_url = (String) entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        double shop_price = (double) entity.getField(CommonOb.GoodFields.SHOP_PRICE);
        double original_price = (double) entity.getField(CommonOb.GoodFields.ORIGINAL_PRICE);
        double store_price = (double) entity.getField(CommonOb.GoodFields.STORE_PRICE);

        int is_coupon_convert = (int) entity.getField(CommonOb.GoodFields.IS_COUPON_CONVERT);
        // bindViewHolder
        String title = (String) entity.getField(CommonOb.MultipleFields.TITLE);
        String used_tag = (String) entity.getField(CommonOb.MultipleFields.USED_TAG);
        double subPrice = (double) entity.getField(CommonOb.IndexFields.SUBPRICE);
        String subTitle = (String) entity.getField(CommonOb.MultipleFields.TEXT);
        boolean coming_sell_out_r = (boolean) entity.getField(CommonOb.ExtendFields.EXTEND_10);
        // thumbnail(0.3f) first shows a copy at 30% of the target size, and dontAnimate turns off
        // the cross-fade while the full image loads.
        GlideApp.with(context)
                .load(image_url)
                .thumbnail(0.3f)
                .dontAnimate()
                .placeholder(R.mipmap.ec_icon_index_placeholder)
                .into(iv_image);

        // The label follows the tab type, while the amount text is the same difference value in
        // both branches.
        if (showTabType > 1) {
            p_s_13_z.setText("赚");
            p_s_13.setText("¥" + TonnyUtil.doubleTrans(subPrice));
        } else {
            p_s_13_z.setText("省");
            p_s_13.setText("¥" + TonnyUtil.doubleTrans(subPrice));
        }

        // The large price and the description line come from the same ShopAuthorUtil helpers as in
        // rootRpMainTabLimit.
        double save_price = ShopAuthorUtil.getShopPrice_byGuessLike(showTabType, store_price, shop_price, original_price);
        String simple_desc = ShopAuthorUtil.descShopPrice_GuessLike_byDiscount(showTabType);
        double puer_Price = ShopAuthorUtil.getShopPrice_byGuessLikeDiscount(showTabType, store_price, shop_price, original_price);
        String text_price = "¥" + TonnyUtil.doubleTrans(save_price);
        String simple_desc_show = simple_desc + " ¥" + TonnyUtil.doubleTrans(puer_Price);


        tvPrice.setText(text_price);
        tvShopPrice.setText(simple_desc_show);
        TonnyUtil.tonnyShopCartMoneyStyle(context, tvPrice);

        int extend_99 = (int) entity.getField(CommonOb.ExtendFields.EXTEND_99);
        // Sold-out rule as in rootRpMainTabLimit: used_tag "0" and extend_99 not equal to 1 tint
        // the image and show "售空".
        if (EmptyUtils.isNotEmpty(used_tag) && "0".equals(used_tag) && extend_99 != 1) {
            ivImageIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_l_t_r_b_ec_ffe8f0));
            ivImageIcon.setText("售空");
            ivImageIcon.setVisibility(View.VISIBLE);
            ivImageIcon.setTextColor(ContextCompat.getColor(context, R.color.ec_color_fc0d5e));

            ColorMatrix cm = new ColorMatrix();
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            iv_image.setColorFilter(Color.parseColor("#80000000"));
        } else {
            // Otherwise the tint is cleared and the exchange badge follows is_coupon_convert 1.
            iv_image.setColorFilter(null);
            if (is_coupon_convert == 1) {
                ivImageIcon.setText("兑换");
                ivImageIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_l_t_r_b_ec_e3f0fc));
                ivImageIcon.setVisibility(View.VISIBLE);
                ivImageIcon.setTextColor(ContextCompat.getColor(context, R.color.ec_color_3a9bf5));

            } else {
                ivImageIcon.setVisibility(View.GONE);
            }
        }

        // Label and amount share one visibility and appear only for a positive amount above tab
        // type 1.
        if (subPrice > 0 && showTabType > 1) {
            p_s_13_z.setVisibility(View.VISIBLE);
            p_s_13.setVisibility(View.VISIBLE);
        } else {
            p_s_13_z.setVisibility(View.GONE);
            p_s_13.setVisibility(View.GONE);
        }
        if (coming_sell_out_r) {
            new_sell.setVisibility(View.VISIBLE);
        } else {
            new_sell.setVisibility(View.GONE);
        }
        if (showTabType == 1) {
            tvShopPrice.setVisibility(View.VISIBLE);
        } else {
            tvShopPrice.setVisibility(View.VISIBLE);
        }

        viewTabConfig(context, viewHolder, entity, title, subTitle);
        // The live flag lookup is wrapped so a bad EXTEND_15 only prints a stack trace.
        try {
            int extend_15 = (int) entity.getField(CommonOb.ExtendFields.EXTEND_15);//是否为直播
            if (extend_15 == 1) {
                viewHolder.setGone(R.id.layoutLive, true);
            } else {
                viewHolder.setGone(R.id.layoutLive, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The add-to-cart icon is checked with isNotEmpty before use; it is hidden above tab type
        // 1 and shown otherwise.
        IconTextView addCardIcon = viewHolder.getView(R.id.addCardIcon);
        if(showTabType>1) {
            if(EmptyUtils.isNotEmpty(addCardIcon)) {
                addCardIcon.setVisibility(View.GONE);
            }
        }else{
            if(EmptyUtils.isNotEmpty(addCardIcon)) {
                addCardIcon.setVisibility(View.VISIBLE);
            }
        }


        isBoomPopRank(viewHolder, entity);
    }


    /**
     * Binds a search-result card that shows either a video player or a cropped image, then badges,
     * price lines, live marker, tags, boom icon and a row of buyer avatars.
     */
    public static void Rp_shoperSearch(Context context, int showTabType, BaseViewHolder viewHolder, MultipleItemEntity entity) {

        final AppCompatImageView iv_image = viewHolder.getView(R.id.ivImage);

        TextBoldView ivImageIcon = viewHolder.getView(R.id.ivImg_tag_center);
        AppCompatTextView tvPrice = viewHolder.getView(R.id.tvPrice);
        AppCompatTextView tvTagName = viewHolder.getView(R.id.tvTagName);
        AppCompatTextView tvShopPrice = viewHolder.getView(R.id.tvShopPrice);
        AppCompatTextView tvSavePrice = viewHolder.getView(R.id.savePrice);
        AppCompatTextView savePrice_z = viewHolder.getView(R.id.savePrice_z);
        AppCompatTextView new_sell = viewHolder.getView(R.id.ivTag_Sell);

        String image_url = (String) entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        // 是否视频 用于判断
        int isVideo = (int) entity.getField(CommonOb.ExtendFields.EXTEND_16);
        // EXTEND_16 equal to 1 marks a video item, and EXTEND_14 holds its video URL.
        String videoUrl = (String) entity.getField(CommonOb.ExtendFields.EXTEND_14);
        // Layout toggling is wrapped so a failure here is printed and the image or video load
        // below still runs.
        try {
            if (isVideo == 1) {
                viewHolder.setGone(R.id.layoutVideo, true);
                viewHolder.setVisible(R.id.ivImage, false);
            } else {
                viewHolder.setGone(R.id.layoutVideo, false);
                viewHolder.setVisible(R.id.ivImage, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isVideo == 1) {
            ListJzvdStdV videoplayer = viewHolder.getView(R.id.videoplayer);

            //图片设置
            final int margin_top_bottom = ScreenUtils.dp2PxInt(context, context.getResources().getDimension(R.dimen.dp_8));

            // The video thumbnail is center-cropped and rounded on its top corners with a dp_8
            // radius before it goes into the player's thumb view.
            GlideApp.with(context).load(image_url).thumbnail(0.3f).apply(ImageOptionUtils.getNormalOptions().transform(new CenterCrop(), new RoundedCornersTransformation(margin_top_bottom,
                    0, RoundedCornersTransformation.CornerType.TOP))).into(videoplayer.getThumbImageView());
            videoplayer.setUp(videoUrl, true, "");
        } else {

            int img_size = ScreenUtils.dp2PxInt(context, context.getResources().getDimension(R.dimen.dp_170));
            String image_url_format = context.getString(R.string.String_image_url_crop_info);
            // The square crop suffix repeats img_size four times in the resource format string.
            String image_url_format_size = String.format(image_url_format, img_size, img_size, img_size, img_size);
            GlideApp.with(context).load(image_url + image_url_format_size).apply(ImageOptionUtils.getNormalOptions()).into(iv_image);

        }

        // bindViewHolder
        String title = (String) entity.getField(CommonOb.MultipleFields.TITLE);

        String subTitle = (String) entity.getField(CommonOb.MultipleFields.TEXT);
        tvTagName.setText(title);
        boolean coming_sell_out_r = (boolean) entity.getField(CommonOb.ExtendFields.EXTEND_10);
        // The coming-sell-out tag is shown or collapsed in a single step from its flag.
        new_sell.setVisibility(coming_sell_out_r ? View.VISIBLE : View.GONE);


        String used_tag = (String) entity.getField(CommonOb.MultipleFields.USED_TAG);
        int extend_99 = (int) entity.getField(CommonOb.ExtendFields.EXTEND_99);
        int is_coupon_convert = (int) entity.getField(CommonOb.GoodFields.IS_COUPON_CONVERT);

        // Sold-out rule shared with the other card styles: used_tag "0" and extend_99 other than
        // 1.
        if (EmptyUtils.isNotEmpty(used_tag) && "0".equals(used_tag) && extend_99 != 1) {
            ivImageIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_l_t_r_b_ec_ffe8f0));
            ivImageIcon.setText("售空");
            ivImageIcon.setVisibility(View.VISIBLE);
            ivImageIcon.setTextColor(ContextCompat.getColor(context, R.color.ec_color_fc0d5e));

            ColorMatrix cm = new ColorMatrix();
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            iv_image.setColorFilter(Color.parseColor("#80000000"));
        } else {
            // clearColorFilter drops a sold-out tint left from a previous bind on this holder.
            iv_image.clearColorFilter();
            if (is_coupon_convert == 1) {
                ivImageIcon.setText("兑换");
                ivImageIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_l_t_r_b_ec_e3f0fc));
                ivImageIcon.setVisibility(View.VISIBLE);
                ivImageIcon.setTextColor(ContextCompat.getColor(context, R.color.ec_color_3a9bf5));

            } else {
                ivImageIcon.setVisibility(View.GONE);
            }
        }


        double shop_price = (double) entity.getField(CommonOb.GoodFields.SHOP_PRICE);
        double original_price = (double) entity.getField(CommonOb.GoodFields.ORIGINAL_PRICE);
        double store_price = (double) entity.getField(CommonOb.GoodFields.STORE_PRICE);
        double subPrice = (double) entity.getField(CommonOb.IndexFields.SUBPRICE);
        // The earnings pair appears only for a positive amount above tab type 1, and the text then
        // reads "赚" and "¥V".
        if (subPrice > 0 && showTabType > 1) {
            savePrice_z.setVisibility(View.VISIBLE);
            tvSavePrice.setVisibility(View.VISIBLE);
            savePrice_z.setText("赚");
            tvSavePrice.setText(String.format(new StringBuffer().append("¥%1$s").toString(), TonnyUtil.doubleTrans(subPrice)));
        } else {
            savePrice_z.setVisibility(View.GONE);
            tvSavePrice.setVisibility(View.GONE);
        }


        // Only the large price comes from ShopAuthorUtil here; the second line is built below from
        // the raw prices.
        double save_price = ShopAuthorUtil.getShopPrice_byGuessLike(showTabType, store_price, shop_price, original_price);
        String text_price = "¥" + TonnyUtil.doubleTrans(save_price);


        tvPrice.setText(text_price);
        TonnyUtil.tonnyShopCartMoneyStyle(context, tvPrice);
        // Above tab type 1 the line shows "团购 ¥" with the shop price, otherwise "原价 ¥" with the
        // original price; the view is made visible in both cases.
        if (showTabType > 1) {
            String origin_show = "团购 ¥" + TonnyUtil.doubleTrans(shop_price);
            tvShopPrice.setVisibility(View.VISIBLE);
            SpannableString spannableString_s = new SpannableString(origin_show);
            try {
                StrikethroughSpan strikethroughSpan = null;
                spannableString_s.setSpan(strikethroughSpan, origin_show.indexOf("¥"), origin_show.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
            tvShopPrice.setText(spannableString_s);
        } else {
            String origin_show = "原价 ¥" + TonnyUtil.doubleTrans(original_price);
            tvShopPrice.setVisibility(View.VISIBLE);
            SpannableString spannableString_s = new SpannableString(origin_show);
            try {
                StrikethroughSpan strikethroughSpan = null;
                spannableString_s.setSpan(strikethroughSpan, origin_show.indexOf("¥"), origin_show.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
            tvShopPrice.setText(spannableString_s);

        }


        // This lookup has no try, so a missing or non-Integer EXTEND_15 throws out of the method
        // before the tags and avatars are bound.
        int extend_15 = (int) entity.getField(CommonOb.ExtendFields.EXTEND_15);//是否为直播
        viewHolder.setGone(R.id.layoutLive, extend_15 == 1);


        viewTabConfig(context, viewHolder, entity, title, subTitle);


        // Same add-to-cart icon rule as rootRpMainGoods_Style2: hidden above tab type 1 and shown
        // otherwise.
        IconTextView addCardIcon = viewHolder.getView(R.id.addCardIcon);
        if(showTabType>1) {
            if(EmptyUtils.isNotEmpty(addCardIcon)) {
                addCardIcon.setVisibility(View.GONE);
            }
        }else{
            if(EmptyUtils.isNotEmpty(addCardIcon)) {
                addCardIcon.setVisibility(View.VISIBLE);
            }
        }

        // The boom icon is set first, then the avatar row below the card.
        isBoomPopRank(viewHolder, entity);

        //下方添加头像列表
        addPopAvatarListUp(context, viewHolder, entity);
    }


    /**
     * Shows or hides the open-group row with its stock and interest text, and returns early when
     * the entity or the row view is empty.
     */
    public static void isOpenFireShow(BaseViewHolder viewHolder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        LinearLayoutCompat open_fire_lly = viewHolder.getView(R.id.open_fire_lly);
        // Layouts without open_fire_lly make this a no-op.
        if (EmptyUtils.isEmpty(open_fire_lly)) {
            return;
        }
        AppCompatTextView open_fire_desc = viewHolder.getView(R.id.open_fire_desc);
        boolean tuanClzOpen = (boolean) entity.getField(CommonOb.TuanClzOpen.TUAN_OPEN);
        String tuanStock = (String) entity.getField(CommonOb.TuanClzOpen.TUAN_STOCK);
        String tuanWantNumber = (String) entity.getField(CommonOb.TuanClzOpen.TUAN_WANT_NUMBER);
        StringBuffer scrollTitle_ed = new StringBuffer();
        // Stock "50" and want number "12" give "开团数量50 12人想买"; null strings are appended as
        // "null".
        scrollTitle_ed.append("开团数量").append(tuanStock).append(" ").append(tuanWantNumber).append("人想买");

        if (tuanClzOpen) {
            open_fire_lly.setVisibility(View.VISIBLE);

            open_fire_desc.setText(scrollTitle_ed.toString());
        } else {
            open_fire_lly.setVisibility(View.GONE);
            // When the group is not open the row collapses and its text is cleared.
            open_fire_desc.setText("");

        }

    }

    /**
     * The boom icon is hidden only when IS_BOOM is 0, and any other value, including negatives,
     * shows it; a null field throws on unboxing.
     */
    public static void isBoomPopRank(BaseViewHolder viewHolder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatImageView ivPopImage = viewHolder.getView(R.id.ivPopImage);
        // bindViewHolder
        int is_pop_image = (int) entity.getField(CommonOb.GoodFields.IS_BOOM);
        if (is_pop_image == 0) {
            ivPopImage.setVisibility(View.GONE);
        } else {
            ivPopImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 处理头像top列表
     */
    public static void addPopAvatarListUp(Context context, BaseViewHolder viewHolder, MultipleItemEntity entity) {

        // IS_ARRAY_AVATAR equal to 1 shows the avatar row, and any other value collapses it.
        int isArrayAvatar = (int) entity.getField(CommonOb.GoodFields.IS_ARRAY_AVATAR);
        ConstraintLayout avatarListCl = viewHolder.getView(R.id.avatarListCl);
        AppCompatTextView avatarTv = viewHolder.getView(R.id.avatarTv);
        PileView avatarList = viewHolder.getView(R.id.avatarList);
        // Old avatars are removed before the flag is checked, so rebinding never duplicates them
        // and a hidden row holds no children.
        avatarList.removeAllViews();
        if (isArrayAvatar == 1) {
            List<MultipleItemEntity> isArrayAvatarList = (List<MultipleItemEntity>) entity.getField(CommonOb.GoodFields.IS_ARRAY_AVATAR_LIST);
            avatarListCl.setVisibility(View.VISIBLE);
            String isArrayAvatarNumber = (String) entity.getField(CommonOb.GoodFields.IS_ARRAY_AVATAR_NUMBER);
            // A null list gives zero avatars, but the row is still made visible.
            int avatarListSizes = (isArrayAvatarList == null ? 0 : isArrayAvatarList.size());
            for (int i = 0; i < avatarListSizes; i++) {
                // Inflating with the pile as parent but attachToRoot false applies the pile's
                // layout params, and addView below attaches the view.
                AppCompatImageView avatarSingle = (AppCompatImageView) LayoutInflater.from(context).inflate(R.layout.item_avatar, avatarList, false);
                String obj = (String)isArrayAvatarList.get(i).getField(CommonOb.CommonFields.AVATAR);
                // Each avatar URL is loaded with the circle avatar options plus a circle crop with
                // a white border of width 1.
                GlideApp.with(context)
                        .load(obj)
                        .apply(ImageOptionUtils.getCircleAvatarOptions().transform(new CropCircleWithBorderTransformation(1,
                                Color.parseColor("#FFFFFF")))).into(avatarSingle);
                avatarList.addView(avatarSingle);
            }

            // The "N人购买" count is only written when present, so otherwise avatarTv keeps its
            // earlier text.
            if (EmptyUtils.isNotEmpty(isArrayAvatarNumber)) {
                avatarTv.setText(isArrayAvatarNumber + "人购买");
            }
        } else {
            avatarListCl.setVisibility(View.GONE);
        }

    }

    /**
     * 处理头像top列表
     */
    public static void addPopAvatarListUpInVisible(Context context, BaseViewHolder viewHolder, MultipleItemEntity entity) {
        // Runs the same steps as addPopAvatarListUp: clear the pile, then show avatars and count
        // when the flag is 1, else collapse the row.
        int isArrayAvatar = (int) entity.getField(CommonOb.GoodFields.IS_ARRAY_AVATAR);
        ConstraintLayout avatarListCl = viewHolder.getView(R.id.avatarListCl);
        AppCompatTextView avatarTv = viewHolder.getView(R.id.avatarTv);
        PileView avatarList = viewHolder.getView(R.id.avatarList);
        avatarList.removeAllViews();
        if (isArrayAvatar == 1) {
            List<MultipleItemEntity> isArrayAvatarList = (List<MultipleItemEntity>) entity.getField(CommonOb.GoodFields.IS_ARRAY_AVATAR_LIST);
            avatarListCl.setVisibility(View.VISIBLE);
            String isArrayAvatarNumber = (String) entity.getField(CommonOb.GoodFields.IS_ARRAY_AVATAR_NUMBER);
            // A null avatar list counts as empty, and the row stays visible with no images.
            int avatarListSizes = (isArrayAvatarList == null ? 0 : isArrayAvatarList.size());
            for (int i = 0; i < avatarListSizes; i++) {
                AppCompatImageView avatarSingle = (AppCompatImageView) LayoutInflater.from(context).inflate(R.layout.item_avatar, avatarList, false);
                String obj = (String)isArrayAvatarList.get(i).getField(CommonOb.CommonFields.AVATAR);
                GlideApp.with(context)
                        .load(obj)
                        .apply(ImageOptionUtils.getCircleAvatarOptions().transform(new CropCircleWithBorderTransformation(1,
                                Color.parseColor("#FFFFFF")))).into(avatarSingle);
                avatarList.addView(avatarSingle);
            }

            // An empty count leaves the previous text in avatarTv unchanged.
            if (EmptyUtils.isNotEmpty(isArrayAvatarNumber)) {
                avatarTv.setText(isArrayAvatarNumber + "人购买");
            }
        } else {
            avatarListCl.setVisibility(View.GONE);
        }

    }

}
