/*
 * Builds the profit list request. Callers chain setters for an id cursor, page size, time bounds,
 * list type and pay flag before the request goes to the profit-list path.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

/**
 * 交易明细 列表（销售收益）部分
 */
public class StoreSyApi extends BaseStringHandler implements IRequestApi {


    /**
     * last_id starts at 0 and page_size at 10, so these two always hold a value.
     */
    private int last_id=0;
    private int page_size=10;
    /**
     * Typed as Object, so any value type can be passed for the bounds; each stays null until set.
     */
    private Object begin_at;
    private Object end_at;
    private String list_type;
    private Integer is_pay;



    public StoreSyApi setBegin_at(Object begin_at) {
        this.begin_at = begin_at;
        return this;
    }

    public StoreSyApi setEnd_at(Object end_at) {
        this.end_at = end_at;
        return this;
    }

    public StoreSyApi setList_type(String list_type) {
        this.list_type = list_type;
        return this;
    }

    public StoreSyApi setIs_pay(Integer is_pay) {
        this.is_pay = is_pay;
        return this;
    }
    public StoreSyApi setLast_id(int last_id) {
        this.last_id = last_id;
        return this;
    }

    public StoreSyApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/profit-list";
    }
}
