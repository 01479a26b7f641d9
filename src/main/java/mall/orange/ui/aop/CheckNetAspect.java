package mall.orange.ui.aop;

/**
 *    desc   : 网络检测切面。它的 around 通知已由织入内联到调用处（无网络时提示 common_network_hint 并拦截），
 *             调用处只取这个切面实例
 */
public class CheckNetAspect {

    /**
     * One shared instance; aspectOf always returns this same object.
     */
    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }
}
