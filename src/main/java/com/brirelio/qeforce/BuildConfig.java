package com.brirelio.qeforce;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.brirelio.qeforce";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "local";
    public static final int VERSION_CODE = 74;
    public static final String VERSION_NAME = "1.7.4";
    public static final String HOST = "https://api.app.example";
    public static final String DEV_HOST = "https://dev-api.app.example";
    public static final String DOWNLOAD_URL = "https://h5.app.example/h5/download";
    public static final String VIP_SERVICE_URL = "https://mp.app.example/publics/vip-service-agreement";
    public static final String VIP_AGREEMENT_URL = "https://mp.app.example/publics/automatic-renewal-agreement";
    public static final String AGREEMENT = "https://mp.app.example/publics/agreement";
    public static final String PRIVACY = "https://mp.app.example/publics/privacy";
    public static final boolean NEED_LOGOUT = false;
    public static final boolean HAS_YFS = true;
    public static final boolean HAS_LOTEERY = false;
    public static final boolean HAS_LOTTERY_OPEN = false;
}
