/*
 * Requests the sharing data for one item and describes the response: a GoodsBean holding title,
 * subtitle, images, prices and an end time. setId sets the single request field and returns this
 * for chaining.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 商品分享海报：商品标题、图片、价格与活动时间
 */
public class ShareGoodApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/share/goods-share";
    }

    private int id; // 商品id

    public ShareGoodApi setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * Response wrapper; all item data sits under the goods key.
     */
    public static class Bean {
        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {
            private String title;
            private String subtitle;
            private String thumb;
            private String share_title; // 小程序分享标题
            private String share_thumb; // 小程序分享图
            private String show_price; // 划线价
            private String show_price_chinese; // 划线价名称
            /**
             * Kept as a string, like show_price, so comparing the two prices needs parsing first.
             */
            private String sell_price;
            /**
             * It arrives as a string, so any time arithmetic needs parsing first.
             */
            private String end_at; // 活动结束时间

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getThumb() {
                return thumb;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_thumb() {
                return share_thumb;
            }

            public String getShow_price() {
                return show_price;
            }

            public String getShow_price_chinese() {
                return show_price_chinese;
            }

            public String getSell_price() {
                return sell_price;
            }

            public String getEnd_at() {
                return end_at;
            }
        }
    }
}
