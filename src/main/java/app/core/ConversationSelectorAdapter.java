/*
 * Binds a list of conversations into a RecyclerView, one icon view per row, and reports a tap on
 * an icon to a caller-set listener along with the row's position. The list comes in through
 * setConversations, which either adopts the caller's list or clears the held one on null, and then
 * redraws every row. Each row is inflated from one layout, and its holder keeps only the icon view
 * found in that layout.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.ui.view.ConversationIconView;

import java.util.List;

public class ConversationSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ConversationInfo> conversations;
    public Context context;
    public OnItemClickListener listener;

    public ConversationSelectorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Returns zero until setConversations has supplied a non-null list, so binding never
        // indexes a null list.
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ConversationViewHolder
        // instances.
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        viewHolder.iconView.setVisibility(View.VISIBLE);
        viewHolder.iconView.setConversation(conversations.get(position));

        // Each bind sets a fresh listener that captures this row's position, replacing the one
        // from the row's previous use; setListener must have been called before any row can be
        // tapped.
        viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.forward_conversation_selector_item, parent, false);
        return new ConversationViewHolder(view);
    }

    public void setConversations(List<ConversationInfo> conversations) {
        // A null argument empties the held list instead of dropping it; because the earlier list
        // was stored by reference, that clear also empties the caller's own list.
        if (conversations == null) {
            if (this.conversations != null) {
                this.conversations.clear();
            }
        } else {
            this.conversations = conversations;
        }
        // Every row is refreshed, since the list may have been replaced outright.
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        public ConversationIconView iconView;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.conversation_user_icon_view);
        }
    }
}
