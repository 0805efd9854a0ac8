// Stand-in for TUIKit (Tencent IM UI kit, not served): the message list of a chat: a RecyclerView holding the
// look the message rows read (avatar radius, bubbles, font size and colours), the item click listener, and the
// item menu (copy of a text message).
package com.tencent.qcloud.tuikit.tuichat.ui.view.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.ui.interfaces.OnItemClickListener;

public class MessageRecyclerView extends RecyclerView {
    private int avatarRadius;
    private Drawable rightBubble;
    private Drawable leftBubble;
    private int chatContextFontSize;
    private int rightChatContentFontColor;
    private int leftChatContentFontColor;
    private OnItemClickListener onItemClickListener;
    private Object panelSwitchHelper;

    public MessageRecyclerView(Context context) {
        this(context, null);
    }

    public MessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public int getAvatarRadius() {
        return avatarRadius;
    }

    public void setAvatarRadius(int avatarRadius) {
        this.avatarRadius = avatarRadius;
        refresh();
    }

    public Drawable getRightBubble() {
        return rightBubble;
    }

    public void setRightBubble(Drawable rightBubble) {
        this.rightBubble = rightBubble;
        refresh();
    }

    public Drawable getLeftBubble() {
        return leftBubble;
    }

    public void setLeftBubble(Drawable leftBubble) {
        this.leftBubble = leftBubble;
        refresh();
    }

    public int getChatContextFontSize() {
        return chatContextFontSize;
    }

    public void setChatContextFontSize(int chatContextFontSize) {
        this.chatContextFontSize = chatContextFontSize;
        refresh();
    }

    public int getRightChatContentFontColor() {
        return rightChatContentFontColor;
    }

    public void setRightChatContentFontColor(int rightChatContentFontColor) {
        this.rightChatContentFontColor = rightChatContentFontColor;
        refresh();
    }

    public int getLeftChatContentFontColor() {
        return leftChatContentFontColor;
    }

    public void setLeftChatContentFontColor(int leftChatContentFontColor) {
        this.leftChatContentFontColor = leftChatContentFontColor;
        refresh();
    }

    /** The kit's defaults for what the app does not set: 0 (or null) keeps the row layout's own. */
    public int getAvatarDefaultImage() {
        // Each of these getters gives a fixed 0 or null in this stub, so the app cannot set a
        // default avatar, avatar size, name visibility or name font here, while TUIKit's own
        // message list keeps such values through matching setters.
        return 0;
    }

    public int[] getAvatarSize() {
        return null;
    }

    public int getRightNameVisibility() {
        return 0;
    }

    public int getLeftNameVisibility() {
        return 0;
    }

    public int getNameFontColor() {
        return 0;
    }

    public int getNameFontSize() {
        return 0;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The input bar's panel switcher; a touch on the list then puts the soft keyboard away. */
    public void setPanelSwitchHelper(Object panelSwitchHelper) {
        this.panelSwitchHelper = panelSwitchHelper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (panelSwitchHelper != null && e.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    public void scrollToEnd() {
        Adapter<?> adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** The menu of one message, at view: a text message can be copied. */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
        // The menu here holds only a copy item, and only for text messages, while TUIKit's own
        // item menu also offers further actions such as deleting a message.
        if (messageInfo == null || view == null || messageInfo.getMsgType() != MessageInfo.MSG_TYPE_TEXT
                || messageInfo.getExtra() == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("复制");
        menu.setOnMenuItemClickListener(item -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getExtra().toString()));
            }
            return true;
        });
        menu.show();
    }

    private void refresh() {
        Adapter<?> adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
