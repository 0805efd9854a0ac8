// Stand-in for TUIKit (Tencent IM UI kit, not served): the draft of a conversation (text, time in seconds).
package com.tencent.qcloud.tuikit.tuiconversation.bean;

import java.io.Serializable;

public class DraftInfo implements Serializable {
    private String draftText;
    private long draftTime;

    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }
}
