/*
 * Binds tip-style chat messages to a single text view. Style overrides from properties apply only
 * when they are set. For a revoked message, the extra text is rewritten to a localized notice
 * naming who revoked it, and the extra is then rendered as HTML.
 */
package app.core;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

public class TipsViewHolder extends BaseMessageHolder {

    public TextView tipsText;

    public TipsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_adapter_content_tips;
    }

    @Override
    public void initVariableViews() {
        tipsText = rootView.findViewById(R.id.chat_tips_tv);
    }

    @Override
    public void bind(MessageInfo info, int position) {
        super.bind(info, position);
        // A null background and a zero color or size mean unset, so the view keeps its current
        // values.
        if (properties.getBackground() != null) {
            tipsText.setBackground(properties.getBackground());
        }
        if (properties.getTextColor() != 0) {
            tipsText.setTextColor(properties.getTextColor());
        }
        if (properties.getTextSize() != 0) {
            tipsText.setTextSize(properties.getTextSize());
        }

        // 275: revoked message
        if (info.getStatus() == 275) {
            if(info.isSelf()){
                info.setExtra(TUIChatService.getAppContext().getString(R.string.revoke_tips_you));
            }else {
                if(info.isGroup()){
                    // In groups the sender is named by the group name card, falling back to the
                    // from-user value when the card is empty, and the revoke suffix is appended.
                    info.setExtra(NameFormatter.format(TextUtils.isEmpty(info.getGroupNameCard())?
                            info.getFromUser():info.getGroupNameCard()) + TUIChatService.getAppContext().getString(R.string.revoke_tips));
                }else{
                    info.setExtra(TUIChatService.getAppContext().getString(R.string.revoke_tips_other));
                }
            }
        }
        if(info.getStatus() == 275
                || (info.getMsgType() >= 256 && info.getMsgType() <= 263)){
            // Only revoked messages and types 256 through 263 show text, and only when an extra
            // exists.
            if(info.getExtra() != null){
                tipsText.setText(Html.fromHtml(info.getExtra().toString()));
            }
        }
    }
}
