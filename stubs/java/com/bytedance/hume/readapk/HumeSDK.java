// Stand-in for the ByteDance Hume channel SDK (not served): the installed package carries no Hume
// channel block, so the channel is empty.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}
