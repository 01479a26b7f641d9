/*
 * Turns points-mall goods JSON into MultipleItemEntity records and binds those records onto
 * list-item views. getOrangeShowInfo reads one product object, picks the cover image from the
 * action code, trims the labels into a top-tag list and stores every value under a CommonOb key.
 * rootJfGoods and viewTabConfigSingel later read those same keys back by cast, so both sides must
 * agree on the keys and the value types: Double for SELL_PRICE, Integer for LASTNUMBER and
 * EXTEND_22, and a List for CONFIG_TAG_T. The class holds no state, and its methods can be called
 * in any order.
 */
package mall.orange.mine.other;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.SingleLineFlowLayout;
import mall.orange.ui.widget.TextBoldView;

public class JfViewConfig {
    /**
     * Maps one label object to an entity, storing back_color under the "title" key and font_color
     * under the "value" key, so readers must look the colours up by those keys.
     */
    public static MultipleItemEntity getBP_GusseLove_Label(JSONObject jsonObject) {
        return MultipleItemEntity.builder()
                .setField(CommonOb.MultipleFields.NAME, jsonObject.getString("name"))
                .setField("title", jsonObject.getString("back_color"))
                .setField("value", jsonObject.getString("font_color"))
                .build();
    }

    /**
     * The entities list is stored unchanged under LIST_LABLE, and mMonery is stored as EXTEND_22
     * for rootJfGoods to compare with the sell price. Numeric fields missing from the JSON read as
     * 0 through fastjson's getXxxValue calls.
     */
    public static MultipleItemEntity getOrangeShowInfo(JSONObject info, List<MultipleItemEntity> entities, int action, int mMonery) {
        String image = info.getString("thumb");
        String title = info.getString("title");
        String descripiton = info.getString("list_subtitle"); //副标题
        double showPrice = info.getDoubleValue("show_price");
        double sellPrice = info.getDoubleValue("sell_price");
        String showPriceCny = info.getString("show_price_chinese");
        int isOut = info.getIntValue("sell_out_flag");
        // isStock is true only when sell_out_flag equals 1, and it is stored as EXTEND_10, the
        // out-of-stock flag.
        boolean isStock = isOut == 1;
        int lastNumber = info.getIntValue("show_stock_num"); //剩余库存
        int status = info.getIntValue("status");
        int stock_number = info.getIntValue("show_sale_num"); //已售数量
        double mSubPrice = info.getDoubleValue("diff_fee"); //差价
        int mId = info.getIntValue("id");
        int liveStatus = info.getIntValue("live_status");

        String longThumb = info.getString("long_thumb");

        String videoThumb = info.getString("video_thumb"); //视频模式下的封面
        String video = info.getString("video"); //视屏地址
        int mIsShowVideo = info.getIntValue("is_show_video");
        int type_func = info.getIntValue("type");
        JSONArray coordinate = info.getJSONArray("thumb_extra");
        int coordinateXAxis = 0;
        int coordinateYAxis = 0;
        // Element 0 becomes the X value, and every later element overwrites Y, so [10, 20, 30]
        // gives X=10 and Y=30. A null or empty array leaves both at 0.
        for (int i = 0; i < (coordinate == null ? 0 : coordinate.size()); i++) {
            if (i == 0) {
                coordinateXAxis = coordinate.getIntValue(i);
            } else {
                coordinateYAxis = coordinate.getIntValue(i);
            }
        }

        // Actions 1 and 5 prefer video_thumb and fall back to thumb. Action 3 keeps long_thumb
        // unless it is empty. Every other action uses thumb and discards long_thumb.
        switch (action) {
            case 1:
                if (EmptyUtils.isNotEmpty(videoThumb)) {
                    longThumb = videoThumb;
                } else {
                    longThumb=image;
                }
                break;
            case 5:
                if (EmptyUtils.isNotEmpty(videoThumb)){
                    longThumb=videoThumb;
                }else {
                    longThumb=image;
                }
                break;
            case 3:
                if (EmptyUtils.isEmpty(longThumb)) {
                    longThumb = image;
                }
                break;
            default:
                longThumb=image;
        }

        //标签
        JSONArray labels = info.getJSONArray("labels");
        int isCredit = info.getIntValue("is_credit");
        // A null labels array counts as 0, so the loop below never dereferences it. For example,
        // five labels become 1 for a credit item and 2 otherwise, while a single label stays 1 in
        // both cases.
        int labelCount = labels == null ? 0 : labels.size();
        List<MultipleItemEntity> createDetailTopConfigTags = new ArrayList<>();
        List<MultipleItemEntity> createDetailBottomConfigTags = new ArrayList<>();
        // 可积商品最多显示 1 个标签，其余最多 2 个
        if (isCredit == 1) {
            labelCount = labelCount > 0 ? 1 : 0;
        } else {
            labelCount = labelCount > 1 ? 2 : labelCount;
        }
        // Only the first labelCount entries, in array order, are turned into tags.
        for (int i = 0; i < labelCount; i++) {
            JSONObject jsonObject = labels.getJSONObject(i);
            String mName = jsonObject.getString("name");
            String mBackGroupColor = jsonObject.getString("back_color");
            String mVaueColor = jsonObject.getString("font_color");
            String mLineColor = jsonObject.getString("line_color");
            int mShowWhere = jsonObject.getIntValue("show_position");
            MultipleItemEntity entity =
                    MultipleItemEntity.builder()
                            .build();
            // Each label gets item type 1008677 and goes into the top list whatever its
            // show_position is; that value is only kept as TAG, and the bottom list is stored
            // empty.
            entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 1008677);
            entity.setField(CommonOb.MultipleFields.NAME, mName);
            entity.setField(CommonOb.ExtendFields.EXTEND_1, mBackGroupColor);
            entity.setField(CommonOb.ExtendFields.EXTEND_2, mVaueColor);
            entity.setField(CommonOb.ExtendFields.EXTEND_3, mLineColor);
            entity.setField(CommonOb.MultipleFields.TAG, mShowWhere);
            createDetailTopConfigTags.add(entity);
        }


        // Item type 104 with span 12. USED_TAG keeps show_stock_num as the raw string, while
        // LASTNUMBER holds the same value parsed as an int.
        return MultipleItemEntity.builder()
                .setItemType(104)
                .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                .setField(CommonOb.MultipleFields.TITLE, title)
                .setField(CommonOb.MultipleFields.TEXT, descripiton)
                .setField(CommonOb.IndexFields.SUBPRICE, mSubPrice)
                .setField(CommonOb.IndexFields.SALE_NUMBER, stock_number)
                .setField(CommonOb.IndexFields.LASTNUMBER, lastNumber)
                .setField(CommonOb.MultipleFields.IMAGE_URL, longThumb)
                .setField(CommonOb.MultipleFields.ID, mId)
                .setField(CommonOb.MultipleFields.GOODS_ID, mId)
                .setField(CommonOb.GoodFields.LIST_LABLE, entities)
                .setField(CommonOb.MultipleFields.USED_TAG, info.getString("show_stock_num"))
                .setField(CommonOb.ExtendFields.EXTEND_1, false)
                .setField(CommonOb.ExtendFields.EXTEND_10, isStock) //是否无货
                .setField(CommonOb.ExtendFields.EXTEND_16, mIsShowVideo) //是否视频模式
                .setField(CommonOb.ExtendFields.EXTEND_15, liveStatus) //视屏状态
                .setField(CommonOb.ExtendFields.EXTEND_14, (String) video)
                .setField(CommonOb.ConfigTab.CONFIG_TAG_B, createDetailBottomConfigTags)
                .setField(CommonOb.ConfigTab.CONFIG_TAG_T, createDetailTopConfigTags)
                .setField(CommonOb.ExtendFields.EXTEND_99, status)
                .setField(CommonOb.GoodFields.IS_CREDIT, isCredit)
                .setField(CommonOb.PriceShowRule.SHOW_PRICE, showPrice) //显示价格
                .setField(CommonOb.PriceShowRule.SELL_PRICE, sellPrice)
                .setField(CommonOb.PriceShowRule.NAME_PRICE, showPriceCny)
                .setField(CommonOb.GoodFields.IS_COUPON_CONVERT, type_func)
                .setField(CommonOb.ExtendFields.EXTEND_97, action)
                .setField(CommonOb.ExtendFields.EXTEND_12, coordinateXAxis)
                .setField(CommonOb.ExtendFields.EXTEND_13, coordinateYAxis)
                .setField(CommonOb.ExtendFields.EXTEND_22, mMonery) //我的余额
                .build();
    }

    /**
     * An empty entity returns before any view is touched. The casts below expect the value types
     * set by getOrangeShowInfo, and a missing SELL_PRICE, LASTNUMBER or EXTEND_22 fails on
     * unboxing.
     */
    public static void rootJfGoods(Context context, int position, MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        TextBoldView mTitle = holder.getView(R.id.item_jf_title);
        AppCompatTextView mSubtitle = holder.getView(R.id.item_jf_sub);
        AppCompatTextView mScore = holder.getView(R.id.item_jf_money);
        AppCompatTextView mOverste = holder.getView(R.id.item_jf_mark);
        AppCompatTextView mExchange = holder.getView(R.id.item_jf_text);
        AppCompatImageView mIcon = holder.getView(R.id.item_jf_dh);
        String title = (String) entity.getField(CommonOb.MultipleFields.TITLE);
        String subtitle = (String) entity.getField(CommonOb.MultipleFields.TEXT);
        // An empty title leaves whatever text the recycled view already shows.
        if (EmptyUtils.isNotEmpty(title)) {
            mTitle.setText(title);
        }
        // An empty subtitle is cleared and hidden, so the row collapses instead of keeping old
        // text.
        if (EmptyUtils.isNotEmpty(subtitle)) {
            mSubtitle.setText(subtitle);
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setText("");
            mSubtitle.setVisibility(View.GONE);
        }
        // The price is truncated toward zero, so 99.9 shows as "99 积分" before TonnyUtil styles the
        // view.
        int sell_price = ((Double) entity.getField(CommonOb.PriceShowRule.SELL_PRICE)).intValue();
        mScore.setText(sell_price + " 积分");
        TonnyUtil.tonnyJfPrice(context, mScore);
        int last_stock = (Integer) entity.getField(CommonOb.IndexFields.LASTNUMBER);
        int mCredit = (Integer) entity.getField(CommonOb.ExtendFields.EXTEND_22);

        // There are three states: zero stock shows the sold-out mark and grey "已兑光". Otherwise a
        // balance below the price (for example 50 against 80) shows "积分不足", and anything else
        // shows "立即兑换". Both in-stock states reset the text to white.
        if (last_stock == 0) {
            mOverste.setVisibility(View.VISIBLE);
            mIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.adapter_icon_jf_over));
            mExchange.setText("已兑光");
            mExchange.setTextColor(ContextCompat.getColor(context, R.color.ec_text_999999));
        } else {
            mOverste.setVisibility(View.GONE);
            if (mCredit < sell_price) {
                mExchange.setText("积分不足");
                mIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.adapter_icon_jf_over));
            } else {
                mIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.adapter_icon_jf_dh));
                mExchange.setText("立即兑换");
            }
            mExchange.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        // The tag strip is rebuilt last, from the CONFIG_TAG_T list.
        viewTabConfigSingel(context, holder, entity);

    }

    /**
     * Any exception is caught and printed, such as a null tag list or a colour string that
     * Color.parseColor rejects. This can leave the strip holding only the labels added before the
     * failure.
     */
    public static void viewTabConfigSingel(Context context, BaseViewHolder helper, MultipleItemEntity entity) {
        try {
            SingleLineFlowLayout flowLayout = helper.getView(R.id.item_jf_flow);
            // Clearing first stops labels from piling up when a recycled holder is bound again.
            flowLayout.removeAllViews();

            List<MultipleItemEntity> tabs_config = (List<MultipleItemEntity>) entity.getField(CommonOb.ConfigTab.CONFIG_TAG_T);
            if ((tabs_config.size()) > 0) {
                for (MultipleItemEntity item : tabs_config) {
                    View view = LayoutInflater.from(context).inflate(R.layout.rp_item_label_jf_normal, null);
                    AppCompatTextView mText = view.findViewById(R.id.tvText);
                    mText.setText((String) item.getField(CommonOb.MultipleFields.NAME));
                    String mBackground = (String) item.getField(CommonOb.ExtendFields.EXTEND_1);
                    String mTextValue = (String) item.getField(CommonOb.ExtendFields.EXTEND_2);
                    String mLineColor = (String) item.getField(CommonOb.ExtendFields.EXTEND_3);
                    GradientDrawable normalDrawable = new GradientDrawable(); //边框样式
                    // A 1dp border and 6dp side padding are added only when a line colour is
                    // given; without one the text has no side padding.
                    if (EmptyUtils.isNotEmpty(mLineColor)) {
                        normalDrawable.setStroke(ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1), Color.parseColor(mLineColor));
                        mText.setPadding(ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_6), ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1),
                                ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_6), ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1));
                    } else {
                        mText.setPadding(0, ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1),
                                0, ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1));
                    }
                    if (EmptyUtils.isNotEmpty(mBackground)) {
                        normalDrawable.setColor(Color.parseColor(mBackground)); //设置底色
                    }
                    if (EmptyUtils.isNotEmpty(mTextValue)) {
                        mText.setTextColor(Color.parseColor(mTextValue));
                    }
                    //设置圆角大小
                    normalDrawable.setCornerRadii(new float[]{4, 4, 4, 4, 4, 4, 4, 4});
                    // The corner radii set above are an x/y pair per corner in pixels, so 4 is not
                    // scaled by screen density.
                    mText.setBackgroundDrawable(normalDrawable);

                    flowLayout.addView(view);
                }
                // The strip is shown only when at least one tag was added, and hidden otherwise.
                flowLayout.setVisibility(View.VISIBLE);
            } else {
                flowLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
