package mall.orange.home.entity;

/**
 * Keys for the parts of a discount condition.
 */
public enum FavourableConditionFields {

    /**
     * 减免金额
     */
    MINUS_PRICE,

    /**
     * 减免条件金额
     */
    CONDITION,

    /**
     * 是否无门槛可以减免 1：无门槛，0：有门槛
     */
    MAX,

    /**
     * 结束时间
     */
    END_TIME;
}
