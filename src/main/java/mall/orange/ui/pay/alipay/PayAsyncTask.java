package mall.orange.ui.pay.alipay;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * desc : 支付宝支付：在后台调起支付（参数为订单串），回到主线程按 resultStatus 通知 IAlPayResultListener
 */
public class PayAsyncTask extends AsyncTask<String, Void, Map<String, String>> {

    // 订单支付成功
    private static final String AL_PAY_STATUS_SUCCESS = "9000";
    // 订单处理中
    private static final String AL_PAY_STATUS_PAYING = "8000";
    // 用户中途取消
    private static final String AL_PAY_STATUS_CANCEL = "6001";
    // 网络连接出错
    private static final String AL_PAY_STATUS_CONNECT_ERROR = "6002";

    private final WeakReference<Activity> mActivity;
    private final IAlPayResultListener mListener;

    public PayAsyncTask(Activity activity, IAlPayResultListener listener) {
        mActivity = new WeakReference<>(activity);
        mListener = listener;
    }

    @Override
    protected Map<String, String> doInBackground(String... params) {
        Activity activity = mActivity.get();
        if (activity == null) {
            return null;
        }
        return new PayTask(activity).payV2(params[0], true);
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        super.onPostExecute(result);
        if (mListener == null) {
            return;
        }
        if (result == null) {
            mListener.onPayFail("支付页面已关闭");
            return;
        }
        String status = result.get("resultStatus");
        if (AL_PAY_STATUS_SUCCESS.equals(status)) {
            mListener.onPaySuccess();
        } else if (AL_PAY_STATUS_PAYING.equals(status)) {
            mListener.onPaying();
        } else if (AL_PAY_STATUS_CANCEL.equals(status)) {
            mListener.onPayCancel();
        } else if (AL_PAY_STATUS_CONNECT_ERROR.equals(status)) {
            mListener.onPayConnectError();
        } else {
            // 4000 订单支付失败，以及其他未知状态
            mListener.onPayFail(result.get("memo"));
        }
    }
}
