/*
 * Shows a file message as one line of text: the layout's file name view gets the message's extra,
 * turned into a string. bindContent needs initVariableViews to have run first, since it writes to
 * the view that call looks up.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

/**
 * A file message: the file's name (the message's text).
 */
public class FileMessageHolder extends ChatMessageViewHolder {

    public TextView fileNameText;

    public FileMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_adapter_content_file;
    }

    @Override
    public void initVariableViews() {
        fileNameText = rootView.findViewById(R.id.file_name_tv);
    }

    @Override
    public void bindContent(MessageInfo message, int position) {
        // A null extra shows as empty text, so a reused row never keeps the previous message's
        // name.
        fileNameText.setText(message.getExtra() == null ? "" : message.getExtra().toString());
    }
}
