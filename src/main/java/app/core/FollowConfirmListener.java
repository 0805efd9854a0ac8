/*
 * Carries one follow-message row (adapter, lifecycle owner, item and position) into the unfollow
 * dialog; confirming hands all four and the dialog to the adapter's static unfollow handler.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.users.MsgBean;

/**
 * Confirming the unfollow dialog of a follow-message row sends the follow toggle for it.
 */
public class FollowConfirmListener implements ItemListener {
    public final MessageFollowAdapter adapter;
    public final LifecycleOwner lifecycleOwner;
    public final MsgBean item;
    public final int position;

    /**
     * Every field is final, so the listener stays tied to the row it was built for.
     */
    public FollowConfirmListener(MessageFollowAdapter adapter, LifecycleOwner lifecycleOwner, MsgBean item, int position) {
        this.adapter = adapter;
        this.lifecycleOwner = lifecycleOwner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onItemRemoved(ActionCallback2 dialog) {
        // The dialog goes along with the row's data; what is done with it is up to
        // MessageFollowAdapter.onUnfollowConfirmed.
        MessageFollowAdapter.onUnfollowConfirmed(adapter, lifecycleOwner, item, position, dialog);
    }
}
