/*
 * Validates and adjusts the quantity a shopper sets for a cart item, using the stock, per-order
 * maximum and minimum, limit, daily maximum and group size read from a MultipleItemEntity. Five
 * public entry points share one pipeline: read the fields, take the smallest active cap, apply a
 * step (the typed value, plus one group, or minus one group), reject values above the cap with a
 * toast, lift or zero values below the group-rounded minimum, then make a last stock check. Each
 * returns the quantity to show, or -1 when the item is empty or a toast has explained the
 * rejection. The static resultFix is set to the cap when a value is rejected for exceeding it, so
 * a caller reads getResultFix right after a -1.
 */
package mall.orange.home.widget.util;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb.GoodFields;
import mall.orange.ui.other.CommonOb.ShopCartItemFields;
import mall.orange.ui.util.EmptyUtils;

/**
 * 商品数量的计算
 */
public class NumberMathUtil {
    /**
     * Shared by every entry point; -1 means no suggested value. It holds the cap only after the
     * latest call rejected a quantity above it, and the next call overwrites it.
     */
    private static int resultFix = -1;

    /**
     * 直接输入结束时的校验方法
     * @param item  商品对象
     * @param inputNum  输入的值
     * @return  返回校验后可以填充的值，返回-1代表不符合规范
     */
    public static int coverPopMethod(MultipleItemEntity item,int inputNum){
        // Only NumberFormatException is caught here; it becomes a toast and -1.
        try {
        // An empty item returns before resultFix is reset, so the previous call's value stays
        // readable.
        if(EmptyUtils.isEmpty(item)){
            return -1;
        }
        // Reset before any later return so a cap from an earlier call is not read after this one.
        resultFix = -1;
        // A value of -1 in any of the four caps (stock, singleMax, limitMax, dayMax) leaves it out
        // of the cap computed below.
        int stock = (int) item.getField(GoodFields.STOCK);
        int singleMax = (int) item.getField(ShopCartItemFields.SINGLE_MAX);
        int singleMin = (int) item.getField(ShopCartItemFields.SINGLE_MIN);
        int limitMax = (int) item.getField(ShopCartItemFields.LIMIT_MAX);
        int dayMax = (int) item.getField(ShopCartItemFields.DAY_MAX);
        int max = 0;
        if(stock!=0){
            // All three limits at 0 are treated as no limit: they become Integer.MAX_VALUE so
            // stock alone decides the cap. Example: stock 50 and limits 0, 0, 0 give the list
            // [MAX, MAX, MAX, 50] and a max of 50.
            if(singleMax==0&&limitMax==0&&dayMax==0){
                singleMax = Integer.MAX_VALUE;
                limitMax = Integer.MAX_VALUE;
                dayMax = Integer.MAX_VALUE;
            }
            try{
                List<Integer> list = new ArrayList<>();
                if(singleMax!=-1){
                    list.add(singleMax);
                }
                if(limitMax!=-1){
                    list.add(limitMax);
                }
                if(dayMax!=-1){
                    list.add(dayMax);
                }
                if(stock!=-1){
                    list.add(stock);
                }
                // Collections.min throws NoSuchElementException on an empty list, which happens
                // only when all four values are -1; it is caught and max stays 0.
                max = Collections.min(list);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // With no stock the limits are zeroed; the stock==0 branch below returns before any
            // quantity is computed.
            singleMax = 0;
            limitMax = 0;
            dayMax = 0;
        }
        // Maps each cap value to its message so the toast names the rule behind max. Keys can
        // collide and the later put wins, so when stock equals a limit, say both 20, the stock
        // message is shown. Because max is the smallest listed value, the lookup finds a message
        // unless the list was empty.
        Map<Integer,String> toastMap = new LinkedHashMap<>();
        toastMap.put(singleMax,"已到达限购数量了～");
        toastMap.put(limitMax,"已到达限购数量了～");
        toastMap.put(dayMax,"已到达限购数量了～");
        toastMap.put(stock,"数量超出库存范围了～");
        int lastNum = (int) item.getField(ShopCartItemFields.COUNT);
        int zuNum = (int) item.getField(ShopCartItemFields.ZU_NUM);
        // Out of stock is rejected before any quantity logic, and resultFix stays -1.
        if(stock==0){
            ToastUtils.show("数量超出库存范围了～");
            return -1;
        }
        //修复值是否存在
        if(inputNum>max){
            String showText = toastMap.get(max);
            if(EmptyUtils.isNotEmpty(showText)){
                ToastUtils.show(showText);
                resultFix  = max;
                return -1;
            }else {
                //判断修复值是否为组的倍数，如果不是需要向前/后取最近的值
                inputNum = fixNumberWithMax(inputNum, zuNum, max);
            }
        }
        //判断期望值是小于单次最小购买量
        int mustBuyMinNum = getMinNumber(singleMin,zuNum);
        if(inputNum<mustBuyMinNum){
            inputNum = mustBuyMinNum;
        }
        //上面两次修正后，来判断期望值是否存在库存范围
        if(stock!=-1&&inputNum==mustBuyMinNum&&inputNum>stock){
            ToastUtils.show("数量超出库存范围了～");
            return -1;
        }
        return inputNum;
        }catch (NumberFormatException e){
            ToastUtils.show("填写的数量不符合规范或者数量过大");
            return  -1;
        }
    }

    /**
     * 输入数量修改之后在点击加号的方法
     */
    public static int addPopMethodInput(MultipleItemEntity item,int inputNum){
        try {
            if(EmptyUtils.isEmpty(item)){
                return -1;
            }
            resultFix = -1;
            int stock = (int) item.getField(GoodFields.STOCK);
            int singleMax = (int) item.getField(ShopCartItemFields.SINGLE_MAX);
            int singleMin = (int) item.getField(ShopCartItemFields.SINGLE_MIN);
            int limitMax = (int) item.getField(ShopCartItemFields.LIMIT_MAX);
            int dayMax = (int) item.getField(ShopCartItemFields.DAY_MAX);
            int max = 0;
            if(stock!=0){
                if(singleMax==0&&limitMax==0&&dayMax==0){
                    singleMax = Integer.MAX_VALUE;
                    limitMax = Integer.MAX_VALUE;
                    dayMax = Integer.MAX_VALUE;
                }
                try{
                    List<Integer> list = new ArrayList<>();
                    if(singleMax!=-1){
                        list.add(singleMax);
                    }
                    if(limitMax!=-1){
                        list.add(limitMax);
                    }
                    if(dayMax!=-1){
                        list.add(dayMax);
                    }
                    if(stock!=-1){
                        list.add(stock);
                    }
                    max = Collections.min(list);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                singleMax = 0;
                limitMax = 0;
                dayMax = 0;
            }
            Map<Integer,String> toastMap = new LinkedHashMap<>();
            toastMap.put(singleMax,"已到达限购数量了～");
            toastMap.put(limitMax,"已到达限购数量了～");
            toastMap.put(dayMax,"已到达限购数量了～");
            toastMap.put(stock,"数量超出库存范围了～");
            // The typed value is the base for the step, whereas addPopMethod starts from the
            // stored COUNT.
            int lastNum = inputNum;
            int zuNum = (int) item.getField(ShopCartItemFields.ZU_NUM);
            if(stock==0){
                ToastUtils.show("数量超出库存范围了～");
                return -1;
            }
            //如果组值不大于1，那么直接只加1否则就直接加上组值
            if(zuNum>1){
                lastNum  = lastNum+zuNum;
            }else {
                lastNum  = lastNum+=1;
            }
            //修复值是否存在
            if(lastNum>max){
                String showText = toastMap.get(max);
                if(EmptyUtils.isNotEmpty(showText)){
                    ToastUtils.show(showText);
                    resultFix  = max;
                    return -1;
                }else {
                    //判断修复值是否为组的倍数，如果不是需要向前/后取最近的值
                    lastNum = fixNumberWithMax(lastNum, zuNum, max);
                }
            }
            //判断期望值是小于单次最小购买量
            int mustBuyMinNum = getMinNumber(singleMin,zuNum);
            // Lifting to the minimum lets a first tap jump straight to it; 0 + 1 = 1 becomes 6
            // when the minimum is 6.
            if(lastNum<mustBuyMinNum){
                lastNum = mustBuyMinNum;
            }
            //上面两次修正后，来判断期望值是否存在库存范围
            if(stock!=-1&&lastNum==mustBuyMinNum&&lastNum          >stock){
                ToastUtils.show("数量超出库存范围了～");
                return -1;
            }
            return lastNum;
        }catch (NumberFormatException e){
            ToastUtils.show("填写的数量不符合规范或者数量过大");
            return  -1;
        }
    }

    /**
     * 点击底部加号的处理方法
     */
    public static int addPopMethod(MultipleItemEntity item){
        try {
            if(EmptyUtils.isEmpty(item)){
                return -1;
            }
            resultFix = -1;
            int stock = (int) item.getField(GoodFields.STOCK);
            int singleMax = (int) item.getField(ShopCartItemFields.SINGLE_MAX);
            int singleMin = (int) item.getField(ShopCartItemFields.SINGLE_MIN);
            int limitMax = (int) item.getField(ShopCartItemFields.LIMIT_MAX);
            int dayMax = (int) item.getField(ShopCartItemFields.DAY_MAX);
            int max = 0;
            if(stock!=0){
                if(singleMax==0&&limitMax==0&&dayMax==0){
                    singleMax = Integer.MAX_VALUE;
                    limitMax = Integer.MAX_VALUE;
                    dayMax = Integer.MAX_VALUE;
                }
                try{
                    List<Integer> list = new ArrayList<>();
                    if(singleMax!=-1){
                        list.add(singleMax);
                    }
                    if(limitMax!=-1){
                        list.add(limitMax);
                    }
                    if(dayMax!=-1){
                        list.add(dayMax);
                    }
                    if(stock!=-1){
                        list.add(stock);
                    }
                    max = Collections.min(list);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                singleMax = 0;
                limitMax = 0;
                dayMax = 0;
            }
            Map<Integer,String> toastMap = new LinkedHashMap<>();
            toastMap.put(singleMax,"已到达限购数量了～");
            toastMap.put(limitMax,"已到达限购数量了～");
            toastMap.put(dayMax,"已到达限购数量了～");
            toastMap.put(stock,"数量超出库存范围了～");
            // The stored quantity is only read; the returned value is not written back to the item
            // here.
            int lastNum = (int) item.getField(ShopCartItemFields.COUNT);
            int zuNum = (int) item.getField(ShopCartItemFields.ZU_NUM);
            if(stock==0){
                ToastUtils.show("数量超出库存范围了～");
                return -1;
            }
            //如果组值不大于1，那么直接只加1否则就直接加上组值
            if(zuNum>1){
                lastNum  = lastNum+zuNum;
            }else {
                lastNum  = lastNum+=1;
            }
            //修复值是否存在
            if(lastNum>max){
                String showText = toastMap.get(max);
                if(EmptyUtils.isNotEmpty(showText)){
                    ToastUtils.show(showText);
                    resultFix  = max;
                    return -1;
                }else {
                    //判断修复值是否为组的倍数，如果不是需要向前/后取最近的值
                    lastNum = fixNumberWithMax(lastNum, zuNum, max);
                }
            }
            //判断期望值是小于单次最小购买量
            int mustBuyMinNum = getMinNumber(singleMin,zuNum);
            if(lastNum<mustBuyMinNum){
                lastNum = mustBuyMinNum;
            }
            //上面两次修正后，来判断期望值是否存在库存范围
            if(stock!=-1&&lastNum==mustBuyMinNum&&lastNum          >stock){
                ToastUtils.show("数量超出库存范围了～");
                return -1;
            }
            return lastNum;
        }catch (NumberFormatException e){
            ToastUtils.show("填写的数量不符合规范或者数量过大");
            return  -1;
        }
    }

    /**
     * 判断修复值是否为组的倍数，超出上限时取上限以内最近的组倍数，否则向下取最近的组倍数
     * @param lastNum 大于/小于maxNumber的期望值
     * @param zuNum 组值
     * @param maxNumber 上限值
     */
    private static int fixNumberWithMax(int lastNum, int zuNum,int maxNumber) {
        int result = 0;
        // Above the cap, the cap is rounded down to a multiple of zuNum, with a floor of 1.
        // Example: cap 12 and zuNum 5 give 10; cap 3 and zuNum 5 give 0, so 1.
        if(lastNum > maxNumber){
            result = maxNumber - (maxNumber % zuNum);
            if(result<=0){
                result = 1;
            }
        }else{
            // Otherwise lastNum is rounded down to a group multiple, falling back to one group, or
            // 1 when zuNum is 1 or less. Example: 7 with zuNum 5 gives 5; 3 with zuNum 5 gives 0,
            // so 5. A zuNum of 0 makes % throw ArithmeticException.
            result = lastNum - (lastNum % zuNum);
                if(result<=0){
                    if(zuNum>1){
                        result = zuNum;
                    }else{
                        result = 1;
                    }
                }
        }
        return result;
    }

    /**
     * 根据单次最小值和组值得到一次购买量
     */
    private static int getMinNumber(int singleMin,int zuNum){
        // When singleMin exceeds zuNum, singleMin is rounded up to the next multiple of zuNum: 5
        // and 3 give 3 × ceil(1.67) = 6, while 6 and 3 give 6. Otherwise one group is the minimum,
        // so 2 and 3 give 3, and 0 and 1 give 1. Division in double keeps the fraction that int
        // division would drop before ceil.
        int mustBuyMinNum = singleMin>zuNum?zuNum*(int)Math.ceil(Double.valueOf(singleMin)/Double.valueOf(zuNum)):zuNum;
        return mustBuyMinNum;
    }

    /**
     * 输入数量修改之后点击减号的处理方法
     */
    public static int plusPopMethodInput(MultipleItemEntity item,int inputNum){
        // This method has no try block, so a NumberFormatException reaches the caller, unlike in
        // the add methods.
        if(EmptyUtils.isEmpty(item)){
            return -1;
        }
        resultFix = -1;
        int stock = (int) item.getField(GoodFields.STOCK);
        int singleMax = (int) item.getField(ShopCartItemFields.SINGLE_MAX);
        int singleMin = (int) item.getField(ShopCartItemFields.SINGLE_MIN);
        int limitMax = (int) item.getField(ShopCartItemFields.LIMIT_MAX);
        int dayMax = (int) item.getField(ShopCartItemFields.DAY_MAX);
        int max = 0;
        if(stock!=0){
            if(singleMax==0&&limitMax==0&&dayMax==0){
                singleMax = Integer.MAX_VALUE;
                limitMax = Integer.MAX_VALUE;
                dayMax = Integer.MAX_VALUE;
            }
            try{
                List<Integer> list = new ArrayList<>();
                if(singleMax!=-1){
                    list.add(singleMax);
                }
                if(limitMax!=-1){
                    list.add(limitMax);
                }
                if(dayMax!=-1){
                    list.add(dayMax);
                }
                if(stock!=-1){
                    list.add(stock);
                }
                max = Collections.min(list);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            singleMax = 0;
            limitMax = 0;
            dayMax = 0;
        }
        Map<Integer,String> toastMap = new LinkedHashMap<>();
        toastMap.put(singleMax,"已到达限购数量了～");
        toastMap.put(limitMax,"已到达限购数量了～");
        toastMap.put(dayMax,"已到达限购数量了～");
        toastMap.put(stock,"数量超出库存范围了～");
        int lastNum = inputNum;
        int zuNum = (int) item.getField(ShopCartItemFields.ZU_NUM);
        if(stock==0){
            ToastUtils.show("数量超出库存范围了～");
            return -1;
        }
        //如果组值不大于1，那么直接只减1，否则减去组值且不小于组值
        if(zuNum>1){
            lastNum = lastNum-zuNum;
            if(lastNum<=0||lastNum<zuNum){
                lastNum = zuNum;
            }
        }else{
            lastNum  = lastNum-1;
        }
        //修复值是否存在
        if(lastNum>max){
            String showText = toastMap.get(max);
            if(EmptyUtils.isNotEmpty(showText)){
                ToastUtils.show(showText);
                resultFix  = max;
                return -1;
            }else {
                //判断修复值是否为组的倍数，如果不是需要向前/后取最近的值
                lastNum = fixNumberWithMax(lastNum, zuNum, max);
            }
        }
        //判断期望值是小于单次最小购买量
        int mustBuyMinNum = getMinNumber(singleMin,zuNum);
        // Unlike the add methods, falling below the minimum gives 0 instead of lifting. Example:
        // zuNum 3, singleMin 5, so the minimum is 6; 6 - 3 = 3, and 3 < 6 gives 0.
        if(lastNum<mustBuyMinNum){
            lastNum = 0;
        }
        //上面两次修正后，来判断期望值是否存在库存范围
        if(stock!=-1&&lastNum==mustBuyMinNum&&lastNum>stock){
            ToastUtils.show("数量超出库存范围了～");
            return -1;
        }
        return lastNum;
    }

    /**
     * 点击底部选择栏减号的处理方法
     */
    public static int plusPopMethod(MultipleItemEntity item){
        if(EmptyUtils.isEmpty(item)){
            return -1;
        }
        resultFix = -1;
        int stock = (int) item.getField(GoodFields.STOCK);
        int singleMax = (int) item.getField(ShopCartItemFields.SINGLE_MAX);
        int singleMin = (int) item.getField(ShopCartItemFields.SINGLE_MIN);
        int limitMax = (int) item.getField(ShopCartItemFields.LIMIT_MAX);
        int dayMax = (int) item.getField(ShopCartItemFields.DAY_MAX);
        int max = 0;
        if(stock!=0){
            if(singleMax==0&&limitMax==0&&dayMax==0){
                singleMax = Integer.MAX_VALUE;
                limitMax = Integer.MAX_VALUE;
                dayMax = Integer.MAX_VALUE;
            }
            try{
                List<Integer> list = new ArrayList<>();
                if(singleMax!=-1){
                    list.add(singleMax);
                }
                if(limitMax!=-1){
                    list.add(limitMax);
                }
                if(dayMax!=-1){
                    list.add(dayMax);
                }
                if(stock!=-1){
                    list.add(stock);
                }
                max = Collections.min(list);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            singleMax = 0;
            limitMax = 0;
            dayMax = 0;
        }
        Map<Integer,String> toastMap = new LinkedHashMap<>();
        toastMap.put(singleMax,"已到达限购数量了～");
        toastMap.put(limitMax,"已到达限购数量了～");
        toastMap.put(dayMax,"已到达限购数量了～");
        toastMap.put(stock,"数量超出库存范围了～");
        // The stored quantity is the start; the rest matches plusPopMethodInput, including the
        // result of 0 below the minimum and no catch for NumberFormatException.
        int lastNum = (int) item.getField(ShopCartItemFields.COUNT);
        int zuNum = (int) item.getField(ShopCartItemFields.ZU_NUM);
        if(stock==0){
            ToastUtils.show("数量超出库存范围了～");
            return -1;
        }
        //如果组值不大于1，那么直接只减1，否则减去组值且不小于组值
        if(zuNum>1){
            lastNum = lastNum-zuNum;
            if(lastNum<=0||lastNum<zuNum){
                lastNum = zuNum;
            }
        }else{
            lastNum  = lastNum-1;
        }
        //修复值是否存在
        if(lastNum>max){
            String showText = toastMap.get(max);
            if(EmptyUtils.isNotEmpty(showText)){
                ToastUtils.show(showText);
                resultFix  = max;
                return -1;
            }else {
                //判断修复值是否为组的倍数，如果不是需要向前/后取最近的值
                lastNum = fixNumberWithMax(lastNum, zuNum, max);
            }
        }
        //判断期望值是小于单次最小购买量
        int mustBuyMinNum = getMinNumber(singleMin,zuNum);
        // Example: zuNum 1, singleMin 0, count 1: 1 - 1 = 0 is below the minimum of 1 and stays 0.
        if(lastNum<mustBuyMinNum){
           lastNum = 0;
        }
        //上面两次修正后，来判断期望值是否存在库存范围
        if(stock!=-1&&lastNum==mustBuyMinNum&&lastNum>stock){
            ToastUtils.show("数量超出库存范围了～");
            return -1;
        }
        return lastNum;
    }

    /**
     * Meaningful right after an entry point returns -1: a value other than -1 is the cap that the
     * rejected quantity exceeded.
     */
    public static int getResultFix(){
        return resultFix;
    }

}
