/*
 * Styles a chat screen in one call: it gives the message list its background, avatar rounding,
 * left and right bubbles, text size and colours, turns off read receipts, and hides the file and
 * video input options. The colours come from the context's current theme attributes, so they are
 * fixed for the values in effect when `customizeChatLayout` runs.
 */
package com.brirelio.immodule.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.MoeDrawableUtils;
import com.brirelio.immodule.R;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageRecyclerView;

import io.github.telbevel.theme.ThemeUtils;

public class ImChatLayoutSetting {

    private static final String TAG = "ImChatLayoutSetting";
    private Context mContext;
    private String groupId;

    public ImChatLayoutSetting(Context mContext) {
        this.mContext = mContext;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void customizeChatLayout(ImChatView chatLayout) {
        MoeDrawableUtils.isDarkMode();
        MessageRecyclerView messageLayout = chatLayout.getMessageLayout();
        // Theme attributes are resolved once here, so after a theme change this method has to be
        // called again to pick up the new colours.
        messageLayout.setBackground(new ColorDrawable(ThemeUtils.getColor(mContext, R.attr.theme_background_secondary_color)));
        messageLayout.setAvatarRadius(DisplayUtils.dp2px(20));
        // Outgoing bubbles are tinted with the primary colour and use white text. Incoming ones
        // use the card background and the title text colour, so both stay readable in either
        // theme.
        messageLayout.setRightBubble(MoeDrawableUtils.tint(mContext, R.drawable.im_bg_dialog_primary, ContextCompat.getColor(mContext, R.color.colorPrimary)));
        messageLayout.setLeftBubble(MoeDrawableUtils.tint(mContext, R.drawable.im_bg_dialog_white, ThemeUtils.getColor(mContext, R.attr.theme_card_background_color)));
        messageLayout.setChatContextFontSize(14);
        messageLayout.setRightChatContentFontColor(Color.WHITE);
        messageLayout.setLeftChatContentFontColor(ThemeUtils.getColor(mContext, R.attr.theme_text_title_color));

        // This changes the shared `TUIChatConfigs` general config rather than this layout, so read
        // receipts are turned off for every chat using that config.
        TUIChatConfigs.getConfigs().getGeneralConfig().setShowRead(false);
        ImInputView inputLayout = chatLayout.getInputLayout();
        inputLayout.setFileHidden(true);
        inputLayout.setVideoHidden(true);
    }

    public void customizeMessageLayout(MessageRecyclerView messagesList) {
    }
}
