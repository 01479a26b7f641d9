/*
 * Turns the JSON objects that describe home-page decoration components into MultipleItemEntity
 * models that a multi-type list adapter can render. Each static method reads one component object
 * with fastjson and copies its values into CommonOb field keys on fresh entities. Most methods
 * also set a fixed ITEM_TYPE code, on the container or on each child, to pick a layout. Several
 * methods drop children or return null when a start_at/end_at window does not contain the current
 * time, so callers must handle null results. allItem_byKey works the other way: it searches
 * entities already held by an adapter.
 */
package mall.orange.home.bp;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.entity.CouponType;
import mall.orange.home.entity.FavourableConditionFields;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;

/**
 * The class holds no instance state. Every builder creates new entities on each call; only
 * allItem_byKey writes into entities it did not create.
 */
public class BpModeControl {

    /**
     * None of the methods in this class reads these component ids; the ids sit here next to the
     * builders.
     */
    public static final int SYSTEM_NV_COMPONENT_ID =    2;//导航栏
    public static final int SYSTEM_MF_COMPONENT_ID =    3;//魔方
    public static final int SYSTEM_BANNER_COMPONENT_ID =4;//轮播条
    public static final int SYSTEM_COUPON_COMPONENT_ID =5;//优惠券
    public static final int SYSTEM_TITLE_COMPONENT_ID =6; //标题
    public static final int SYSTEM_GOODS_COMPONENT_ID =7; //商品
    public static final int SYSTEM_TIME_COMPONENT_ID =9; //抢购
    public static final int SYSTEM_LIVE_COMPONENT_ID =11;//直播
    public static final int SYSTEM_SORT_COMPONENT_ID =13;//等比列商品
    public static final int SYSTEM_SPACE_COMPONENT_ID =14;//占位空间
    public static final int SYSTEM_IMG_COMPONENT_ID =15;  //图片
    public static final int SYSTEM_NOTICE_COMPONENT_ID =16;//通知
    public static final int SYSTEM_NEW_COMPONENT_ID =17; //新品
    public static final int SYSTEM_SPECIAL_COMPONENT_ID =18;//专题
    public static final int SYSTEM_WATCH_COMPONENT_ID =19;  //视频集
    public static final int SYSTEM_SHOPER_COMPONENT_ID =20; //店铺
    public static final int SYSTEM_CUSTOMCLICK_COMPONENT_ID =21;//自定义热区
    public static final int SYSTEM_SPECIAL_SUBJECT_COMPONENT_ID =22;//专题
    public static final int SYSTEM_TUAN_COMPONENT_ID = 23;  //团购


    /** 导航栏*/
    public static List<MultipleItemEntity> getNavItemModel(JSONObject object) {
        // A null or empty object gives null, not an empty list. An object without "navs" gives an
        // empty list, because upIndex becomes 0 and the loop is skipped.
        if (EmptyUtils.isNotEmpty(object)) {
        JSONArray jsonArray = object.getJSONArray("navs");
        List<MultipleItemEntity> nvlist = new ArrayList<>();
        int upIndex= jsonArray==null?0:jsonArray.size();
        for (int i = 0; i < upIndex; i++) {
            MultipleItemEntity entity = MultipleItemEntity.builder().build();
            // Elements are read without a null check, so every entry in "navs" must be a JSON
            // object for getString to succeed.
            JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
            String title = jsonObjectItem.getString("title");
            String uuid = jsonObjectItem.getString("uuid");
            String linkParams = jsonObjectItem.getString("linkParams");
            String linkType = jsonObjectItem.getString("linkType");
            String main_color = jsonObjectItem.getString("main_color");
            entity.setField(CommonOb.CommonFields.TEXT, title);
            entity.setField(CommonOb.CommonFields.ID, uuid);
            entity.setField(CommonOb.CommonFields.LINKPARAMS, linkParams);
            entity.setField(CommonOb.CommonFields.LINKTYPE, linkType);
            entity.setField(CommonOb.FontConfig.FONT_COLOR, main_color);
            nvlist.add(entity);
        }
        return nvlist;
    }
        return null;
    }

    public static List<MultipleItemEntity> getBannerList(JSONObject object) {
        // Only main_color is copied, one entity per image in array order. Index i of the result
        // therefore matches imgs[i]; null input gives null.
        if (EmptyUtils.isNotEmpty(object)) {
            JSONArray jsonArray = object.getJSONArray("imgs");
            List<MultipleItemEntity> nvlist = new ArrayList<>();
            int upIndex= jsonArray==null?0:jsonArray.size();
            for (int i = 0; i < upIndex; i++) {
                MultipleItemEntity entity = MultipleItemEntity.builder().build();
                JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                String main_color = jsonObjectItem.getString("main_color");
                entity.setField(CommonOb.FontConfig.FONT_COLOR, main_color);
                nvlist.add(entity);
            }
            return nvlist;
        }
        return null;
    }


    /** 导航图标*/
    public static MultipleItemEntity getNvItemModel(JSONObject object) {
        // ITEM_TYPE is set before the emptiness check, so even a null object yields a typed
        // container that has no icon list and no NUMBER.
        List<MultipleItemEntity> nvlist = new ArrayList<>();
        MultipleItemEntity entitys = MultipleItemEntity.builder().build();
        entitys.setField(CommonOb.MultipleFields.ITEM_TYPE, 22201);
        if (EmptyUtils.isNotEmpty(object)) {
            // getIntValue yields 0 when "rowIconNum" is absent, which sends the count comparison
            // below into its first branch for any list.
            int number = object.getIntValue("rowIconNum");
            JSONArray jsonArray = object.getJSONArray("imgs");
            int up= jsonArray==null?0:jsonArray.size();
            for (int i = 0; i < up; i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                // Null entries in "imgs" are skipped, so the icon list can be shorter than the
                // array.
                if (EmptyUtils.isNotEmpty(json)) {
                String img = json.getString("img"); //图片
                String title = json.getString("title"); //名字
                String color = json.getString("color");//颜色
                String linkParams = json.getString("linkParams");
                String linkType = json.getString("linkType");
                MultipleItemEntity entity = MultipleItemEntity.builder().build();
                entity.setField(CommonOb.MultipleFields.IMAGE_URL, img);
                entity.setField(CommonOb.MultipleFields.TEXT, title);
                entity.setField(CommonOb.MultipleFields.TAG, color);
                entity.setField(CommonOb.CommonFields.LINKTYPE, linkType);
                entity.setField(CommonOb.CommonFields.LINKPARAMS, linkParams);
                nvlist.add(entity);
                }
            }

            // Both branches store the full icon list, and NUMBER ends up equal to rowIconNum
            // either way. For example, 10 icons with rowIconNum 5 gives subList(0,5).size() = 5.
            // With 3 icons and rowIconNum 5, the else branch stores 5 directly.
            int nvsize = nvlist.size();
            if (nvsize >=number) {
                int diff = nvlist.subList(0, number).size();
                List<MultipleItemEntity> Smorelist = nvlist.subList(number, nvsize);
                entitys.setField(CommonOb.NvConfig.CONFIG_NV_S,nvlist);
                entitys.setField(CommonOb.CommonFields.NUMBER,diff);
            } else {
                entitys.setField(CommonOb.NvConfig.CONFIG_NV_S,nvlist);
                entitys.setField(CommonOb.CommonFields.NUMBER,number);
            }
        }
        return entitys;
    }

    /** 占位空间*/
    public static MultipleItemEntity getSpaceItem(JSONObject object) {
        // The container stays untyped when the object is empty. Otherwise the height goes into
        // LEFT and the background color string into TAG, with height 0 when the key is missing.
        MultipleItemEntity entity = MultipleItemEntity.builder().build();
        if (EmptyUtils.isNotEmpty(object)) {
            entity.setField(CommonOb.MultipleFields.ITEM_TYPE,14141401);
            int height = object.getIntValue("height");
            String background_color = object.getString("background_color");
            entity.setField(CommonOb.MultipleFields.LEFT, height);
            entity.setField(CommonOb.MultipleFields.TAG, background_color);
        }
        return entity;
    }

    /** 魔方*/
    public static MultipleItemEntity getMofangItem(JSONObject object) {
        MultipleItemEntity entity = MultipleItemEntity.builder().build();
        if (EmptyUtils.isNotEmpty(object)) {
            // Template ids 1 to 7 map to seven consecutive item types; any other id, including a
            // missing one (0), falls back to the same type as id 1.
            int template_id = object.getIntValue("template_id");
            if (template_id==1){
                entity.setField(CommonOb.MultipleFields.ITEM_TYPE,33301);
            }else if(template_id==2){
                entity.setField(CommonOb.MultipleFields.ITEM_TYPE,33302);
            }else if(template_id==3){
                entity.setField(CommonOb.MultipleFields.ITEM_TYPE,33303);
            }else if(template_id==4){
                entity.setField(CommonOb.MultipleFields.ITEM_TYPE,33304);
            }else if (template_id==5){
                entity.setField(CommonOb.MultipleFields.ITEM_TYPE,33305);
            }else if(template_id==6){
                entity.setField(CommonOb.MultipleFields.ITEM_TYPE,33306);
            }else if (template_id==7){
                entity.setField(CommonOb.MultipleFields.ITEM_TYPE,33307);
            }else{
                entity.setField(CommonOb.MultipleFields.ITEM_TYPE,33301);
            }
            JSONArray jsonArray = object.getJSONArray("imgs");
            int size=jsonArray==null?0:jsonArray.size();
            List<MultipleItemEntity> itemEntities = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                MultipleItemEntity item = MultipleItemEntity.builder().build();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String img = jsonObject.getString("img");
                int imgHeight = jsonObject.getIntValue("imgHeight");
                int imgWidth = jsonObject.getIntValue("imgWidth");
                // getLongValue returns 0 for a missing key, and boxing it makes the value
                // non-null. A missing start or end therefore reaches the else branch and the image
                // is kept with no time limit.
                Long currenttime = System.currentTimeMillis();
                Long start_at = jsonObject.getLongValue("start_at");
                Long end_at = jsonObject.getLongValue("end_at");
                item.setField(CommonOb.MultipleFields.IMAGE_URL,img);
                item.setField(CommonOb.ExtendFields.EXTEND_1,imgHeight);
                item.setField(CommonOb.ExtendFields.EXTEND_2,imgWidth);
                String linkType = jsonObject.getString("linkType");
                item.setField(CommonOb.CommonFields.LINKTYPE,linkType);
                String linkParams = jsonObject.getString("linkParams");
                item.setField(CommonOb.CommonFields.LINKPARAMS,linkParams);

                // When both bounds are set, the image is kept only strictly inside the window.
                // With start 1000 and end 2000, a current time of 1500 keeps it; 1000 or 2500
                // drops it.
                if (EmptyUtils.isNotEmpty(start_at)&&EmptyUtils.isNotEmpty(end_at)&& start_at!=0 &&end_at!=0){
                    if (start_at<currenttime&&currenttime<end_at){
                        itemEntities.add(item);
                    }
                }else{
                    itemEntities.add(item);
                }
            }
            entity.setField(CommonOb.CommonFields.LIST,itemEntities);
            // The list is stored first, but if every image was filtered out, or "imgs" was
            // missing, the method returns null instead of the entity.
            if (itemEntities.size() == 0) {
                return null;
            }
        }
        return entity;
    }

    /** 标题*/
    public static MultipleItemEntity getTitleItem(JSONObject object) {
        // The type is set even for empty input. Missing numeric and boolean keys default to 0 and
        // false through getIntValue and getBooleanValue.
        MultipleItemEntity entity = MultipleItemEntity.builder().build();
        entity.setField(CommonOb.MultipleFields.ITEM_TYPE,66601);
        if (EmptyUtils.isNotEmpty(object)) {
            String title = object.getString("title");
            int position = object.getIntValue("position");
            String fontColor = object.getString("fontColor");  //颜色
            int bold = object.getIntValue("isBold");//是否加粗
            boolean link = object.getBooleanValue("link");//是否显示链接
            int fontSize = object.getIntValue("fontSize");//字体大小
            String linkText = object.getString("linkText");
            String linkType = object.getString("linkType");
            String linkParams = object.getString("linkParams");

            entity.setField(CommonOb.MultipleFields.TEXT, title);
            entity.setField(CommonOb.FontConfig.FONT_POSITION,position);
            entity.setField(CommonOb.FontConfig.FONT_COLOR,fontColor);
            entity.setField(CommonOb.FontConfig.FONT_BOLD,bold);
            entity.setField(CommonOb.FontConfig.FONT_LINK,link);
            entity.setField(CommonOb.FontConfig.FONT_SIZE,fontSize);
            entity.setField(CommonOb.FontConfig.FONT_LINK_TEXT,linkText);
            entity.setField(CommonOb.CommonFields.LINKTYPE,linkType);
            entity.setField(CommonOb.CommonFields.LINKPARAMS,linkParams);
        }
        return entity;
    }

    /** 通知*/
    public static MultipleItemEntity getNoticeItem(JSONObject object) {
        MultipleItemEntity entity = MultipleItemEntity.builder().build();
        entity.setField(CommonOb.MultipleFields.ITEM_TYPE,16161601);
        // getLong returns null for a missing key, unlike getLongValue elsewhere in this class.
        // Null is then caught by the isNotEmpty checks below.
        Long start_at = object == null ? null : object.getLong("start_at");
        Long end_at = object == null ? null : object.getLong("end_at");
        Long currenttime = System.currentTimeMillis();
        if (EmptyUtils.isNotEmpty(object)) {
            String text = object.getString("text");
            Long start_at1 = object.getLong("start_at");
            Long end_at1 = object.getLong("end_at");
            String linkType = object.getString("linkType");
            String linkParams = object.getString("linkParams");
            entity.setField(CommonOb.CommonFields.TEXT, text);
            // The raw start and end timestamps are also kept on the entity under EXTEND_1 and
            // EXTEND_2.
            entity.setField(CommonOb.ExtendFields.EXTEND_1, start_at1);
            entity.setField(CommonOb.ExtendFields.EXTEND_2, end_at1);
            entity.setField(CommonOb.CommonFields.LINKTYPE,linkType);
            entity.setField(CommonOb.CommonFields.LINKPARAMS,linkParams);
        }
        // The window decides for the whole notice. If either bound is null or 0, the entity is
        // returned as is; otherwise it is returned only when start < now < end, and null is
        // returned outside that window.
        if (EmptyUtils.isNotEmpty(start_at)&&EmptyUtils.isNotEmpty(end_at)&&start_at!=0&& end_at!=0){
            if (start_at<currenttime&&currenttime<end_at){
                return entity;
            }else{
                return null;
            }
        }else{
            return entity;
        }
    }

    /** 图片*/
    public static MultipleItemEntity getImgItem(JSONObject object) {
        MultipleItemEntity entity = MultipleItemEntity.builder().build();
        // The container type is fixed. Each child gets its own type from template_id inside the
        // loop, with ids other than 2 and 3 using the same type as 1.
        entity.setField(CommonOb.MultipleFields.ITEM_TYPE,15151500);
        if (EmptyUtils.isNotEmpty(object)) {
            int template_id = object.getIntValue("template_id");
            JSONArray jsonArray = object.getJSONArray("imgs");
            int size=jsonArray==null?0:jsonArray.size();
            List<MultipleItemEntity> itemEntities = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                MultipleItemEntity item = MultipleItemEntity.builder().build();
                if (template_id == 1) {

                    item.setField(CommonOb.MultipleFields.ITEM_TYPE, 15151501);
                }else if (template_id==2) {
                    item.setField(CommonOb.MultipleFields.ITEM_TYPE, 15151502);
                }else if (template_id == 3){
                    item.setField(CommonOb.MultipleFields.ITEM_TYPE, 15151503);
                }else{
                    item.setField(CommonOb.MultipleFields.ITEM_TYPE, 15151501);
                }
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Long start_at = jsonObject.getLongValue("start_at");
                Long end_at = jsonObject.getLongValue("end_at");
                Long currenttime = System.currentTimeMillis();
                String img = jsonObject.getString("img");
                item.setField(CommonOb.MultipleFields.IMAGE_URL, img);
                String linkType = jsonObject.getString("linkType");
                item.setField(CommonOb.CommonFields.LINKTYPE, linkType);
                String linkParams = jsonObject.getString("linkParams");
                item.setField(CommonOb.CommonFields.LINKPARAMS, linkParams);

                // Each image's own width and height are stored first; they are overwritten below
                // once filtering is done.
                item.setField(CommonOb.ExtendFields.EXTEND_13,jsonArray.getJSONObject(i).getIntValue("imgWidth"));
                item.setField(CommonOb.ExtendFields.EXTEND_14,jsonArray.getJSONObject(i).getIntValue("imgHeight"));
                if (EmptyUtils.isNotEmpty(start_at)&&EmptyUtils.isNotEmpty(end_at)&& start_at!=0 &&end_at!=0){
                    if (start_at<currenttime&&currenttime<end_at){
                        itemEntities.add(item);
                    }
                }else{
                    itemEntities.add(item);
                }
            }
            entity.setField(CommonOb.CommonFields.LIST,itemEntities);
            // After filtering, every kept image takes the width and height of the first kept
            // image. For example, kept sizes 750x300 and 750x400 both become 750x300. The casts
            // work because EXTEND_13 and EXTEND_14 were stored as int values above.
            int isze = itemEntities.size();
            if (isze>0){
                List<MultipleItemEntity> entitys = new ArrayList<>();
                MultipleItemEntity entity1 = itemEntities.get(0);
                int extend13 = (int) entity1.getField(CommonOb.ExtendFields.EXTEND_13);
                int extend14 = (int) entity1.getField(CommonOb.ExtendFields.EXTEND_14);
                for (int i=0;i<isze;i++){
                    MultipleItemEntity entity2 = itemEntities.get(i);
                    entity2.setField(CommonOb.ExtendFields.EXTEND_13,extend13);
                    entity2.setField(CommonOb.ExtendFields.EXTEND_14,extend14);
                    entitys.add(entity2);
                }
                entity.setField(CommonOb.CommonFields.LIST,entitys);
            }

            // As with the cube component, no image inside its window (or no "imgs" at all) makes
            // the method return null.
            if (itemEntities.size() == 0) {
                return null;
            }
        }
        return entity;
    }

    /** 新品*/
    public static MultipleItemEntity getNewsItem(JSONObject object)  {
        // The object is used without a null check, so callers must pass a non-null goods object.
        MultipleItemEntity entity = MultipleItemEntity.builder().build();
        String thumb = object.getString("thumb");
        String shoper_price = object.getString("shop_price");
        String market_price = object.getString("market_price");
        String store_price = object.getString("store_price");
        entity.setField(CommonOb.MultipleFields.IMAGE_URL,thumb);
        entity.setField(CommonOb.GoodFields.SHOP_PRICE,shoper_price);
        entity.setField(CommonOb.GoodFields.ORIGINAL_PRICE,market_price);
        entity.setField(CommonOb.GoodFields.STORE_PRICE,store_price);
        entity.setField(CommonOb.MultipleFields.IMAGE_URL,thumb);
        entity.setField(CommonOb.MultipleFields.ID,object.getString("id"));
        entity.setField(CommonOb.GoodFields.STOCK,object.getIntValue("stock"));
        // The sold-out flag is stored as a boolean under STATUS, false when the key is missing.
        entity.setField(CommonOb.MultipleFields.STATUS,object.getBooleanValue("sell_out"));
        return entity;
    }

    /**
     * 按条目类型查找第一个条目，并记录其位置
     * @param adapter
     * @param state
     * @return
     */
    public static MultipleItemEntity allItem_byKey(BaseQuickAdapter adapter, int state) {
        // The scan is linear over the adapter's data and stops at the first entity whose item type
        // equals state. That entity gets its list index written into POSITION, so the adapter's
        // own data is changed. A null adapter, empty data or no match gives null.
        if(adapter!=null){
            List<MultipleItemEntity> entities=adapter.getData();
            if(entities!=null&&entities.size()>0){
                for(int i=0;i<entities.size();i++){
                    MultipleItemEntity entity= entities.get(i);
                    if(EmptyUtils.isNotEmpty(entity)&&entity.getItemType()==state){
                        entity.setField(CommonOb.GoodFields.POSITION,i);
                        return entity;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 优惠券
     * @param response
     * @param itemType
     * @return
     */
    public static MultipleItemEntity getCouponItem(JSONObject response,int itemType){

        // The response is dereferenced directly, so it must be non-null.
        String start_at = response.getString("start_at");//开始时间
        String endtime = response.getString("end_at");//endtime;
        double max = response.getDoubleValue("max");//max;
        String money = response.getString("money");
        int id = response.getIntValue("id");//编号
        String cid = response.getString("cid");
        String info = response.getString("info");//info;
        String time = response.getString("time");

        String name = response.getString("name");//name;
        String remark = response.getString("remark");//remark;
        // containsKey decides the fallback: when "coupon_name" is absent, name is used. When the
        // key is present with a null value, the text is null.
        String couponName = response .containsKey("coupon_name")?response.getString("coupon_name"):name;
        String limit = response.getString("limit");
        String type = response.getString("type");
        int expireFlag = response.getIntValue("expire_flag");
        int pick_up = response.getIntValue("mac_status");

        // max is stored as the string form of a double, so 50 becomes "50.0". expire_flag becomes
        // a boolean that is true only for 1. TAG always starts as false.
        MultipleItemEntity item = MultipleItemEntity.builder()
                .setField(CommonOb.MultipleFields.ITEM_TYPE, itemType)
                .setField(CommonOb.MultipleFields.TITLE, remark)
                .setField(CommonOb.MultipleFields.TEXT, couponName)
                .setField(CommonOb.MultipleFields.TIME,time)
                .setField(FavourableConditionFields.CONDITION,limit)
                .setField(FavourableConditionFields.MINUS_PRICE,money)
                .setField(FavourableConditionFields.MAX,String.valueOf(max))
                .setField(FavourableConditionFields.END_TIME,endtime)
                .setField(CommonOb.MultipleFields.ID,id)
                .setField(CommonOb.MultipleFields.GOODS_ID, cid)
                .setField(CommonOb.MultipleFields.TAG,false)
                .setField(CommonOb.ExtendFields.EXTEND_14,expireFlag==1)//是否过期 1过期
                .setField(CommonOb.ExtendFields.EXTEND_16,type)
                .setField(CommonOb.ExtendFields.EXTEND_1,pick_up)
                .build();
        // mac_status 1 and 2 map to their own coupon states. Every other value, including a
        // missing key read as 0, maps to TYPE_MINE_DONE.
        if(pick_up == 1){
            item.setField(CommonOb.MultipleFields.STATUS,CouponType.TYPE_MINE_UNDO);
        }else if(pick_up == 2){
            item.setField(CommonOb.MultipleFields.STATUS,CouponType.TYPE_MINE_DOING);
        }else{
            item.setField(CommonOb.MultipleFields.STATUS,CouponType.TYPE_MINE_DONE);
        }
        return item;
    }


    /** 专题*/
    public static MultipleItemEntity getSpecialItem(Context context,JSONObject object) {
        // The object is used without a null check. Missing left or right arrays produce empty
        // lists.
        JSONArray jsonArray = object.getJSONArray("imgsLeft");
        JSONArray jsonArray1 = object.getJSONArray("imgsRight");
        int size1=jsonArray==null?0:jsonArray.size();
        MultipleItemEntity entity = MultipleItemEntity.builder().build();
        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 18181801);
        List<MultipleItemEntity> bannerItems = new ArrayList<>();
        // The crop suffix is built once from two dimension resources converted to pixels and
        // formatted into a string resource. It is then appended to every left image URL, so all
        // left images request the same size.
        int ws = ScreenUtils.dp2PxByIntSystem(context,R.dimen.dp_160);
        int hs = ScreenUtils.dp2PxByIntSystem(context,R.dimen.dp_240);
        String url = String.format(context.getString(R.string.String_image_url_crop_info),ws,hs,ws,hs);

        for (int k = 0; k < size1; k++) {
            MultipleItemEntity entity1 = MultipleItemEntity.builder().build();
            JSONObject jsonObject = jsonArray.getJSONObject(k);
            String imgs = jsonObject.getString("img");

            String nurl = imgs+url;
            entity1.setField(CommonOb.MultipleFields.IMAGE_URL, nurl);
            // Each left banner item gets item type 2 for the banner adapter that renders BANNERS.
            entity1.setField(CommonOb.MultipleFields.ITEM_TYPE, 2);
            String linkType = jsonObject.getString("linkType");
            entity1.setField(CommonOb.CommonFields.LINKTYPE,linkType);
            String linkParams = jsonObject.getString("linkParams");
            entity1.setField(CommonOb.CommonFields.LINKPARAMS,linkParams);
            bannerItems.add(entity1);
        }

        int size2=jsonArray1==null?0:jsonArray1.size();
        List<MultipleItemEntity> itemEntities = new ArrayList<>();
        for (int i = 0; i < size2; i++) {
            JSONObject Item = jsonArray1.getJSONObject(i);

            String imgs = Item.getString("img");
            MultipleItemEntity entity1 = MultipleItemEntity.builder().build();
            // Right-side images keep their URL unchanged, with no crop suffix, and it is stored
            // under LEFT rather than IMAGE_URL.
            entity1.setField(CommonOb.MultipleFields.LEFT,imgs);
            String linkType = Item.getString("linkType");
            entity1.setField(CommonOb.CommonFields.LINKTYPE,linkType);
            String linkParams = Item.getString("linkParams");
            entity1.setField(CommonOb.CommonFields.LINKPARAMS,linkParams);
            itemEntities.add(entity1);
        }

        entity.setField(CommonOb.MultipleFields.BANNERS, bannerItems);
        entity.setField(CommonOb.CommonFields.LIST, itemEntities);
        return entity;
    }

    /**
     * 店铺
     * @param object
     * @return
     */
    public static MultipleItemEntity getShoperItem(JSONObject object) {
        // Null or empty input gives null; otherwise the shop entity is always returned, even with
        // no labels or goods.
        if (EmptyUtils.isNotEmpty(object)) {
            MultipleItemEntity entity = MultipleItemEntity.builder().build();

            JSONArray shopper_tag = object.getJSONArray("labels");
            int size1=shopper_tag==null?0:shopper_tag.size();

            List<MultipleItemEntity> tagb = new ArrayList<>();
            List<MultipleItemEntity> tagt = new ArrayList<>();
            // Every label goes into tagt, whatever its show_position, which is kept on each label
            // under TAG. Colors go into EXTEND_1 to EXTEND_3 in the order back, font, line.
            for (int i = 0; i < size1; i++) {
                JSONObject jsonObject = shopper_tag.getJSONObject(i);
                String label = jsonObject.getString("label");
                String back_color = jsonObject.getString("back_color");
                String font_color = jsonObject.getString("font_color");
                String line_color = jsonObject.getString("line_color");
                int show_position = jsonObject.getIntValue("show_position");
                MultipleItemEntity entity1 = MultipleItemEntity.builder().build();
                entity1.setField(CommonOb.MultipleFields.NAME,label);
                entity1.setField(CommonOb.ExtendFields.EXTEND_1,back_color);
                entity1.setField(CommonOb.ExtendFields.EXTEND_2,font_color);
                entity1.setField(CommonOb.ExtendFields.EXTEND_3,line_color);
                entity1.setField(CommonOb.MultipleFields.TAG,show_position);
                tagt.add(entity1);
            }

            JSONArray goods = object.getJSONArray("goods");
            int size2=goods==null?0:goods.size();
            List<MultipleItemEntity> itemEntities = new ArrayList<>();
            for (int i = 0; i < size2; i++) {
                JSONObject jsonObject = goods.getJSONObject(i);
                String display_price = jsonObject.getString("display_price");
                String title = jsonObject.getString("title");
                int id = jsonObject.getIntValue("id");
                String thumb = jsonObject.getString("thumb");
                MultipleItemEntity entity1 = MultipleItemEntity.builder().build();
                entity1.setField(CommonOb.CommonFields.ID,id);
                entity1.setField(CommonOb.CommonFields.TEXT,title);
                entity1.setField(CommonOb.MultipleFields.IMAGE_URL,thumb);
                entity1.setField(CommonOb.ShopCartItemFields.PRICE,display_price);
                itemEntities.add(entity1);
            }

            // ID holds the "supplier_id" value and GOODS_ID holds the shop's own "id", so readers
            // must use these keys in that pairing.
            entity.setField(CommonOb.CommonFields.ID, object.getString("supplier_id"));
            entity.setField(CommonOb.ShopCartItemFields.GOODS_ID, object.getString("id"));
            entity.setField(CommonOb.MultipleFields.NAME, object.getString("name"));
            entity.setField(CommonOb.MultipleFields.IMAGE_URL, object.getString("logo"));
            entity.setField(CommonOb.ConfigTab.CONFIG_TAG_B, tagb);
            entity.setField(CommonOb.ConfigTab.CONFIG_TAG_T, tagt);
            entity.setField(CommonOb.CommonFields.LIST, itemEntities);
            return entity;
        }
        return null;
    }

    /**
     * 视频集合
     * @param object
     * @return
     */
    public static MultipleItemEntity getWatchItem(JSONObject object) {
        // Null input gives null; otherwise the fields are copied as they are, with the video
        // address under EXTEND_14 and posterSource as an int under STATUS.
        if (EmptyUtils.isNotEmpty(object)) {
            MultipleItemEntity entity = MultipleItemEntity.builder().build();
            entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 19191901);
            entity.setField(CommonOb.CommonFields.TITLE, object.getString("title"));
            entity.setField(CommonOb.CommonFields.AVATAR, object.getString("avatar"));
            entity.setField(CommonOb.MultipleFields.NAME, object.getString("publisher"));
            entity.setField(CommonOb.ExtendFields.EXTEND_14, object.getString("video"));
            entity.setField(CommonOb.CommonFields.TIME, object.getString("videoTimeFormat"));
            entity.setField(CommonOb.MultipleFields.STATUS, object.getIntValue("posterSource"));
            entity.setField(CommonOb.MultipleFields.IMAGE_URL, object.getString("poster"));
            return entity;
        }
        return null;
    }

    /**
     * 自定义热区图片
     * @return
     */
    public static MultipleItemEntity getCustomImgClick(JSONObject object) {
        // The early return makes the later emptiness check always pass, so ITEM_TYPE, the image
        // and the regions list are always set on the entity that is returned.
        if (EmptyUtils.isEmpty(object)) {
            return null;
        }
        MultipleItemEntity entity = MultipleItemEntity.builder().build();
        // Missing bounds read as 0 through getLongValue, and 0 disables the time window in the
        // final check.
        Long start_at = object.getLongValue("start_at");
        Long end_at = object.getLongValue("end_at");
        Long currenttime = System.currentTimeMillis();
        if (EmptyUtils.isNotEmpty(object)) {
            entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 21212101);
            entity.setField(CommonOb.MultipleFields.IMAGE_URL, object.getString("img"));
            entity.setField(CommonOb.ExtendFields.EXTEND_1,object.getIntValue("imgWidth"));
            entity.setField(CommonOb.ExtendFields.EXTEND_2,object.getIntValue("imgHeight"));

            JSONArray jsonArray = object.getJSONArray("regions");
            int size=jsonArray==null?0:jsonArray.size();
            List<MultipleItemEntity> itemEntities = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MultipleItemEntity item = MultipleItemEntity.builder().build();

                // Each hotspot rectangle is stored as left, top, width and height in EXTEND_1 to
                // EXTEND_4, next to the image width and height the container keeps in EXTEND_1 and
                // EXTEND_2.
                item.setField(CommonOb.ExtendFields.EXTEND_1, jsonObject.getIntValue("left"));
                item.setField(CommonOb.ExtendFields.EXTEND_2, jsonObject.getIntValue("top"));
                item.setField(CommonOb.ExtendFields.EXTEND_3, jsonObject.getIntValue("width"));
                item.setField(CommonOb.ExtendFields.EXTEND_4, jsonObject.getIntValue("height"));
                String linkType = jsonObject.getString("linkType");
                item.setField(CommonOb.CommonFields.LINKPARAMS,jsonObject.getString("linkParams"));
                item.setField(CommonOb.CommonFields.LINKTYPE,linkType);
                itemEntities.add(item);
            }
            entity.setField(CommonOb.CommonFields.LIST,itemEntities);
        }
        // The window applies to the whole hotspot image. With start 1000 and end 2000, a current
        // time of 1999 returns the entity, while 2000 returns null because the comparison is
        // strict.
        if (EmptyUtils.isNotEmpty(start_at)&&EmptyUtils.isNotEmpty(end_at)&& start_at!=0 &&end_at!=0){
            if (start_at<currenttime&&currenttime<end_at){
                return entity;
            }else{
                return null;
            }
        }else{
            return entity;
        }
    }
}
