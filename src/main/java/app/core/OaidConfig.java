package app.core;

/**
 * Start settings for the analytics SDK: the app id and channel, plus the flags MainActivity sets.
 */
public class OaidConfig {
    private final String appId;
    private final String channel;
    private int timeout;
    private ResultListener resultListener;
    private boolean useWeb;
    private boolean debug;
    private boolean autoLogin;

    public OaidConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setUseWeb(boolean useWeb) {
        this.useWeb = useWeb;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * Receives the SDK's log and error messages.
     */
    public interface ResultListener {
        void onResult(String msg, Throwable e);
    }
}
