/*
 * Describes the paged request for a product's share-copy list at "v1/goods/material-list", taking
 * a product id and a page number. Each response entry reuses the detail page's MaterialBean fields
 * and adds a creation time.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品的发圈文案列表，分页
 */
public class CommentListApi implements IRequestApi {

    private int id;
    /**
     * Page numbering starts at 1 unless setPage changes it.
     */
    private int page = 1;

    public CommentListApi setId(int id) {
        this.id = id;
        return this;
    }

    public CommentListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/material-list";
    }

    public static class Bean {

        private List<MaterialListBean> material_list;

        public List<MaterialListBean> getMaterial_list() {
            return material_list;
        }

        /**
         * 一条文案，另有发布时间
         */
        public static class MaterialListBean extends GoodDetailApi.Bean.GoodsBean.MaterialBean {
            private String created_at;

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
