// Stand-in for play-services-ads-identifier's AdvertisingIdClient (it needs Google's Play services app): one id per device.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {
    /** Blocking, like the real call. Made once and kept in SharedPreferences. */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        // Kept in this app's preferences, so each app gets its own id, unlike the library's
        // device-wide one.
        SharedPreferences prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return new Info(id);
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
