/*
 * Plugs an OkHttp Call.Factory into Glide as the loader that turns a GlideUrl into an InputStream.
 * The nested Factory keeps the call factory and passes it to each loader it builds. Each loader
 * then wraps that same factory and the URL in a new OkHttpFetcher for every load request. Every
 * GlideUrl is accepted.
 */
package mall.orange.ui.http.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public final class OkHttpLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory mFactory;

    private OkHttpLoader(Call.Factory factory) {
        this.mFactory = factory;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself serves as the cache key for this load, so equal URLs share cached
        // results.
        return new LoadData<>(model, new OkHttpFetcher(mFactory, model));
    }

    @Override
    public boolean handles(GlideUrl glideUrl) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final Call.Factory mFactory;

        Factory(Call.Factory client) {
            this.mFactory = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpLoader(mFactory);
        }

        @Override
        public void teardown() {
        }
    }
}
