package mall.orange.shop.other;

import android.content.Context;

/**
 *    desc   : 下拉刷新的 Material 风格头部（SmartRefreshLayout 的 refresh-header-material）
 */
public final class MaterialHeader extends com.scwang.smart.refresh.header.MaterialHeader {

    /**
     * This only passes the Context on. The look comes from the library class.
     */
    public MaterialHeader(Context context) {
        super(context);
    }
}
