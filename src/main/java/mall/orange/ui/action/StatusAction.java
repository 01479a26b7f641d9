/*
 * Lets any screen that can hand over a StatusLayout switch it between loading, empty, error and
 * hidden. Each default method asks getStatusLayout for the layout every time, so the implementer
 * owns the layout and must have it ready before the first call. Every empty and error state goes
 * through showLayout, which sets the icon, hint and retry listener together. showComplete alone
 * tolerates a null layout; the other methods use the layout without a null check.
 */
package mall.orange.ui.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import mall.orange.ui.R;
import mall.orange.ui.widget.StatusLayout;

/**
 *    desc   : 状态布局意图：加载中、空数据、出错、完成
 */
public interface StatusAction {

    /** 获取状态布局 */
    StatusLayout getStatusLayout();

    /** 显示加载中 */
    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        // The layout is made visible first, then switched to its loading look.
        layout.show();
        layout.setLoading();
        // Removes any retry listener left from an earlier error, so a tap during loading does not
        // start another request.
        layout.setOnRetryListener(null);
    }

    /** 显示加载完成 */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        // Returns early when there is no layout or it is already hidden, so calling this twice, or
        // before the layout exists, does nothing.
        if (layout == null || !layout.isShow()) {
            return;
        }
        layout.hide();
    }

    /** 隐藏状态，露出内容 */
    default void hideStatus() {
        showComplete();
    }

    /** 显示空提示 */
    default void showEmpty() {
        // The empty states only differ in icon and text and pass a null listener, so none of them
        // offers a retry.
        showLayout(R.drawable.status_empty_ic, R.string.status_layout_no_data, null);
    }

    /** 没有收货地址 */
    default void showAddressEmpty() {
        showLayout(R.drawable.status_address_empty_ic, R.string.status_layout_no_address, null);
    }

    /** 没有优惠券 */
    default void showCouponEmpty() {
        showLayout(R.drawable.status_coupon_empty_ic, R.string.status_layout_no_coupon, null);
    }

    /** 没有商品 */
    default void showGoodEmpty() {
        showLayout(R.drawable.status_good_empty_ic, R.string.status_layout_no_good, null);
    }

    /** 没有订单 */
    default void showOrderEmpty() {
        showLayout(R.drawable.status_order_empty_ic, R.string.status_layout_no_order, null);
    }

    /** 购物车是空的 */
    default void showCartEmpty() {
        showLayout(R.drawable.status_cart_empty_ic, R.string.status_layout_no_cart, null);
    }

    /** 显示错误提示：没有网络时提示网络，否则提示请求出错 */
    default void showError(StatusLayout.OnRetryListener listener) {
        Context context = getStatusLayout().getContext();
        // Asks the system for network state to choose which error to show; the caller's listener
        // is passed on the same way in both cases.
        ConnectivityManager manager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        // A missing ConnectivityManager is treated like no network, so the network message is
        // shown.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both null and not
        // connected lead to the network hint rather than the request error.
        if (info == null || !info.isConnected()) {
            showLayout(R.drawable.status_network_ic, R.string.status_layout_error_network, listener);
        } else {
            showLayout(R.drawable.status_error_ic, R.string.status_layout_error_request, listener);
        }
    }

    /** 显示自定义提示 */
    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        Context context = layout.getContext();
        // Shows the layout before filling it, then sets icon, hint and listener; a null listener
        // clears any earlier one.
        layout.show();
        layout.setIcon(ContextCompat.getDrawable(context, drawableId));
        layout.setHint(context.getString(stringId));
        layout.setOnRetryListener(listener);
    }
}
