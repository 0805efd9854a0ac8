/*
 * Panel-item callback for the video-call entry that passes the item's action id to
 * ImInputView.onMoreItemClick when run.
 */
package com.brirelio.immodule.ui.view;

import app.core.PanelItem;

public class VideoCallAction extends PanelItem.Callback {
    private final ImInputView inputView;
    private final PanelItem item;

    public VideoCallAction(ImInputView inputView, PanelItem owner, PanelItem item) {
        owner.super();
        this.inputView = inputView;
        this.item = item;
    }

    @Override
    public void run() {
        inputView.onMoreItemClick(item.getActionId());
    }
}
