package app.core;

/**
 * Another name of the woven join point (see ActionCallback).
 */
public interface WovenJoinPoint extends ActionCallback {

    interface StaticPart extends ActionCallback.StaticInfo {
    }
}
