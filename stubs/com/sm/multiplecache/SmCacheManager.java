/*
 * Stand-in for the multi-location cache library (com.sm.multiplecache.SmCacheManager): a small
 * key-value store that persists in the app's preferences. A shared cache, which the library keeps
 * where other apps of the same maker can read it, is kept in a store of its own here.
 */
package com.sm.multiplecache;

import android.content.Context;
import android.content.SharedPreferences;

public class SmCacheManager {

    private final SharedPreferences store;

    private SmCacheManager(Context context, boolean share) {
        store = context.getSharedPreferences(share ? "sm_cache_share" : "sm_cache", Context.MODE_PRIVATE);
    }

    public Object get(String key) {
        return store.getString(key, null);
    }

    public void put(String key, String value) {
        store.edit().putString(key, value).commit();
    }

    public void clear() {
        store.edit().clear().commit();
    }

    public static class Builder {
        private final Context context;
        private boolean share;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableShare(boolean share) {
            this.share = share;
            return this;
        }

        public SmCacheManager build() {
            return new SmCacheManager(context, share);
        }
    }
}
