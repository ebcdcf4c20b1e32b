// Stand-in for Play Games Services v2's PlayGamesSdk (not served here): nothing to set up.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    /**
     * Empty here, though the library needs this call before other Play Games calls.
     */
    public static void initialize(Context context) {
    }
}
