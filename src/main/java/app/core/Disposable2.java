package app.core;

/**
 * For objects holding a resource that must be released by calling dispose().
 */
public interface Disposable2 {


    /**
     * Disposes the resource.
     */
    void dispose();

}
