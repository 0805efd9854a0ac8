/*
 * Callback with one no-argument method, onCancel, that returns nothing.
 */
package app.core;

public interface CancelCallback {

    void onCancel();
}
