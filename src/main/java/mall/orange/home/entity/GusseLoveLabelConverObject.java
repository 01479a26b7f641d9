package mall.orange.home.entity;

/**
 * desc   : 商品标签（名称、背景色、文字色），由 IndexDataConver_BP.getBP_GusseLove_Label 转换而来；
 *          MultipleItemEntity 即其实现
 */
public interface GusseLoveLabelConverObject {
}
