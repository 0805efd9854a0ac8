/*
 * Sets up the shared HTTP client in init: OkHttp with a cookie jar stored under the app's external
 * cache dir, 10-second connect, read and write timeouts, SSL settings from SslUtils and the
 * system's default hostname check. HttpConfig then takes that client, a response converter and
 * addHeaders, which stamps each request with headers built from the static fields init fills.
 * Until init runs with a config service available, appVersion stays "1.0".
 */
package com.brirelio.basemodule.manager;

import android.app.Application;
import android.os.Build;

import app.core.AppContextHolder;
import app.core.DeviceInfo2;
import app.core.HttpConfig;
import app.core.LibraryInitializer;
import app.core.PersistentCookieJar;
import app.core.ResponseConverter;
import app.core.ServiceLocator;
import app.core.SslUtils;
import app.core.TimeUtils;
import app.core.UserInfoManager;

import com.brirelio.basemodule.service.IAppConfigService;
import com.brirelio.baselib.utils.EncodeUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.Param;

public class NetworkSetup {
    private static String appVersion = "1.0";
    private static String osVersion = Build.VERSION.RELEASE;
    /**
     * Built once when the class loads, so a scale that changes later is not picked up.
     */
    private static String userAgent = "Scale/" + LibraryInitializer.getScale();

    public static void init(Application application) {
        // 获取版本号
        IAppConfigService appConfigService = ServiceLocator.getRouter().getAppConfigService();
        if (appConfigService != null) {
            // Taken from the config service when one is registered; otherwise the default "1.0"
            // stays in the User-Agent.
            appVersion = appConfigService.getVersionName();
            appVersion.replaceAll("\\.", "");
        }

        // 获取cookie存储到外部缓存
        File externalCacheDir = application.getExternalCacheDir();
        // Cookies go to a file named RxHttpCookie inside the external cache dir.
        File file = new File(externalCacheDir, "RxHttpCookie");

        SslUtils.SslSettings sslSettings = SslUtils.createDefaultSslSettings();
        OkHttpClient httpClient = new OkHttpClient.Builder().cookieJar(new PersistentCookieJar(file)).connectTimeout(
                        10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).sslSocketFactory(
                        sslSettings.socketFactory, sslSettings.trustManager).hostnameVerifier(NetworkSetup::verify).build();
        ResponseConverter converter = ResponseConverter.create();
        HttpConfig.setClient(httpClient).setDebug(false).setConverter(converter).setParamAssembler(
                NetworkSetup::addHeaders);
    }

    /**
     * Delegates to the platform's default HTTPS hostname verifier, so the certificate has to match
     * the requested host.
     */
    private static boolean verify(String host, SSLSession session) {
        // 使用系统默认的主机名校验
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }

    private static Param<?> addHeaders(Param<?> paramsBuilder) throws Exception {
        // Example: version 2.1.0 on Android 13 gives "qeforce/2.1.0(android;13;Scale/<scale>)".
        String ua = String.format("%s/%s(android;%s;%s)",
                // 1.项目名
                "qeforce",
                // 2.客户端版本号
                appVersion,
                // 3.系统版本号
                osVersion,
                // 4.其他信息
                userAgent);
        paramsBuilder.setHeader("User-Agent", ua);

        // header增加包名
        paramsBuilder.setHeader("Package-Name", AppContextHolder.getContext().getPackageName());

        // Authorization is added only when a user sign is stored, as "Bearer <sign>".
        if (UserInfoManager.getInstance().hasUserSign()) {
            paramsBuilder.addHeader("Authorization", String.format("Bearer %s", UserInfoManager.getInstance().getUserSign()));
        }
        long currentTimeMillis = TimeUtils.currentMillis();
        // Current millis and device id are joined without a separator, e.g. 123 and abc give
        // "123abc", before EncodeUtils.encode runs over it.
        String epoch = String.format("%s%s", Long.valueOf(currentTimeMillis), DeviceInfo2.getDeviceId());
        String epochEncode = EncodeUtils.encode(epoch);
        paramsBuilder.addHeader("Epoch", epochEncode);
        return paramsBuilder;
    }
}
