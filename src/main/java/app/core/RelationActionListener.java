/*
 * Callbacks for the follow and chat actions of a relationship row, each given the row's view
 * holder and bean; ITEM_SIZE is 50dp converted to pixels when the interface initialises.
 */
package app.core;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.RelationShipBean;

import org.jetbrains.annotations.NotNull;

public interface RelationActionListener {

    int ITEM_SIZE = DensityUtils.dpToPx(50.0F);

    void onFollowClick(@NotNull BaseViewHolder helper, RelationShipBean item);

    void onChatClick(@NotNull BaseViewHolder helper, RelationShipBean item);
}
