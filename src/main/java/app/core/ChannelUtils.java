package app.core;

import android.content.Context;

import com.bytedance.hume.readapk.HumeSDK;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

/**
 * The distribution channel written into the installed package (VasDolly), and the sub-channel
 * of the ad platform (Hume).
 */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        return ChannelReaderUtil.getChannel(context);
    }

    public static String getSubChannel(Context context) {
        return HumeSDK.getChannel(context);
    }
}
