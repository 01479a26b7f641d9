package mall.orange.home.entity;

/**
 * Tells shared coupon views which screen or list they are showing, and so which state and actions
 * apply.
 */
public enum CouponType {
    TYPE_INDEX,                 // 首页

    TYPE_ORDER,                 // 订单页

    TYPE_MINE_UNDO,             // 我的未使用

    TYPE_MINE_DOING,            // 我的锁定/正在使用中

    TYPE_MINE_DONE,             // 我的已使用

    TYPE_MINE,                  // 我的

    TYPE_EXCHANGE_FREE_UNDO,    // 兑换记录，待使用

    TYPE_EXCHANGE_FREE_DOING,   // 兑换记录，正在使用的

    TYPE_EXCHANGE_FREE_DONE,    // 兑换记录，已使用的

    // 积分兑换免单的优惠券id
    TYPE_INDEX_EXCHANGE_FREE,

    // 商品详情页积分兑换免单
    TYPE_GOOD_DETAIL_EXCHANGE_FREE,

    // 商品详情页的优惠券
    TYPE_GOOD_DETAIL_COUPON,

    // 新人
    TYPE_NEW_PEOPLE,

    // 优惠券中心
    TYPE_COUPON_CENTER,
}
