/*
 * Builds the order management list request. Callers chain setters for an id cursor, a date range,
 * status, user type and a search type and word, and the fields form the query for the order-manage
 * path. The class declares no reply bean.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

/**
 * 订单列表
 */
public class StoreOrderListApi extends BaseStringHandler implements IRequestApi {

    //最后获取id
    private int last_id;

    //开始时间 YYYY-MM-dd
    private String time_start=null;

    //结束时间 YYYY-MM-dd
    private String time_end=null;

    //订单状态 -1全部 1待付款 2待发货 3待收货 4售后中 5售后成功 6已完成 订单关闭
    private int status=-1;

    //下单用户类型 0顾客 1店员 2管理员 3店长 4累计聚合所有角色
    private Integer user_type=null;

    //搜索类型 1根据订单号搜索 2根据下单用户id搜索 3根据下单人名称搜索 4根据下单用户手机号搜索 5根据商品名称搜索 6根据编码搜索
    private String search_type=null;

    //搜索条件
    private String search_word=null;

    public StoreOrderListApi setLast_id(int last_id) {
        this.last_id = last_id;
        return this;
    }

    public StoreOrderListApi setTime_start(String time_start) {
        this.time_start = time_start;
        return this;
    }

    public StoreOrderListApi setTime_end(String time_end) {
        this.time_end = time_end;
        return this;
    }

    public StoreOrderListApi setStatus(int status) {
        this.status = status;
        return this;
    }

    public StoreOrderListApi setUser_type(Integer user_type) {
        this.user_type = user_type;
        return this;
    }

    public StoreOrderListApi setSearch_type(String search_type) {
        this.search_type = search_type;
        return this;
    }

    public StoreOrderListApi setSearch_word(String search_word) {
        this.search_word = search_word;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/order-manage";
    }
}
