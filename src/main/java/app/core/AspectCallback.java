package app.core;

/**
 * Another name of the woven join point (see ActionCallback).
 */
public interface AspectCallback extends ActionCallback {

    interface StaticInfo extends ActionCallback.StaticInfo {
    }
}
