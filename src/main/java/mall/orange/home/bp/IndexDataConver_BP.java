/*
 * Turns home-page JSON objects into MultipleItemEntity rows for a list that mixes item types. Each
 * static method reads named keys, puts the values under shared CommonOb field keys and builds one
 * entity; some also fix an item type and a span size of 12. The methods share no state and can be
 * called in any order. getBP_Banner can return null, and getOrangeShowInfo also builds label
 * entities that it nests inside its row.
 */
package mall.orange.home.bp;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;

public class IndexDataConver_BP {
    /**
     * Picks one picture from pics by sortId, so sortId must be a valid index or get throws
     * IndexOutOfBoundsException. The Bitmap is stored under the TEXT key, not as an image URL.
     */
    public static MultipleItemEntity getBP_Qc(Bitmap b1,
                                              List<String> pics,
                                              String title,
                                              String tags,
                                              int sortId) {
        return MultipleItemEntity.builder()
                .setField(CommonOb.MultipleFields.IMAGE_URL, pics.get(sortId))
                .setField(CommonOb.MultipleFields.TEXT, b1)
                .setField(CommonOb.MultipleFields.NAME, title)
                .setField(CommonOb.MultipleFields.TITLE, tags)
                .build();
    }


    /**
     * Reads the banner's display keys and builds the entity first, then decides from start_at and
     * end_at whether to return it.
     */
    public static MultipleItemEntity getBP_Banner(JSONObject itemBanner) {
        String rotation_imgs_value = itemBanner.getString("img");
        String rotation_bottom_title = itemBanner.getString("goto_url");
        String rotation_title_main_color = itemBanner.getString("main_color");
        String rotation_part = itemBanner.getString("part");
        String rotation_image_type = itemBanner.getString("type");
        String rotation_image_param = itemBanner.getString("param");
        String rotation_bottom_title_color = itemBanner.getString("name");
        MultipleItemEntity entity = MultipleItemEntity.builder()
                .setField(CommonOb.MultipleFields.IMAGE_URL, rotation_imgs_value)
                .setField(CommonOb.MultipleFields.TEXT, rotation_bottom_title)
                .setField(CommonOb.MultipleFields.STATUS, rotation_title_main_color)
                .setField(CommonOb.MultipleFields.TAG, rotation_image_type)
                .setField(CommonOb.MultipleFields.ID, rotation_image_param)
                .setField(CommonOb.MultipleFields.NAME, rotation_bottom_title_color)
                .setField(CommonOb.MultipleFields.LINKPARAMS, itemBanner.getString("linkParams"))
                .setField(CommonOb.MultipleFields.LINKTYPE, itemBanner.getString("linkType"))
                .build();
        //设置了起止时间时，只在时间段内显示
        long currentTime = System.currentTimeMillis();
        // getLongValue yields a primitive long that is boxed here; a missing key reads as 0, which
        // the check below treats as no time window.
        Long rotation_start_at = itemBanner.getLongValue("start_at");
        Long rotation_end_at = itemBanner.getLongValue("end_at");
        // If either bound is 0, the banner is shown at any time.
        if (EmptyUtils.isEmpty(rotation_start_at) || EmptyUtils.isEmpty(rotation_end_at) ||
                rotation_start_at == 0 || rotation_end_at == 0) {
            return entity;
        }
        // Both bounds are strict and are compared with System.currentTimeMillis, so they are taken
        // as milliseconds. With start_at 1000 and end_at 2000, a current time of 1500 returns the
        // entity, while 1000 or 2000 returns null.
        if (rotation_start_at < currentTime && currentTime < rotation_end_at) {
            return entity;
        }
        // Outside the window the result is null, so callers must skip null before adding it to a
        // list.
        return null;
    }

    /**
     * Builds a menu entry. The remaind count is read with getIntValue, so a missing key gives 0,
     * and it is stored under STATUS as an int.
     */
    public static MultipleItemEntity getBP_Menu(JSONObject itemMenu) {
        String menu_title = itemMenu.getString("name");
        String menu_pic_url = itemMenu.getString("imgs");
        String menu_type = itemMenu.getString("type");
        String menu_sub_title = itemMenu.getString("sub_name");
        int menu_remind = itemMenu.getIntValue("remaind");
        String menu_param = itemMenu.getString("param");
        return MultipleItemEntity.builder()
                .setField(CommonOb.MultipleFields.NAME, menu_title)
                .setField(CommonOb.MultipleFields.IMAGE_URL, menu_pic_url)
                .setField(CommonOb.MultipleFields.TAG, menu_type)
                .setField(CommonOb.MultipleFields.ID, menu_param)
                .setField(CommonOb.MultipleFields.SUBTITLE, menu_sub_title)
                .setField(CommonOb.MultipleFields.STATUS, menu_remind)
                .build();
    }

    /**
     * Same pattern as the menu entry but without a subtitle or count; the param value goes under
     * ID.
     */
    public static MultipleItemEntity getBP_RecommendPic(JSONObject itemRecommendPic) {
        String recommend_pic_cover_url = itemRecommendPic.getString("imgs");
        String recommend_pic_jump_url = itemRecommendPic.getString("param");
        String recommend_pic_name = itemRecommendPic.getString("name");
        String recommend_pic_type = itemRecommendPic.getString("type");

        return MultipleItemEntity.builder()
                .setField(CommonOb.MultipleFields.IMAGE_URL, recommend_pic_cover_url)
                .setField(CommonOb.MultipleFields.ID, recommend_pic_jump_url)
                .setField(CommonOb.MultipleFields.NAME, recommend_pic_name)
                .setField(CommonOb.MultipleFields.TAG, recommend_pic_type)
                .build();

    }

    /**
     * Marks the entity with item type 99 and stores the play count under TEXT, which is 0 when the
     * key is absent.
     */
    public static MultipleItemEntity getBP_VideoGoods(JSONObject itemVideoGoods) {
        return MultipleItemEntity.builder().setItemType(99)
                .setField(CommonOb.MultipleFields.IMAGE_URL, itemVideoGoods.getString("thumb"))
                .setField(CommonOb.MultipleFields.TITLE, itemVideoGoods.getString("content"))
                .setField(CommonOb.MultipleFields.TEXT, itemVideoGoods.getIntValue("play"))
                .build();
    }

    /**
     * Title row with item type 9, span size 12, TAG false, STATUS 1 and ID INDEX_GUESS_TITLE.
     */
    public static MultipleItemEntity getBP_GusseLove_Title(String title) {
        return MultipleItemEntity.builder()
                .setItemType(9)
                .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                .setField(CommonOb.MultipleFields.TITLE, title)
                .setField(CommonOb.MultipleFields.TAG, false)
                .setField(CommonOb.MultipleFields.STATUS, 1)
                .setField(CommonOb.MultipleFields.ID, IndexIds.INDEX_GUESS_TITLE)
                .build();
    }


    /**
     * Identical to getBP_GusseLove_Title except for item type 100, so the two rows share the same
     * ID and are told apart only by item type.
     */
    public static MultipleItemEntity getBP_Index_bottom_Title(String title) {
        return MultipleItemEntity.builder()
                .setItemType(100)
                .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                .setField(CommonOb.MultipleFields.TITLE, title)
                .setField(CommonOb.MultipleFields.TAG, false)
                .setField(CommonOb.MultipleFields.STATUS, 1)
                .setField(CommonOb.MultipleFields.ID, IndexIds.INDEX_GUESS_TITLE)
                .build();
    }

    /**
     * Stores the two colors under the plain string keys "title" and "value" rather than CommonOb
     * fields, so readers must look them up with those exact strings.
     */
    public static MultipleItemEntity getBP_GusseLove_Label(JSONObject label) {
        return MultipleItemEntity.builder()
                .setField(CommonOb.MultipleFields.NAME, label.getString("name"))
                .setField("title", label.getString("back_color"))
                .setField("value", label.getString("font_color"))
                .build();
    }


    /**
     * 列表数据
     *
     * @param mode        展示模式，决定封面图的取值（1、5 视频封面，3 长图）
     * @param it_item     数据
     * @param it_likeItem 商品标签数据
     */
    public static MultipleItemEntity getOrangeShowInfo(JSONObject it_item, List<MultipleItemEntity> it_likeItem, int mode) {
        // Keys read through getIntValue or getDoubleValue become 0 when missing; those read
        // through getString become null.
        String image = it_item.getString("thumb");
        String title = it_item.getString("title");
        String text = it_item.getString("list_subtitle");
        double price = it_item.getDoubleValue("show_price");
        double sellPrice = it_item.getDoubleValue("sell_price");
        String unit = it_item.getString("show_price_chinese");
        int is_sell_out = it_item.getIntValue("sell_out_flag");
        int status = it_item.getIntValue("show_stock_num");
        int showStatusInt = it_item.getIntValue("status");
        int actNum = it_item.getIntValue("show_sale_num");
        double subTitle = it_item.getDoubleValue("diff_fee");
        int id = it_item.getIntValue("id");
        // True only when sell_out_flag is exactly 1; any other value, including a missing key,
        // counts as not sold out.
        boolean isSellOut = is_sell_out == 1;
        int liveStatus = it_item.getIntValue("live_status");

        String major_img = it_item.getString("long_thumb");
        String video_img = it_item.getString("video_thumb");
        String video = it_item.getString("video");
        int show_v = it_item.getIntValue("is_show_video");

        // Passed through unchanged under IS_COUPON_CONVERT.
        int type = it_item.getIntValue("type"); //1优惠券转换
        JSONArray thumb_extra = it_item.getJSONArray("thumb_extra");
        // A null thumb_extra gives length 0, so the loop is skipped and both ids stay 0.
        int thumb_extra_length = thumb_extra == null ? 0 : thumb_extra.size();
        int thumb_extra_id_1 = 0, thumb_extra_id_2 = 0;
        // Index 0 goes to the first id and every later index overwrites the second. So [4, 7, 9]
        // yields 4 and 9, and a one-element array leaves the second id at 0.
        for (int j = 0; j < thumb_extra_length; j++) {
            if (j == 0) {
                thumb_extra_id_1 = (int) thumb_extra.getIntValue(j);
            } else {
                thumb_extra_id_2 = (int) thumb_extra.getIntValue(j);
            }
        }

        // Mode changes only the cover image. Modes 1 and 5 prefer video_thumb when it is
        // non-empty, mode 3 uses long_thumb and falls back to thumb, and any other mode keeps
        // thumb.
        switch (mode) {
            case 1:
            case 5:
                if (EmptyUtils.isNotEmpty(video_img)) {
                    image = video_img;
                }
                break;
            case 3:
                if (EmptyUtils.isEmpty(major_img)) {
                    major_img = image;
                }
                image = major_img;
                break;
        }


        JSONArray labels = it_item.getJSONArray("labels");

        int isCredit = it_item.getIntValue("is_credit");


        // A null labels array counts as 0, so the loop below never dereferences it.
        int size = labels == null ? 0 : labels.size();

        // Caps the label count. With five labels, isCredit 1 gives size 1, and any other isCredit
        // value gives 2; a single label stays 1 either way.
        if (isCredit == 1) {//积分商品最多显示一个标签
            size = size > 0 ? 1 : 0;
        } else {
            size = size >= 2 ? 2 : size;
        }
        List<MultipleItemEntity> bottoTagList = new ArrayList<>();
        List<MultipleItemEntity> listTagList = new ArrayList<>();

        // Each kept label becomes its own entity with item type 1008677 and its colors in EXTEND_1
        // to EXTEND_3. Every one goes into the list stored under CONFIG_TAG_T, with its
        // show_position kept under TAG on the tag itself.
        for (int lm = 0; lm < size; lm++) {
            JSONObject label = labels.getJSONObject(lm);
            String name = label.getString("name");
            String backColor = label.getString("back_color");
            String fontColor = label.getString("font_color");
            String lineColor = label.getString("line_color");
            int showPosition = label.getIntValue("show_position");
            MultipleItemEntity it_tag = MultipleItemEntity.builder().build();
            it_tag.setField(CommonOb.MultipleFields.ITEM_TYPE, 1008677);
            it_tag.setField(CommonOb.MultipleFields.NAME, name);
            it_tag.setField(CommonOb.ExtendFields.EXTEND_1, backColor);
            it_tag.setField(CommonOb.ExtendFields.EXTEND_2, fontColor);
            it_tag.setField(CommonOb.ExtendFields.EXTEND_3, lineColor);
            it_tag.setField(CommonOb.MultipleFields.TAG, showPosition);
            listTagList.add(it_tag);
        }


        // Builds the row with item type 104 and span size 12. id is stored under both ID and
        // GOODS_ID. show_stock_num is stored twice: as an int under LASTNUMBER and as the raw
        // string under USED_TAG. mode is kept under EXTEND_97.
        MultipleItemEntity itemInfo = MultipleItemEntity.builder()
                .setItemType(104)
                .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                .setField(CommonOb.MultipleFields.TITLE, title)
                .setField(CommonOb.MultipleFields.TEXT, text)
                .setField(CommonOb.IndexFields.SUBPRICE, subTitle)
                .setField(CommonOb.IndexFields.SALE_NUMBER, actNum)
                .setField(CommonOb.IndexFields.LASTNUMBER, status)
                .setField(CommonOb.MultipleFields.IMAGE_URL, image)
                .setField(CommonOb.MultipleFields.ID, id)
                .setField(CommonOb.MultipleFields.GOODS_ID, id)
                .setField(CommonOb.GoodFields.LIST_LABLE, it_likeItem)
                .setField(CommonOb.MultipleFields.USED_TAG, it_item.getString("show_stock_num"))
                .setField(CommonOb.ExtendFields.EXTEND_1, false)
                .setField(CommonOb.ExtendFields.EXTEND_10, isSellOut)
                .setField(CommonOb.ExtendFields.EXTEND_16, show_v)
                .setField(CommonOb.ExtendFields.EXTEND_15, liveStatus)
                .setField(CommonOb.ExtendFields.EXTEND_14, video)
                .setField(CommonOb.ConfigTab.CONFIG_TAG_B, bottoTagList)//置底
                .setField(CommonOb.ConfigTab.CONFIG_TAG_T, listTagList)//置顶
                .setField(CommonOb.ExtendFields.EXTEND_99, showStatusInt)
                .setField(CommonOb.GoodFields.IS_CREDIT, isCredit)

                .setField(CommonOb.PriceShowRule.SHOW_PRICE, price)
                .setField(CommonOb.PriceShowRule.SELL_PRICE, sellPrice)
                .setField(CommonOb.PriceShowRule.NAME_PRICE, unit)

                .setField(CommonOb.GoodFields.IS_COUPON_CONVERT, type)
                .setField(CommonOb.ExtendFields.EXTEND_97, mode)
                .setField(CommonOb.ExtendFields.EXTEND_12, thumb_extra_id_1)
                .setField(CommonOb.ExtendFields.EXTEND_13, thumb_extra_id_2)
                .build();

        return itemInfo;
    }

}
