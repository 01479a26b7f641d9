/*
 * Describes the request for one product's detail at "v1/goods/detail" and the shape of its
 * response. GoodDetailActivity builds its rows from GoodsBean, and its type and status fields
 * choose the bottom buttons. Nested beans hold parameter pairs, service names, share copy and
 * detail videos, and CommentListApi reuses MaterialBean for its list entries.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品详情：商品信息、参数、保障、店铺、发圈文案、详情图文与售后说明
 */
public class GoodDetailApi implements IRequestApi {

    /**
     * The product id, set through the chained setter before the request is sent.
     */
    private int id;

    public GoodDetailApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/detail";
    }

    public static class Bean {

        /**
         * The response wraps the product in a single goods field.
         */
        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        /**
         * The detail page reads imgs, param, material and detail_video without null checks, so it
         * expects these lists to be present, even if empty.
         */
        public static class GoodsBean {
            private int id;
            /**
             * 4 积分商品，其余为普通商品
             */
            private int type;
            /**
             * GoodStatus: 0 下架, 1 预售, 2 售罄, 10 在售
             */
            private int status;
            private String title;
            private String subtitle;
            private String thumb;
            /**
             * Banner images, shown after the video entry, if there is one.
             */
            private List<String> imgs;
            /**
             * An empty value means the banner has no video entry; video_image is its cover.
             */
            private String video;
            private String video_image;
            /**
             * Prices are kept as display strings; the client does no arithmetic on them.
             */
            private String sell_price;
            private String show_price;
            private String show_price_chinese;
            private String share_title;
            private String share_thumb;
            /**
             * 距开始 / 距结束的秒数，0 为没有
             */
            private int format_start_time;
            /**
             * Used for the countdown only when format_start_time is 0.
             */
            private int format_end_time;
            /**
             * Each non-empty list gets its own titled section on the detail page.
             */
            private List<ParamBean> param;
            private List<ServiceBean> service;
            private String store_username;
            private String store_useravatar;
            /**
             * An empty value means the page shows no store row.
             */
            private String store_info;
            private List<MaterialBean> material;
            private List<DetailVideoBean> detail_video;
            /**
             * An HTML fragment that the page wraps in a full page with viewport and image-width
             * rules; after_sale is treated the same way.
             */
            private String content;
            private String after_sale;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getThumb() {
                return thumb;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public String getVideo() {
                return video;
            }

            public String getVideo_image() {
                return video_image;
            }

            public String getSell_price() {
                return sell_price;
            }

            public String getShow_price() {
                return show_price;
            }

            public String getShow_price_chinese() {
                return show_price_chinese;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_thumb() {
                return share_thumb;
            }

            public int getFormat_start_time() {
                return format_start_time;
            }

            public int getFormat_end_time() {
                return format_end_time;
            }

            public List<ParamBean> getParam() {
                return param;
            }

            public List<ServiceBean> getService() {
                return service;
            }

            public String getStore_username() {
                return store_username;
            }

            public String getStore_useravatar() {
                return store_useravatar;
            }

            public String getStore_info() {
                return store_info;
            }

            public List<MaterialBean> getMaterial() {
                return material;
            }

            public List<DetailVideoBean> getDetail_video() {
                return detail_video;
            }

            public String getContent() {
                return content;
            }

            public String getAfter_sale() {
                return after_sale;
            }

            public static class ParamBean {
                /**
                 * One product parameter as a key and value pair.
                 */
                private String key;
                private String value;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }
            }

            public static class ServiceBean {
                /**
                 * One service guarantee, by name only.
                 */
                private String name;

                public String getName() {
                    return name;
                }
            }

            /**
             * 发圈文案（评论）
             */
            public static class MaterialBean {
                /**
                 * Author avatar and nickname, text with an emoji form, an image URL list and a
                 * video URL.
                 */
                private String avatar;
                private String nickname;
                private String content;
                private String emoji_content;
                private List<String> img;
                private String video;

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getContent() {
                    return content;
                }

                public String getEmoji_content() {
                    return emoji_content;
                }

                public List<String> getImg() {
                    return img;
                }

                public String getVideo() {
                    return video;
                }
            }

            public static class DetailVideoBean {
                /**
                 * A detail video URL and its dimensions, given as doubles.
                 */
                private String url;
                private double width;
                private double height;

                public String getUrl() {
                    return url;
                }

                public double getWidth() {
                    return width;
                }

                public double getHeight() {
                    return height;
                }
            }
        }
    }
}
