/*
 * Binds a text chat message. It applies the style's font size and side-dependent colour when they
 * are set, renders the message extra as emoji text through FaceManager, and forwards taps on the
 * text to the message click listener.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager;

/**
 * A text message: its text, with the emoji codes shown as emojis, in the chat's font size and
 * the colour of its side.
 */
public class TextMessageHolder extends ChatMessageViewHolder {

    public TextView msgBodyText;

    public TextMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void bindContent(MessageInfo message, int position) {
        // A font size of 0 counts as unset, so the layout's own text size is kept.
        if (style != null && style.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(style.getChatContextFontSize());
        }
        if (style != null) {
            int color = message.isSelf() ? style.getRightChatContentFontColor() : style.getLeftChatContentFontColor();
            // A colour of 0 also counts as unset. The self flag chooses between the right-side and
            // left-side colours.
            if (color != 0) {
                msgBodyText.setTextColor(color);
            }
        }
        // A null extra is shown as empty text instead of failing on toString.
        String text = message.getExtra() == null ? "" : message.getExtra().toString();
        FaceManager.handlerEmojiText(msgBodyText, text, false);
        msgBodyText.setOnClickListener(v -> {
            // The listener is read at tap time, so a null listener turns taps into no-ops.
            if (messageClickListener != null) {
                messageClickListener.onMessageClick(v, position, message);
            }
        });
    }
}
