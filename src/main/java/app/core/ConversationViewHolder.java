/*
 * Abstract RecyclerView holder for conversation rows: it keeps the item view as rootView, leaves
 * filling the row from a ConversationInfo and its position to subclasses through bind, and stores
 * the owning adapter handed in through setAdapter.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

public abstract class ConversationViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public com.tencent.qcloud.tuikit.tuiconversation.ui.view.a conversationAdapter;
    public ConversationViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public abstract void bind(ConversationInfo conversation, int position);

    public void setAdapter(RecyclerView.Adapter baseAdapter) {
        // The cast throws ClassCastException when any other adapter type is passed; a null adapter
        // is simply stored as null.
        this.conversationAdapter = (com.tencent.qcloud.tuikit.tuiconversation.ui.view.a) baseAdapter;
    }
}
