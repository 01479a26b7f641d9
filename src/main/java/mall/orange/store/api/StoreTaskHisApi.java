/*
 * Builds the task history request with page, page size and status, chained through setters and
 * sent to the history-list path.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

/**
 * 任务历史
 */
public class StoreTaskHisApi extends BaseStringHandler implements IRequestApi {

    /**
     * Paging starts at page 1 with 10 rows. status is an Integer left null until setStatus is
     * called.
     */
    private int page = 1;
    private int page_size = 10;
    private Integer status = null;


    public StoreTaskHisApi setPage(int page) {
        this.page = page;
        return this;
    }

    public StoreTaskHisApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public StoreTaskHisApi setStatus(Integer status) {
        this.status = status;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/shop-task/history-list";
    }
}
