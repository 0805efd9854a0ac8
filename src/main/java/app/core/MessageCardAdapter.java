package app.core;

import androidx.annotation.NonNull;

import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.usermodule.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The system messages of the messages tab (key_type 4): each one a card with its text under its
 * time.
 */
public class MessageCardAdapter extends ThemedBaseAdapter<MsgBean> {

    public MessageCardAdapter(List<MsgBean> data) {
        super(R.layout.user_item_message_system, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MsgBean item) {
        holder.setText(R.id.tv_time, item.getCreatedAt());
        holder.setText(R.id.tv_content, item.getContent());
    }
}
