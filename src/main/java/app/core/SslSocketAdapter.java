/*
 * Contract for adapting an SSLSocket: matchesSocket tests whether it applies, and configureTls
 * applies the hostname and OkHttp protocol list. getSelectedProtocol may return null.
 */
package app.core;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SslSocketAdapter {
    boolean matchesSocket(@NotNull SSLSocket sslSocket);


    @Nullable
    String getSelectedProtocol(@NotNull SSLSocket sslSocket);

    void configureTls(@NotNull SSLSocket sslSocket, @Nullable String hostname, @NotNull List<? extends Protocol> protocols);

    boolean isSupported();
}
