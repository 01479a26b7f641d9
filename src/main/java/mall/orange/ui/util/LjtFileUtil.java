/*
 * Opens an input stream for an address according to its prefix, and reads a whole stream into a
 * string. getStream leaves closing the stream to the caller, and readStreamString does that after
 * reading.
 */
package mall.orange.ui.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * desc : 按地址读取文件流（找不到时抛 FileNotFoundException）："raw://name" 为 res/raw 下的资源，"assets://path" 为 assets 下的文件，其余按文件路径
 */
public class LjtFileUtil {

    private static final String RAW = "raw://";
    private static final String ASSETS = "assets://";

    public static InputStream getStream(Context context, String url) throws IOException {
        if (url.startsWith(RAW)) {
            String name = url.substring(RAW.length());
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            if (id == 0) {
                // 调用方按 IOException 处理读取失败
                throw new FileNotFoundException(url);
            }
            return context.getResources().openRawResource(id);
        }
        if (url.startsWith(ASSETS)) {
            return context.getAssets().open(url.substring(ASSETS.length()));
        }
        // Anything without either prefix is treated as a file system path.
        return new FileInputStream(url);
    }

    /**
     * 读完并关闭流
     */
    public static String readStreamString(InputStream is, String encoding) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are buffered to the end and decoded once, so multibyte characters split across
            // 4096-byte reads stay intact.
            return out.toString(encoding);
        } finally {
            is.close();
        }
    }
}
