// Stand-in for TUIKit (Tencent IM UI kit, not served): general chat settings.
package com.tencent.qcloud.tuikit.tuichat.config;

public class GeneralConfig {
    private boolean showRead = true;

    /** Whether one's own messages show "read"/"unread". */
    public boolean isShowRead() {
        return showRead;
    }

    public void setShowRead(boolean showRead) {
        this.showRead = showRead;
    }
}
