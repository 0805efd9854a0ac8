/*
 * Carries the message ids, under the key messageIds, that the view request sends.
 */
package com.brirelio.usermodule.api;

import java.util.List;

/**
 * JSON body of /v1/cs/messages/view.
 */
public class ViewMsgJsonBean {
    private List<String> messageIds;

    public void setMessageIds(List<String> messageIds) {
        this.messageIds = messageIds;
    }
}
