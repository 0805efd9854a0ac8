// Stand-in for the JCore SDK (not served): the privacy switch for data collection. Nothing is
// collected by this replacement either way.
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean auth) {
    }
}
