// Stand-in for the Umeng Xiaomi push channel (not served): the Xiaomi push service is not
// available, so registration is accepted and nothing is connected.
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {

    private MiPushRegistar() {
    }

    public static void register(Context context, String xiaomiAppId, String xiaomiAppKey) {
    }
}
