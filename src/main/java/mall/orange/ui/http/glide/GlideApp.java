package mall.orange.ui.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 *    desc   : Glide 入口，返回 GlideRequests（Glide 注解处理器所生成类的手写版本，只含用到的部分）
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * GeneratedRequestManagerFactory 让 Glide 创建的 RequestManager 都是 GlideRequests
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
