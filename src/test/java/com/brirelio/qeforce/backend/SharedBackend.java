package com.brirelio.qeforce.backend;

/**
 * The one backend stand-in of a test JVM. Its package is kept out of Robolectric's sandbox class
 * loaders (AppTestRunner), so the runner, which starts it before an application is created, and the
 * tests, which read it, share the same instance.
 */
public final class SharedBackend {

    private static BackendServer server;

    private SharedBackend() {
    }

    /** Starts the server on first use and points the app at it (host setting qeforce.host). */
    public static synchronized BackendServer get() {
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("qeforce.host", server.url());
        }
        return server;
    }
}
