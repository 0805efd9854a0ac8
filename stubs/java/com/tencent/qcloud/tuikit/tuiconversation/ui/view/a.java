// Stand-in for TUIKit (Tencent IM UI kit, not served): the conversation list's adapter under the short name the
// app's row holders read their look from (avatar radius, text sizes, unread badge). The rows are the app's own
// holders, so a subclass creates and binds them.
package com.tencent.qcloud.tuikit.tuiconversation.ui.view;

import androidx.recyclerview.widget.RecyclerView;

public abstract class a extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int iconRadius;
    private int timeTextSize;
    private int lastMsgTextSize;
    private int titleTextSize;
    private boolean unreadShown = true;

    public int getIconRadius() {
        return iconRadius;
    }

    public void setItemAvatarRadius(int iconRadius) {
        this.iconRadius = iconRadius;
        notifyDataSetChanged();
    }

    /** 0: the layout's size. */
    public int getTimeTextSize() {
        return timeTextSize;
    }

    public void setItemDateTextSize(int timeTextSize) {
        this.timeTextSize = timeTextSize;
        notifyDataSetChanged();
    }

    public int getLastMsgTextSize() {
        return lastMsgTextSize;
    }

    public void setItemBottomTextSize(int lastMsgTextSize) {
        this.lastMsgTextSize = lastMsgTextSize;
        notifyDataSetChanged();
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public void setItemTopTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
        notifyDataSetChanged();
    }

    public boolean isUnreadShown() {
        return unreadShown;
    }

    public void disableItemUnreadDot(boolean disable) {
        this.unreadShown = !disable;
        notifyDataSetChanged();
    }
}
