package app.core;

/**
 * The default cancel handling of ItemListener (its onItemAdded) in the static form some listeners
 * call: a cancel only closes the dialog, which has happened already.
 */
public final class ItemListenerDefaults {

    private ItemListenerDefaults() {
    }

    public static void onCancel(ItemListener listener, ActionCallback2 dialog) {
    }

    public static void onPreEvent(ItemListener listener, ActionCallback2 dialog) {
    }
}
