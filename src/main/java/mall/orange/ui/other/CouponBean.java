/*
 * Holds one coupon as mutable fields with getters and setters, keeping money, limit and dates as
 * strings. The two nested annotations only group string constants, and CouponPath's values match
 * the kinds listed on coupon_path.
 */
package mall.orange.ui.other;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CouponBean {

    /**
     * Boxed Integer, so id and cid read as null until set, and unboxing such a null throws
     * NullPointerException.
     */
    private Integer id;
    private Integer cid;
    private String name;
    private String description;
    //可用条件
    private String limit_money;
    //金额
    private String money;
    //过期时间
    private String end_at;
    //center优惠券中心列表的优惠券 my我的优惠券列表中的优惠券 use购物车中使用的优惠券 guo过期优惠券 good选择优惠券
    private String coupon_path;
    //过期时间是否大于线上时间
    private String status;
    /**
     * Starts false and changes only through setSelected; the getter is named isSelected, following
     * the boolean bean convention.
     */
    private boolean isSelected;
    private List<Integer> use_goods_arr;

    private String get_end_at;


    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The list is stored as given and returned as is, so later changes made by a caller show up in
     * this bean.
     */
    public void setUse_goods_arr(List<Integer> use_goods_arr) {
        this.use_goods_arr = use_goods_arr;
    }

    public List<Integer> getUse_goods_arr() {
        return use_goods_arr;
    }

    public void setCoupon_path(String coupon_path) {
        this.coupon_path = coupon_path;
    }

    public String getCoupon_path() {
        return coupon_path;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public Integer getCid() {
        return cid;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLimit_money() {
        return limit_money;
    }

    public void setLimit_money(String limit_money) {
        this.limit_money = limit_money;
    }

    public String getGet_end_at() {
        return get_end_at;
    }

    public void setGet_end_at(String get_end_at) {
        this.get_end_at = get_end_at;
    }

    /**
     * With SOURCE retention the compiler drops these annotations; the members are implicitly
     * public static final String constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CouponStatus {
        // 过期
        String GUO = "guo";
        // 无
        String NORMAL = "";
        //未开始
        String NO_START = "no_start";
    }

    /**
     * PATH_GUO and CouponStatus.GUO hold the same string "guo", so the two groups cannot be told
     * apart by that value alone.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CouponPath {
        //优惠券中心
        String PATH_CENTER = "center";
        //我的优惠券
        String PATH_MY = "my";
        //购物车优惠券
        String PATH_USE = "use";
        //过期优惠券
        String PATH_GUO = "guo";
        //选择优惠券
        String PATH_GOOD_CHOOSE = "good";
    }
}
