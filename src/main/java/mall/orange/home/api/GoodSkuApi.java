/*
 * Describes a request for one item's specification data and the response it returns. setId fills
 * the single request field, and getApi names the endpoint path. The response nests a GoodsBean
 * with item-level price, stock and limit fields plus two lists. In properties, each attribute
 * lists its selectable values; in sku_data, each entry is one concrete combination whose
 * properties string points back at attr_id and value_id from the first list. The beans expose
 * getters only, so their snake_case fields are filled by name from the matching response keys.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品的规格（属性、SKU、库存、限购、退换服务），供选择规格弹窗使用
 */
public class GoodSkuApi implements IRequestApi {

    /**
     * The only request field; it stays 0 until setId is called.
     */
    private int id;

    /**
     * Returns this so the request can be built in one chained expression.
     */
    public GoodSkuApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        // Relative endpoint path, not a full URL.
        return "v1/goods/sku";
    }

    /**
     * Top-level response wrapper; all item data sits under the goods key.
     */
    public static class Bean {

        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {
            private int type;
            /**
             * 0 下架, 2 抢光
             */
            private int status;
            private String thumb;
            /**
             * Prices arrive as strings, here and in SkuDataBean, so any arithmetic on them needs
             * parsing first.
             */
            private String sell_price;
            /**
             * 1 显示库存数量, 否则显示 stock_chinese
             */
            private int stock_type;
            private int show_stock_num;
            private String stock_chinese;
            /**
             * 每单限购，0 为不限
             */
            private int max_num;
            /**
             * Whether the extra service priced by insurance_fee is offered; its getter keeps the
             * key's is_ prefix.
             */
            private boolean is_support_insurance;
            private String insurance_fee;
            /**
             * Attributes in the order the response lists them.
             */
            private List<PropertiesBean> properties;
            /**
             * Each entry's properties string pairs attr_id with value_id; for example "3:11,5:20"
             * means value 11 of attribute 3 together with value 20 of attribute 5.
             */
            private List<SkuDataBean> sku_data;

            public int getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public String getThumb() {
                return thumb;
            }

            public String getSell_price() {
                return sell_price;
            }

            public int getStock_type() {
                return stock_type;
            }

            public int getShow_stock_num() {
                return show_stock_num;
            }

            public String getStock_chinese() {
                return stock_chinese;
            }

            public int getMax_num() {
                return max_num;
            }

            public boolean getIs_support_insurance() {
                return is_support_insurance;
            }

            public String getInsurance_fee() {
                return insurance_fee;
            }

            public List<PropertiesBean> getProperties() {
                return properties;
            }

            public List<SkuDataBean> getSku_data() {
                return sku_data;
            }

            /**
             * 一个属性（如颜色）与它的可选值
             */
            public static class PropertiesBean {
                private int attr_id;
                private String name;
                /**
                 * 该属性的值带有规格图
                 */
                private boolean has_img;
                /**
                 * Options of this attribute; their value_id is what SkuDataBean.properties refers
                 * to.
                 */
                private List<ValuesBean> values;

                public int getAttr_id() {
                    return attr_id;
                }

                public String getName() {
                    return name;
                }

                public boolean getHas_img() {
                    return has_img;
                }

                public List<ValuesBean> getValues() {
                    return values;
                }

                public static class ValuesBean {
                    private int value_id;
                    private String value;
                    private String sku_img;

                    public int getValue_id() {
                        return value_id;
                    }

                    public String getValue() {
                        return value;
                    }

                    public String getSku_img() {
                        return sku_img;
                    }
                }
            }

            /**
             * 一个 SKU：properties 为 "属性id:值id,属性id:值id"
             */
            public static class SkuDataBean {
                private int id;
                private String sell_price;
                private String diff_fee;
                /**
                 * Stock of this combination alone, separate from the item-level show_stock_num.
                 */
                private int show_stock_num;
                private String stock_chinese;
                private String properties;
                private String properties_name;

                public int getId() {
                    return id;
                }

                public String getSell_price() {
                    return sell_price;
                }

                public String getDiff_fee() {
                    return diff_fee;
                }

                public int getShow_stock_num() {
                    return show_stock_num;
                }

                public String getStock_chinese() {
                    return stock_chinese;
                }

                public String getProperties() {
                    return properties;
                }

                public String getProperties_name() {
                    return properties_name;
                }
            }
        }
    }
}
