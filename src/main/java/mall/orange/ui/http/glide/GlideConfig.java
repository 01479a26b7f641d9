package mall.orange.ui.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.hjq.http.EasyConfig;

import java.io.InputStream;

/**
 *    desc   : 应用的 Glide 模块：网络图片用应用的 OkHttpClient 加载（由 GeneratedAppGlideModuleImpl 交给 Glide）
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 取客户端放到每次请求时：Glide 可能先于 EasyConfig 的配置初始化
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpLoader.Factory(request -> EasyConfig.getInstance().getClient().newCall(request)));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
