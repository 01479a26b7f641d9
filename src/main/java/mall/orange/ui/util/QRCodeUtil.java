/*
 * Encodes text into a QR bit matrix with zxing, paints the matrix into an ARGB bitmap pixel by
 * pixel, and can overlay a centered logo. Dark modules take either a fixed color or the matching
 * pixel of a pattern bitmap scaled to the full code size. Light modules take colorWhite. Invalid
 * input or a failed encode yields null rather than an exception.
 */
package mall.orange.ui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * desc : 生成二维码图片（zxing）
 */
public class QRCodeUtil {

    /**
     * @param content              二维码内容
     * @param width                宽（px）
     * @param height               高（px）
     * @param characterSet         字符集，如 "UTF-8"，空则用默认
     * @param errorCorrectionLevel 容错级别 "L" "M" "Q" "H"，空则用默认
     * @param margin               空白边距（模块数），空则用默认
     * @param colorBlack           深色模块的颜色
     * @param colorWhite           浅色模块的颜色
     * @param logoBitmap           中间的 logo，可为 null
     * @param logoPercent          logo 边长占二维码边长的比例（0~1）
     * @param bitmapBlack          用它的像素代替深色模块，可为 null
     * @return 二维码图片；内容为空、尺寸不合法或编码失败时为 null
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                           String errorCorrectionLevel, String margin, int colorBlack, int colorWhite,
                                           Bitmap logoBitmap, float logoPercent, Bitmap bitmapBlack) {
        // This guard keeps the width * height pixel array from being created with a zero or
        // negative size.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Hints are added only when given, so zxing uses its defaults for any left empty. The
        // margin and error level are passed as strings.
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (!TextUtils.isEmpty(errorCorrectionLevel)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        }
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        if (bitmapBlack != null) {
            // Scaling to exactly width x height lets getPixel(x, y) use the same coordinates as
            // the matrix; false means no filtering.
            bitmapBlack = Bitmap.createScaledBitmap(bitmapBlack, width, height, false);
        }
        // The array is row-major at index y * width + x; for example, x=3, y=2 at width 100 is
        // index 203.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = bitmapBlack != null ? bitmapBlack.getPixel(x, y) : colorBlack;
                } else {
                    pixels[y * width + x] = colorWhite;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // logoPercent must be strictly between 0 and 1. For example, 0.2 on a 500x500 code draws
        // the logo into a 100x100 box at (200, 200).
        if (logoBitmap != null && logoPercent > 0 && logoPercent < 1) {
            int logoWidth = (int) (width * logoPercent);
            int logoHeight = (int) (height * logoPercent);
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            // A null source rect draws the whole logo, stretched to fill the box.
            new Canvas(bitmap).drawBitmap(logoBitmap, null,
                    new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        return bitmap;
    }
}
