/*
 * Item listener tied to one relation row. It stores the adapter, lifecycle owner, relation bean
 * and row position, and onEvent passes them to owner.requestFollow, ignoring its callback
 * argument. onPreEvent hands off to ItemListenerDefaults with this instance.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.RelationShipBean;

/**
 * 关系操作回调。
 *
 */
public final class RelationActionCallback implements ItemListener {

    public final RelationListAdapter owner;
    public final LifecycleOwner lifecycleOwner;
    public final RelationShipBean relationShip;
    /**
     * Fixed at construction, so if rows move later the index may no longer match this row.
     */
    public final int position;

    public RelationActionCallback(RelationListAdapter owner, LifecycleOwner lifecycleOwner, RelationShipBean relationShip, int position) {
        this.owner = owner;
        this.lifecycleOwner = lifecycleOwner;
        this.relationShip = relationShip;
        this.position = position;
    }

    @Override
    public void onPreEvent(ActionCallback2 callback) {
        ItemListenerDefaults.onPreEvent(this, callback);
    }

    @Override
    public final void onEvent(ActionCallback2 callback) {
        // The callback argument is not used; the follow request relies only on the fields captured
        // at construction.
        owner.requestFollow(lifecycleOwner, relationShip, position);
    }

}
