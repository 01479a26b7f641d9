/*
 * Renders a share link with QRCodeUtil.createQRCodeBitmap using the same arguments the share
 * posters pass. It reads the bitmap back with ZXing's QRCodeReader and expects the original text,
 * then expects null when the content is empty.
 */
package mall.orange.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeTest {

    @Test
    public void sharePosterCodeReadsBackAsTheShareLink() throws Exception {
        String link = "https://m.example.com/share?uid=7&id=12";
        // the call the share posters make
        Bitmap code = QRCodeUtil.createQRCodeBitmap(link, 300, 300, "UTF-8", "H", "0",
                Color.BLACK, Color.WHITE, null, 0.3f, null);
        // One int per pixel, 300 × 300 = 90,000 entries; with a row stride of 300, getPixels fills
        // the array row by row, which is the layout RGBLuminanceSource reads.
        int[] pixels = new int[300 * 300];
        code.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        // decode throws if it finds no code in the image, which fails the test before the text
        // comparison.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(300, 300, pixels)))).getText();
        assertEquals(link, read);

        // Empty content gives null rather than a blank bitmap.
        assertNull(QRCodeUtil.createQRCodeBitmap("", 300, 300, "UTF-8", "H", "0",
                Color.BLACK, Color.WHITE, null, 0.3f, null));
    }
}
