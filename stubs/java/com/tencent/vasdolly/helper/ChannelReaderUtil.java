// Stand-in for the VasDolly channel helper (not served): the installed package carries no VasDolly
// channel, so there is none (null, as the library answers then).
package com.tencent.vasdolly.helper;

import android.content.Context;

public final class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
