/*
 * Turns flash-sale (seckill) JSON into MultipleItemEntity rows for a multi-type list. The public
 * convertKillDataIndex and convertKillData take raw response text, parse its data array and pass
 * it to showDataIndex or showData. They catch any exception on the way, and in that case return
 * the empty container they started with. Each group in data yields a title row built by
 * IndexDataConver_BP, followed by one type-104 goods row per goodsData entry; labels also go
 * through IndexDataConver_BP, and prices, stock and IDs are copied into fields. showData_list
 * instead picks one checked group and wraps its rows in a single type-1044 entity, while convert
 * overrides the DataConverter hook and returns the inherited ENTITIES list.
 */
package mall.orange.home.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.bp.IndexDataConver_BP;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;

/**
 * 首页数据转换器
 */

public final class IndexDataConverter extends DataConverter {


    /**
     * Overrides the base converter hook for the home page; the rows this method hands back are
     * whatever the inherited ENTITIES list already holds.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<MultipleItemEntity> convert() {
        final MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder()
                .setItemType(10)
                .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                .setField(CommonOb.MultipleFields.ID, 5)
                .build();

        // The raw text comes from the base class through getJsonData; when it is null or empty the
        // parse step is skipped entirely.
        String dataJson = getJsonData();
        if (!TextUtils.isEmpty(dataJson)) {
            JSONObject jsonObject = JSON.parseObject(dataJson);
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
        }


        // ENTITIES is returned as is; nothing in this method adds to it.
        return ENTITIES;
    }


    /**
     * 转化秒杀数据
     */
    public SparseArray<List<MultipleItemEntity>> convertKillDataIndex(String script) {
        // Starts empty so that a blank script, text that is not JSON, or a missing data array
        // (which makes showDataIndex throw on a null array) all end in an empty SparseArray
        // instead of an exception.
        SparseArray<List<MultipleItemEntity>> multipleItemEntity = new SparseArray<>();
        if (!TextUtils.isEmpty(script)) {
            try {
                JSONObject jsonObject = JSON.parseObject(script);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Only replaced when showDataIndex finishes; if it throws partway, the partly
                // built result is discarded and the empty starting map is returned.
                multipleItemEntity = showDataIndex(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return multipleItemEntity;
    }

    /**
     * Builds one list per group, keyed by the group's position. Example: data holding group A with
     * 3 goods and group B with none gives key 0 holding title A plus 3 goods rows, and key 1
     * holding only title B. In both lists the last row has EXTEND_1 set to true.
     */
    private SparseArray<List<MultipleItemEntity>> showDataIndex(JSONArray jsonDataArray) {
        SparseArray<List<MultipleItemEntity>> list_spar = new SparseArray<>();
        // A null array throws here; the only shown caller catches that and returns an empty map.
        int matrix_lenth = jsonDataArray.size();
        if (matrix_lenth == 0) {
            return list_spar;
        }
        for (int i = 0; i < matrix_lenth; i++) {
            JSONObject objectList = jsonDataArray.getJSONObject(i);
            int ischeck = objectList.getIntValue("is_checked");
            List<MultipleItemEntity> list = new ArrayList<>();
            JSONArray goodsArray = objectList.getJSONArray("goodsData");
            // A group with no goodsData key counts as zero goods instead of failing, so it still
            // gets its title row.
            int item_len = goodsArray == null ? 0 : goodsArray.size();

            list.add(IndexDataConver_BP.getBP_Index_bottom_Title(objectList.getString("name")));

            for (int j = 0; j < item_len; j++) {

                JSONObject item = goodsArray.getJSONObject(j);

                // Each label object is converted by IndexDataConver_BP; a missing lable_list gives
                // an empty tag list, never null.
                List<GusseLoveLabelConverObject> tag_arr = new ArrayList<>();
                JSONArray lable_list_json = item.getJSONArray("lable_list");
                int tag_len = lable_list_json == null ? 0 : lable_list_json.size();
                for (int l = 0; l < tag_len; l++) {
                    JSONObject lable_item = lable_list_json.getJSONObject(l);
                    GusseLoveLabelConverObject tagObject = IndexDataConver_BP.getBP_GusseLove_Label(lable_item);
                    tag_arr.add(tagObject);
                }
                String thumbImg = item.getString("thumb");
                String title = item.getString("title");
                String subtitle = item.getString("subtitle");
                double shop_price = item.getDoubleValue("shop_price");
                // Missing numeric keys read as 0 and missing booleans as false through fastjson's
                // getXxxValue, so those fields are never null, while getString fields can be.
                int show_stock_num = item.getIntValue("show_stock_num");
                int isCoupon_Convert = item.getIntValue("is_coupon_convert");
                int show_sale_num = item.getIntValue("show_sale_num");
                // percent is read with getIntValue and widened to double, so PERCENT always holds
                // a whole number.
                double percent = item.getIntValue("percent");
                double subPrice = item.getDoubleValue("diffFee");
                double marketPrice = item.getDoubleValue("market_price");
                double store_price = item.getDoubleValue("store_price");
                double first_store_price = item.getDoubleValue("first_store_price");
                int goodsId = item.getIntValue("id");
                int is_set_subscribe = item.getIntValue("is_set_subscribe");
                int goods_sale_type = item.getIntValue("goods_sale_type");
                int seckill_id = item.getIntValue("seckill_id");
                boolean sell_out = item.getBooleanValue("sell_out");
                String ld = item.getString("long_thumb");
                String platform_type = item.getString("platform_type");

                // long_thumb is preferred for the image; when it is empty the code falls back to
                // thumb, and then to an empty string, so IMAGE_URL is never null.
                if (EmptyUtils.isEmpty(ld)) {
                    if (!EmptyUtils.isEmpty(thumbImg)) {
                        ld = thumbImg;
                    } else {
                        ld = "";
                    }
                }

                // The material object bundles text, prices and image for later use through
                // MATERIAL_DATA; picImg uses thumb, not the chosen long image, and may be null.
                GoodMaterialConverObject materialObject = new GoodMaterialConverObject();
                materialObject.title = title;
                materialObject.subTitle = subtitle;
                // The price text is the diffFee double turned into a string, so a value of 5
                // becomes "5.0" and 12.5 becomes "12.5".
                materialObject.price = subPrice + "";
                materialObject.shop_price = shop_price;
                materialObject.store_price = store_price;
                materialObject.picImg = thumbImg;


                // ID is the enclosing group's id, so every goods row of one group shares it, and
                // GOODS_ID and ORDER_ID carry the item's own id and seckill_id. USED_TAG gets the
                // raw show_stock_num string (null if absent), while LASTNUMBER gets the parsed int
                // (0 if absent). EXTEND_1 starts false on every goods row.
                list.add
                        (
                                MultipleItemEntity.builder()
                                        .setItemType(104)
                                        .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                                        .setField(CommonOb.MultipleFields.TITLE, title)
                                        .setField(CommonOb.MultipleFields.TEXT, subtitle)
                                        .setField(CommonOb.GoodFields.STORE_PRICE, store_price)//现价
                                        .setField(CommonOb.ExtendFields.EXTEND_2, first_store_price)//划线价格
                                        .setField(CommonOb.GoodFields.SHOP_PRICE, shop_price) //会员价
                                        .setField(CommonOb.GoodFields.ORIGINAL_PRICE, marketPrice) //原价
                                        .setField(CommonOb.GoodFields.IS_SET_SUBSCRIBE, is_set_subscribe) //是否设置通知
                                        .setField(CommonOb.GoodFields.GOODS_SALE_TYPE, goods_sale_type)
                                        .setField(CommonOb.IndexFields.SUBPRICE, subPrice)
                                        .setField(CommonOb.IndexFields.SALE_NUMBER, show_sale_num)
                                        .setField(CommonOb.IndexFields.LASTNUMBER, show_stock_num)
                                        .setField(CommonOb.IndexFields.PERCENT, percent)
                                        .setField(CommonOb.MultipleFields.IMAGE_URL, ld)
                                        .setField(CommonOb.MultipleFields.ID, jsonDataArray.getJSONObject(i).getIntValue("id"))//秒杀的id
                                        .setField(CommonOb.MultipleFields.GOODS_ID, goodsId)//goods_id
                                        .setField(CommonOb.MultipleFields.ORDER_ID, seckill_id)//seckill_id
                                        .setField(CommonOb.GoodFields.LIST_LABLE, tag_arr)
                                        .setField(CommonOb.MultipleFields.USED_TAG, item.getString("show_stock_num"))
                                        .setField(CommonOb.GoodFields.IS_COUPON_CONVERT, isCoupon_Convert)
                                        .setField(CommonOb.ExtendFields.EXTEND_1, false)//是否结束
                                        .setField(CommonOb.ExtendFields.EXTEND_10, sell_out)//已经售空
                                        .setField(CommonOb.GoodFields.MATERIAL_DATA, materialObject)
                                        .setField(CommonOb.ExtendFields.EXTEND_9, platform_type)
                                        .build()
                        );


            }

            // Flags the group's final row as the end of the group; when a group had no goods, the
            // flag lands on its title row instead.
            list.get(list.size() - 1).setField(CommonOb.ExtendFields.EXTEND_1, true);
            // Keys are the loop index, so they run 0 to n-1 in the order of the data array, not by
            // any id in the JSON.
            list_spar.put(i, list);

        }


        return list_spar;

    }


    /**
     * Produces a one-element list whose single type-1044 entity carries, under LIST, the goods
     * rows of the one selected group; an empty input array returns an empty list.
     */
    private List<MultipleItemEntity> showData_list(JSONArray jsonDataArray) {
        List<MultipleItemEntity> list = new ArrayList<>();
        List<MultipleItemEntity> list2 = new ArrayList<>();
        int matrix_lenth = jsonDataArray.size();
        if (matrix_lenth == 0) {
            return list2;
        }


        // Defaults to the first group when no group has is_checked equal to 1.
        int checkIndex = 0;
        for (int i = 0; i < matrix_lenth; i++) {
            JSONObject objectList = jsonDataArray.getJSONObject(i);
            int ischeck = objectList.getIntValue("is_checked");
            List<MultipleItemEntity> item_data = new ArrayList<>();
            int process = objectList.getIntValue("process");
            // A later checked group overrides an earlier one, so flags 0, 1, 1 select index 2.
            if (ischeck == 1) {
                checkIndex = i;
            }
        }
        JSONObject objectList = jsonDataArray.getJSONObject(checkIndex);
        JSONArray goodsArray = objectList.getJSONArray("goodsData");
        // Unlike showDataIndex, a missing goodsData here throws a NullPointerException that this
        // method does not catch.
        int item_len = goodsArray.size();
        for (int j = 0; j < item_len; j++) {
            JSONObject item = goodsArray.getJSONObject(j);
            List<GusseLoveLabelConverObject> tag_arr = new ArrayList<>();
            JSONArray lable_list_json = item.getJSONArray("lable_list");
            int tag_len = lable_list_json == null ? 0 : lable_list_json.size();
            for (int l = 0; l < tag_len; l++) {
                JSONObject lable_item = lable_list_json.getJSONObject(l);
                GusseLoveLabelConverObject tagObject = IndexDataConver_BP.getBP_GusseLove_Label(lable_item);
                tag_arr.add(tagObject);
            }
            String thumbImg = item.getString("thumb");
            String title = item.getString("title");
            String subtitle = item.getString("subtitle");
            double shop_price = item.getDoubleValue("shop_price");
            int show_stock_num = item.getIntValue("show_stock_num");
            int isCoupon_Convert = item.getIntValue("is_coupon_convert");
            int show_sale_num = item.getIntValue("show_sale_num");
            double percent = item.getIntValue("percent");
            double subPrice = item.getDoubleValue("diffFee");
            double marketPrice = item.getDoubleValue("market_price");
            double store_price = item.getDoubleValue("store_price");
            int goodsId = item.getIntValue("id");
            int is_set_subscribe = item.getIntValue("is_set_subscribe");
            int goods_sale_type = item.getIntValue("goods_sale_type");
            int seckill_id = item.getIntValue("seckill_id");
            String ld = item.getString("long_thumb");

            // Same preference as in the other methods (long_thumb, then thumb, then an empty
            // string), but written back into thumbImg.
            if (!EmptyUtils.isEmpty(ld)) {
                thumbImg = ld;
            } else {
                if (EmptyUtils.isEmpty(thumbImg)) {
                    thumbImg = "";
                }
            }

            // A smaller field set than the other forms: no EXTEND flags, no first_store_price, no
            // platform_type and no material object.
            list.add
                    (
                            MultipleItemEntity.builder()
                                    .setItemType(104)
                                    .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                                    .setField(CommonOb.MultipleFields.TITLE, title)
                                    .setField(CommonOb.MultipleFields.TEXT, subtitle)
                                    .setField(CommonOb.GoodFields.STORE_PRICE, store_price)//现价
                                    .setField(CommonOb.GoodFields.SHOP_PRICE, shop_price) //会员价
                                    .setField(CommonOb.GoodFields.ORIGINAL_PRICE, marketPrice) //原价
                                    .setField(CommonOb.GoodFields.IS_SET_SUBSCRIBE, is_set_subscribe) //是否设置通知
                                    .setField(CommonOb.GoodFields.GOODS_SALE_TYPE, goods_sale_type)
                                    .setField(CommonOb.IndexFields.SUBPRICE, subPrice)
                                    .setField(CommonOb.IndexFields.SALE_NUMBER, show_sale_num)
                                    .setField(CommonOb.IndexFields.LASTNUMBER, show_stock_num)
                                    .setField(CommonOb.IndexFields.PERCENT, percent)
                                    .setField(CommonOb.MultipleFields.IMAGE_URL, thumbImg)
                                    .setField(CommonOb.MultipleFields.ID, jsonDataArray.getJSONObject(checkIndex).getIntValue("id"))//秒杀的id
                                    .setField(CommonOb.MultipleFields.GOODS_ID, goodsId)//goods_id
                                    .setField(CommonOb.MultipleFields.ORDER_ID, seckill_id)//seckill_id
                                    .setField(CommonOb.GoodFields.LIST_LABLE, tag_arr)
                                    .setField(CommonOb.MultipleFields.USED_TAG, item.getString("show_stock_num"))
                                    .setField(CommonOb.GoodFields.IS_COUPON_CONVERT, isCoupon_Convert)
                                    .build()
                    );
        }
        // The wrapper is added even when the chosen group has no goods, in which case its LIST is
        // empty.
        list2.add(MultipleItemEntity.builder()
                .setItemType(1044)
                .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                .setField(CommonOb.CommonFields.LIST, list)
                .build());
        return list2;
    }


    /**
     * 转化秒杀数据
     */
    public List<MultipleItemEntity> convertKillData(String script) {
        // Same pattern as convertKillDataIndex: an empty list is returned for a blank script or
        // any exception while parsing or building.
        List<MultipleItemEntity> multipleItemEntity = new ArrayList<>();
        if (!TextUtils.isEmpty(script)) {
            try {
                JSONObject jsonObject = JSON.parseObject(script);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                multipleItemEntity = showData(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return multipleItemEntity;
    }


    /**
     * Flattens all groups into one list of title and goods rows in data order. Example: groups of
     * 2 and 1 goods give title, goods, goods, title, goods, and only the final goods row has
     * EXTEND_1 set to true.
     */
    private List<MultipleItemEntity> showData(JSONArray jsonDataArray) {
        List<MultipleItemEntity> list = new ArrayList<>();
        int matrix_lenth = jsonDataArray.size();
        if (matrix_lenth == 0) {
            return list;
        }
        for (int i = 0; i < matrix_lenth; i++) {
            JSONObject objectList = jsonDataArray.getJSONObject(i);
            JSONArray goodsArray = objectList.getJSONArray("goodsData");
            // A group without goodsData throws here; convertKillData catches it, so the whole
            // result becomes empty, not just that group.
            int item_len = goodsArray.size();


            // A title row opens each group, which keeps the list non-empty for the final flag
            // below.
            list.add(IndexDataConver_BP.getBP_Index_bottom_Title(objectList.getString("name")));

            for (int j = 0; j < item_len; j++) {

                JSONObject item = goodsArray.getJSONObject(j);

                List<GusseLoveLabelConverObject> tag_arr = new ArrayList<>();
                JSONArray lable_list_json = item.getJSONArray("lable_list");
                int tag_len = lable_list_json == null ? 0 : lable_list_json.size();
                for (int l = 0; l < tag_len; l++) {
                    JSONObject lable_item = lable_list_json.getJSONObject(l);
                    GusseLoveLabelConverObject tagObject = IndexDataConver_BP.getBP_GusseLove_Label(lable_item);
                    tag_arr.add(tagObject);
                }
                String thumbImg = item.getString("thumb");
                String title = item.getString("title");
                String subtitle = item.getString("subtitle");
                double shop_price = item.getDoubleValue("shop_price");
                int show_stock_num = item.getIntValue("show_stock_num");
                int isCoupon_Convert = item.getIntValue("is_coupon_convert");
                int show_sale_num = item.getIntValue("show_sale_num");
                double percent = item.getIntValue("percent");
                double subPrice = item.getDoubleValue("diffFee");
                double marketPrice = item.getDoubleValue("market_price");
                double store_price = item.getDoubleValue("store_price");
                double first_store_price = item.getDoubleValue("first_store_price");
                int goodsId = item.getIntValue("id");
                int is_set_subscribe = item.getIntValue("is_set_subscribe");
                int goods_sale_type = item.getIntValue("goods_sale_type");
                int seckill_id = item.getIntValue("seckill_id");
                boolean sell_out = item.getBooleanValue("sell_out");
                String ld = item.getString("long_thumb");
                String platform_type = item.getString("platform_type");

                if (EmptyUtils.isEmpty(ld)) {
                    if (!EmptyUtils.isEmpty(thumbImg)) {
                        ld = thumbImg;
                    } else {
                        ld = "";
                    }
                }


                GoodMaterialConverObject materialObject = new GoodMaterialConverObject();
                materialObject.title = title;
                materialObject.subTitle = subtitle;
                materialObject.price = subPrice + "";
                materialObject.shop_price = shop_price;
                materialObject.store_price = store_price;
                materialObject.picImg = thumbImg;

                // Same field mapping as in showDataIndex, so the flat and keyed forms render each
                // goods row alike.
                list.add
                        (
                                MultipleItemEntity.builder()
                                        .setItemType(104)
                                        .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                                        .setField(CommonOb.MultipleFields.TITLE, title)
                                        .setField(CommonOb.MultipleFields.TEXT, subtitle)
                                        .setField(CommonOb.GoodFields.STORE_PRICE, store_price)//现价
                                        .setField(CommonOb.ExtendFields.EXTEND_2, first_store_price)//划线价格
                                        .setField(CommonOb.GoodFields.SHOP_PRICE, shop_price) //会员价
                                        .setField(CommonOb.GoodFields.ORIGINAL_PRICE, marketPrice) //原价
                                        .setField(CommonOb.GoodFields.IS_SET_SUBSCRIBE, is_set_subscribe) //是否设置通知
                                        .setField(CommonOb.GoodFields.GOODS_SALE_TYPE, goods_sale_type)
                                        .setField(CommonOb.IndexFields.SUBPRICE, subPrice)
                                        .setField(CommonOb.IndexFields.SALE_NUMBER, show_sale_num)
                                        .setField(CommonOb.IndexFields.LASTNUMBER, show_stock_num)
                                        .setField(CommonOb.IndexFields.PERCENT, percent)
                                        .setField(CommonOb.MultipleFields.IMAGE_URL, ld)
                                        .setField(CommonOb.MultipleFields.ID, jsonDataArray.getJSONObject(i).getIntValue("id"))//秒杀的id
                                        .setField(CommonOb.MultipleFields.GOODS_ID, goodsId)//goods_id
                                        .setField(CommonOb.MultipleFields.ORDER_ID, seckill_id)//seckill_id
                                        .setField(CommonOb.GoodFields.LIST_LABLE, tag_arr)
                                        .setField(CommonOb.MultipleFields.USED_TAG, item.getString("show_stock_num"))
                                        .setField(CommonOb.GoodFields.IS_COUPON_CONVERT, isCoupon_Convert)
                                        .setField(CommonOb.ExtendFields.EXTEND_1, false)//是否结束
                                        .setField(CommonOb.ExtendFields.EXTEND_10, sell_out)//已经售空
                                        .setField(CommonOb.GoodFields.MATERIAL_DATA, materialObject)
                                        .setField(CommonOb.ExtendFields.EXTEND_9, platform_type)

                                        .build()
                        );


            }

        }
        // Only the very last row of the whole list is flagged, not the end of each group; the list
        // has at least one title here because an empty array already returned.
        list.get(list.size() - 1).setField(CommonOb.ExtendFields.EXTEND_1, true);
        return list;

    }

}
