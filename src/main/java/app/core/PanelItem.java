package app.core;

import android.view.View;

/**
 * One entry of the chat input's more panel: an icon and title (or a view another kit supplies),
 * its action id and its order; a tap runs onClick, which runs the entry's callback.
 */
public class PanelItem {

    /** What a tap on the entry does. */
    public abstract class Callback {
        public abstract void run();
    }

    public int actionId;
    public View view;
    public int itemType;
    public Callback callback;
    public int iconRes;
    public int titleRes;
    public int order;

    public void onClick(String data, int position) {
        if (callback != null) {
            callback.run();
        }
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /** 1: the entry is its view; otherwise icon and title. */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getOrder() {
        return order;
    }
}
