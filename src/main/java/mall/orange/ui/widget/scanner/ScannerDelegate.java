/*
 * Screen that hosts a ScanView and relays decoded codes to other screens. The camera runs between
 * onResume and onPause. A decoded result is posted on the default EventBus under
 * "scanner_success", and then the screen closes.
 */
package mall.orange.ui.widget.scanner;

import mall.orange.ui.R;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.greenrobot.eventbus.EventBus;

public class ScannerDelegate extends AppActivity implements ZBarScannerView.ResultHandler {

    private ScanView mScanView = null;

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the camera start while initView has not yet assigned the view.
        if (mScanView != null)
            mScanView.startCamera();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.delegate_sale_scan_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mScanView = (ScanView) findViewById(R.id.scanView);
        mScanView.setAutoFocus(true);
        mScanView.setResultHandler(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScanView != null) {
            // The preview is stopped before the camera itself is released.
            mScanView.stopCameraPreview();
            mScanView.stopCamera();
        }
    }

    @Override
    public void handleResult(Result result) {
        // Subscribers receive the decoded text as the message payload.
        EventBus.getDefault().post(new MessageEvent<>("scanner_success", result.getContents()));
        // If getActivity returns null, the screen is left open after posting.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
