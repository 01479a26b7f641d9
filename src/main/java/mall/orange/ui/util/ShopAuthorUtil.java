/*
 * Chooses which price to show, and the label beside it, from a seller type. The codes are 1 for an
 * ordinary buyer, 3 for a leader and 5 for an upgraded buyer, and the hotshot variants also treat
 * 4 like 3 and 5. Each price method takes its prices as varargs whose meaning depends on position.
 * It reads only as many values as were passed and leaves the rest at 0, so passing too few can
 * yield 0 instead of a price. The desc* methods return the label text that pairs with the price
 * method of the same screen.
 */
package mall.orange.ui.util;

/**
 * 拼购 团购价格显示
 */
public class ShopAuthorUtil {
    public final static int COMMON_MEMBER_TYPE=1;//普通买家
    public final static int COMMON_EXCELLENT_TYPE=5;//升级买家
    public final static int COMMON_LEADER_TYPE=3;//团长


//_________________________________________________________________________________货源 热销，猜你喜欢


        public static double getShopPrice_byGuessLike(int sellerType,double... args){
        // The order is sell price, then original price. Types 3 and 5 get args[0] and everyone
        // else gets args[1]. With a single value a type-1 caller gets 0, and any length outside 1
        // to 3 leaves both prices at 0.
        double price_sell=0;
        double price_origin=0;
    switch(args.length){
        case 1:
            price_sell=args[0]; //团购价
            break;
        case 2:
            price_sell=args[0]; //团购价
            price_origin=args[1];//原价
            break;
        case 3:
            price_sell=args[0]; //团购价
            price_origin=args[1];//原价
            double price_noLimit_1=args[2];//旧价（没有限时抢购价格）
            break;
    }

    return  (sellerType==COMMON_LEADER_TYPE||sellerType==COMMON_EXCELLENT_TYPE)?price_sell:price_origin;
    }

//_________________________________________________________________________________货源 限时抢购新

        public static double getShopPrice_byLimit(int sellerType,double... args){
        // Types 3 and 5 get args[0]; others get args[2], so fewer than three values returns 0 for
        // them. For example, type 1 with (59, 79, 99) returns 99.
        double price_sell=0;
        double price_sell_noLimit=0;
        double price_origin=0;
    switch(args.length){
        case 1:
            price_sell=args[0]; //团购价
            break;
        case 2:
            price_sell=args[0]; //团购价
            price_sell_noLimit=args[1]; //原团购价（没有限时抢购之前的价格）
            break;
        case 3:
            price_sell=args[0]; //团购价
            price_sell_noLimit=args[1]; //原团购价（没有限时抢购之前的价格）
            price_origin=args[2];//原价(吊牌价)
            break;
    }


    return  (sellerType==COMMON_LEADER_TYPE||sellerType==COMMON_EXCELLENT_TYPE)?price_sell:price_origin;
    }




//_________________________________________________________________________________货源 热销，猜你喜欢

        public static double getShopPrice_Hotshot(int sellerType,double... args){
        // args[0] never affects the result. Types 3, 4 and 5 get args[1] and others get args[2]:
        // with (0.1, 59, 99), type 1 returns 99 and type 4 returns 59.
        double price_sell=0;
        double price_origin=0;
    switch(args.length){
        case 1:
            double price_return_rate=args[0]; //团购返现比例  无用
            break;
        case 2:
            double price_return_rate2=args[0]; //团购返现比例  无用
            price_sell=args[1]; //团购价
            break;
        case 3:
            double price_return_rate3=args[0]; //团购返现比例  无用
            price_sell=args[1]; //团购价
            price_origin=args[2];//原价
            break;
        case 4:
            double price_return_rate4=args[0]; //团购返现比例  无用
            price_sell=args[1]; //团购价
            price_origin=args[2];//原价
            double price_noLimit=args[3];//旧价（没有限时抢购价格）
            break;
    }

    return  (sellerType==COMMON_LEADER_TYPE||sellerType==COMMON_EXCELLENT_TYPE||sellerType==4)?price_sell:price_origin;
    }

        /**
         * Needs exactly three values, otherwise it returns an empty string. For types above 1 it
         * formats args[1] minus args[0], so (80, 100, 200) gives 20. For type 1 and below it
         * formats args[1] divided by args[2], 0.5 in that example, and formats 0 when args[2] is
         * not positive so no division by zero happens.
         */
        public static String getLimitTimeDiscout(int sellerType,double... args){
            switch(args.length){
                case 3:
                    if(sellerType>1){
                        return PayUtil.formatToNumber(args[1]-args[0], PayUtil.NUMBER_COUT);
                    }else {
                        return args[2]>0?PayUtil.formatToNumber(args[1]/args[2], PayUtil.NUMBER_COUT):PayUtil.formatToNumber(0.0, PayUtil.NUMBER_COUT);
                    }
                default:
                    new Throwable( new IllegalArgumentException("参数传递错误，必须3个"));
                    return "";
            }
        }

//        max 如果绝对值为负数，就换成正数，若果为正数不管处理
                public static double getDiffPricePt(int sellerType,double... args){
                        // Types 3 and 5 index args directly. Type 3 needs at least two values and
                        // type 5 at least three, or an ArrayIndexOutOfBoundsException is thrown.
                        // Every type other than 3 and 5 gives 0. For example, type 3 with (90,
                        // 100) computes -10 and returns 10.
                        double diff=0;
                        switch (sellerType){
                            case 1:
                                 diff=0;//普通买家 无返现
                                break;
                            case 3:
                                diff=args[0]-args[1];//团长  团价-设置价=利润
                                break;
                            case 5:
                                diff=args[0]-args[2];//升级买家 普通价-设置价=利润
                                break;
                        }

                    double maxResult=diff<0?(Math.abs(diff)):diff;
                    return  maxResult;

                }


//只有货源-热销，猜你喜欢 显示“返现”，否则显示折扣
        public static double getShopPrice_byGuessLikeDiscount(int sellerType,double... args){
        // The test here is sellerType above 1, not the 3/5 pair used elsewhere, so types 2 and 4
        // also get args[1]. Type 1 and below get args[2], and missing positions give 0.
        double price_sell=0;
        double price_origin=0;
        double price_return_rate=0;
    switch(args.length){
        case 1:
            price_sell=args[0];//原价
            break;
        case 2:
            price_sell=args[0];//原
            price_origin=args[1];//团购价
            break;
        case 3:
            price_sell=args[0];
            price_origin=args[1];
            price_return_rate=args[2];
            break;
    }

    return  sellerType>1?price_origin:price_return_rate;
    }


//只有货源-热销，猜你喜欢 显示“返现”，否则显示折扣
        public static double getShopPrice_HotshotDiscount(int sellerType,double... args){
        // Types 3, 4 and 5 get args[2], and every other type gets args[3], so fewer than four
        // values yields 0 for them.
        double price_sell=0;
        double price_origin=0;
        double price_return_rate=0;
        double price_noLimit_1=0;
    switch(args.length){
        case 1:
             price_origin=args[0];//原价
            break;
        case 2:
            price_origin=args[0];//原价
            price_return_rate=args[1]; //返现
            break;
        case 3:
            price_origin=args[0];//原价
            price_return_rate=args[1]; //返现
            price_sell=args[2]; //团购价
            break;
        case 4:
            price_origin=args[0];//原价
            price_return_rate=args[1]; //返现
            price_sell=args[2]; //团购价
            price_noLimit_1=args[3];//旧价（没有限时抢购价格）
            break;
    }

    return  (sellerType==COMMON_LEADER_TYPE||sellerType==COMMON_EXCELLENT_TYPE||sellerType==4)?price_sell:price_noLimit_1;

    }


//_________________________________________________________________________________


        public static String descShopPrice_GoodDetail(int sellerType){//规格- 价格描述，
        // The labels follow the same seller-type tests as the price methods: the 3/5 pair gets one
        // text and every other type gets the other. The Hotshot variants also count type 4.
        return  (sellerType==COMMON_LEADER_TYPE||sellerType==COMMON_EXCELLENT_TYPE)?"店主":"团购";
        }
        /**
         * The discount labels shift one step. Types 3 and 5 get the group-buy text where the plain
         * labels give the shopkeeper text, and other types get the original-price text.
         */
        public static String descShopPrice_GoodDtail_byDiscount(int sellerType){//规格 价格-描述 。  折扣使用
        return  (sellerType==COMMON_LEADER_TYPE||sellerType==COMMON_EXCELLENT_TYPE)?"团购":"原价";
        }
        public static String descShopPrice_GuessLike(int sellerType){//货源 猜你喜欢价格描述
        return  (sellerType==COMMON_LEADER_TYPE||sellerType==COMMON_EXCELLENT_TYPE)?"店主":"团购";
        }

        public static String descShopPrice_Hotshot(int sellerType){//货源 热销价格描述
        return  (sellerType==COMMON_LEADER_TYPE||sellerType==COMMON_EXCELLENT_TYPE||sellerType==4)?"店主":"团购";
        }
        public static String descShopPrice_byLimit(int sellerType){//货源 限时抢购价格-描述
        return  (sellerType==COMMON_LEADER_TYPE||sellerType==COMMON_EXCELLENT_TYPE)?"店主":"团购";
        }

        public static String descShopPrice_GuessLike_byDiscount(int sellerType){//货源 - 猜你喜欢 描述--折扣使用
        return  (sellerType==COMMON_LEADER_TYPE||sellerType==COMMON_EXCELLENT_TYPE)?"团购":"原价";
        }
        public static String descShopPrice_Hotshot_byDiscount(int sellerType){//货源- 热销 描述--折扣使用

        return  (sellerType==COMMON_LEADER_TYPE||sellerType==COMMON_EXCELLENT_TYPE||sellerType==4)?"团购":"原价";
        }

        /**
         * Returns only the first value, or 0 when none is given; further values do not change the
         * result.
         */
        public static double getTuanPrice( double... args){
        double price_return_rate=0;
        double price_sell=0;
        double price_origin=0;

    switch(args.length){
        case 1:
            price_sell=args[0];
            break;
        case 2:
            price_sell=args[0];
            price_origin=args[1];
            break;
        case 3:
            price_sell=args[0];
            price_origin=args[1];
            price_return_rate=args[2];
            break;
    }
    return   price_sell;
}

}
