/*
 * Loads text from a local file path or, if that file is absent, from an app asset, and picks the
 * charset from the first two bytes before decoding. getStringFromFileEx opens each source twice:
 * once so getTxtHead can inspect the leading bytes, and again so readFile decodes from the start.
 * getAssetsBitmap decodes an asset straight into a Bitmap.
 */
package mall.orange.ui.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class AssetsUtils {

    /**
     * Returns the file or asset text, or default_value when neither source yields non-empty text
     * or any step throws; the local path wins whenever it names an existing file.
     */
    public static String getStringFromFileEx(Context context, String localfilePath, String assetsPath, String default_value) {
        String value = null;

        try {
            File file = null;
            if (!TextUtils.isEmpty(localfilePath)) {
                file = new File(localfilePath);
            }

            //本地 sdcard下的文件，优先级别高一些
            if (file != null && file.exists()) {
                String code = getTxtHead(new FileInputStream(localfilePath));
                // A fresh stream is opened here because getTxtHead has already consumed the first
                // bytes of the previous one.
                value = readFile(new FileInputStream(localfilePath), code);
            } else if (!TextUtils.isEmpty(assetsPath)) {
                //assets 目录
                String code = getTxtHead(context.getAssets().open(assetsPath));
                value = readFile(context.getAssets().open(assetsPath), code);
            }
        } catch (Exception e) {
            Log.d("AssetsUtils", "not found: " + assetsPath);
        }

        return value != null && !TextUtils.isEmpty(value) ? value : default_value;
    }

    public static String getTxtHead(InputStream in) {
        String charset = "UTF-8";
        try {
            BufferedInputStream bin = new BufferedInputStream(in);
            // Combines the first two bytes into one big-endian value; for an empty stream both
            // reads return -1, giving (-1 << 8) + -1 = -257, which falls through to the UTF-8
            // default.
            int p = (bin.read() << 8) + bin.read();
            switch (p) {
                // These cases match the leading bytes of the UTF-8, UTF-16 little-endian and
                // UTF-16 big-endian byte-order marks; any other start is read as UTF-8.
                case 0xefbb:
                    charset = "UTF-8";
                    break;
                case 0xfffe:
                    charset = "Unicode";
                    break;
                case 0xfeff:
                    charset = "UTF-16BE";
                    break;
                default:
                    charset = "UTF-8";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return charset;
    }

    public static String readFile(InputStream in, String code) {
        String result = null;
        try {
            StringBuffer sb = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, code));
            String line = "";
            // Lines are appended without their separators, so a file holding "a\nb" comes back as
            // "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return TextUtils.isEmpty(result) ? "" : result;
    }

    public static Bitmap getAssetsBitmap(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        return bitmap;
    }
}
