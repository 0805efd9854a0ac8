// Stand-in for the CheckVersionLib library (com.allenliu, not served): AllenHttp under its obfuscated name `a`;
// e() = getHttpClient(), the one OkHttp client the update download uses.
package com.allenliu.versionchecklib.core.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class a {

    private static OkHttpClient client;

    private a() {
    }

    public static synchronized OkHttpClient e() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }
}
