/*
 * Configures the barcode library's viewfinder overlay to draw a square frame, with its border and
 * laser line both painted yellow.
 */
package mall.orange.ui.widget.scanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import me.dm7.barcodescanner.core.ViewFinderView;

public class LatteViewFinderView extends ViewFinderView {
    public LatteViewFinderView(Context context) {
        this(context, null);
    }

    public LatteViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These are set after the super constructor so they replace the library's defaults.
        mSquareViewFinder = true;
        mBorderPaint.setColor(Color.YELLOW);

        mLaserPaint.setColor(Color.YELLOW);
    }
}
