/*
 * Distinct integer codes for the kinds of rows on a goods detail page, from banner and info header
 * to parameters, comments, store, after-sale, video and title spacing. The codes are not
 * contiguous: 5 is unassigned and the complex parameter table uses 9.
 */
package mall.orange.home.other;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GoodDetailItemType {
    /**
     * 循环滚动图片，底部文字提示
     */
    int BANNER = 1;
    /**
     * 商品信息头部-价格、名称等信息
     */
    int GOOD_INFO = 2;
    /**
     * sku 型号信息
     */
    int GOOD_SKU = 3;
    /**
     * 商品参数比较简单，采用表格形式，一行一个
     */
    int GOOD_PARAMS_SIMPLE = 4;
    /**
     * 商品参数比较复杂，采用表格形式，一行三个
     */
    int GOOD_PARAMS_COMPLEX = 9;
    /**
     * 显示第一条好评
     */
    int GOOD_COMMENT = 6;
    /**
     * 图片信息—富文本
     */
    int GOOD_DETAIL = 7;
    /**
     * 店铺等级
     */
    int GOOD_STORE = 8;
    /**
     * 售后服务等信息
     */
    int GOOD_AFTER_SALE = 10;
    /**
     * 视频
     */
    int GOOD_VIDEO = 11;
    /**
     * title,主要处理间距
     */
    int GOOD_TITLE = 12;
}
