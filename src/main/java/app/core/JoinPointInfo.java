package app.core;

/**
 * Another name of the woven join point (see ActionCallback).
 */
public interface JoinPointInfo extends ActionCallback {

    interface Part extends ActionCallback.StaticInfo {
    }
}
