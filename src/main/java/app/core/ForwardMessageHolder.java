/*
 * Shows a forwarded chat record as one line of text, reusing the file message layout and its file
 * name view for the record's title, taken from the message's extra. initVariableViews must run
 * before bindContent, which writes to the view it finds.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

/**
 * A forwarded chat record: its title (the message's text).
 */
public class ForwardMessageHolder extends ChatMessageViewHolder {

    public TextView recordTitleText;

    public ForwardMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        // The file message layout is shared; the title goes into its file name view.
        return R.layout.message_adapter_content_file;
    }

    @Override
    public void initVariableViews() {
        recordTitleText = rootView.findViewById(R.id.file_name_tv);
    }

    @Override
    public void bindContent(MessageInfo message, int position) {
        // A null extra shows as empty text, so a reused row never keeps an earlier title.
        recordTitleText.setText(message.getExtra() == null ? "" : message.getExtra().toString());
    }
}
