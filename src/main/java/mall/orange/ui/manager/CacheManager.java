/*
 * Holds app-wide key/value pairs in one static HashMap, reached through a singleton. The put
 * methods return the instance so that calls chain.
 */
package mall.orange.ui.manager;

import java.util.HashMap;

/**
 *    desc   : 全局缓存管理类
 */
public class CacheManager {
    private static HashMap<Object, Object> CACHES = new HashMap<>();

    public boolean containsKey(String key) {
        return CACHES.containsKey(key);
    }


    /**
     * Holder delays creating the instance until getInstance first runs, and class initialization
     * makes it happen once.
     */
    private static class Holder {
        private static final CacheManager INSTANCE = new CacheManager();
    }

    public static CacheManager getInstance() {
        return Holder.INSTANCE;
    }

    public CacheManager putString(String key, String value) {
        CACHES.put(key, value);
        return this;
    }

    public CacheManager putBool(String key, boolean value) {
        CACHES.put(key, value);
        return this;
    }

    public boolean getBool(String key) {
        // Unboxing throws NullPointerException when the key is absent, and ClassCastException when
        // a non-Boolean is stored under it.
        return (Boolean) CACHES.get(key);
    }

    public String getString(String key) {
        return (String) CACHES.get(key);
    }

    public void remove(String key) {
        CACHES.remove(key);
    }
}
