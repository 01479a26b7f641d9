package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * Stand-in for barcodescanner's ZBar scanner view, written from this app's callers. The camera
 * and its decoding are a device this host lacks: the view shows a dark preview under its view
 * finder, and a code comes in only through onCodeScanned (a test, or whatever stands in for the
 * camera). While the camera is started and a ResultHandler is set, the code goes to the handler and
 * the preview stops, as after a real scan; startCamera starts it again.
 */
public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler mResultHandler;
    private boolean mPreviewing;

    public ZBarScannerView(Context context) {
        this(context, null);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        addView((View) createViewFinderView(context),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /** Focusing is the camera's; there is none. */
    public void setAutoFocus(boolean state) {
    }

    public void startCamera() {
        mPreviewing = true;
    }

    public void stopCameraPreview() {
        mPreviewing = false;
    }

    public void stopCamera() {
        mPreviewing = false;
    }

    /** A code read (in place of the camera's frames): handed on while previewing. */
    public void onCodeScanned(String contents) {
        if (!mPreviewing || mResultHandler == null) {
            return;
        }
        mPreviewing = false;
        Result result = new Result();
        result.setContents(contents);
        // Runs on the caller's thread and keeps the handler; the library posts to the main thread
        // and clears the handler first.
        mResultHandler.handleResult(result);
    }
}
