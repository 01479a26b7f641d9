/*
 * A ZBar scanner view whose only change is to use the yellow square LatteViewFinderView as its
 * overlay.
 */
package mall.orange.ui.widget.scanner;

import android.content.Context;
import android.util.AttributeSet;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanView extends ZBarScannerView {
    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        // This overrides the superclass hook that builds the overlay, and each call returns a new
        // finder.
        return new LatteViewFinderView(context);
    }
}
