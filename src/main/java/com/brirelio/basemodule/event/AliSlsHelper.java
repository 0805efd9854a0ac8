/*
 * Enum singleton that sets up the Aliyun Log Service producer client and builds log records
 * carrying shared device, user and channel fields. init runs four steps in a fixed order: device
 * info, then loadConfig to create the config from a raw resource, then configureProducer to tune
 * it, then createClient to build the client from it. Each of the last two steps returns early if
 * mConfig is null. Until a client exists, addLog returns null instead of queuing. All state sits
 * in public mutable fields on the single INSTANCE.
 */
package com.brirelio.basemodule.event;

import android.content.Context;
import android.text.TextUtils;

import app.core.AppContext;
import app.core.AppRouter;
import app.core.ChannelUtils;
import app.core.DeviceInfo2;
import app.core.FileUtils;
import app.core.Logger2;
import app.core.ResourceUtils;
import app.core.UserManager;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.brirelio.baselib.utils.StringUtils;
import com.brirelio.basemodule.R;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.basemodule.service.IAppConfigService;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;

/**
 * 阿里日志上报
 * <p>
 * 默认日志格式:
 * 时间 timestamp
 * 设备Id deviceId
 * 用户Id memberId
 * 用户自有Id profileId
 * 平台类型 osType
 * 版本号 appVersion
 * 渠道ID
 */
public enum AliSlsHelper {
    INSTANCE;
    /**
     * Null until createClient runs with a loaded config. addLog checks it to decide whether
     * anything can be sent.
     */
    public LogProducerClient mClient;
    public LogProducerConfig mConfig;
    public String appVersion;
    public String deviceId;

    /**
     * Static so it can be handed to the client as a method reference. It converts the numeric code
     * to a result enum and writes all five values to the local log, with no retry or state change.
     */
    public static void logCallback(int resultCode, String rawRequestId, String errorMessage, int rawLogBytesSize, int compressedLogBytesSize) {
        LogProducerResult logProducerResult = LogProducerResult.fromInt(resultCode);
        Logger2.log("LogProducerCallback" + String.format("%s %s %s %s %s", logProducerResult, rawRequestId, errorMessage, rawLogBytesSize, compressedLogBytesSize));
    }

    /**
     * flushFlag is forwarded unchanged; MoeReporter passes 1 for immediate sending and 0
     * otherwise. A null return means the client was not ready and the log was dropped.
     */
    public LogProducerResult addLog(Log log, int flushFlag) {
        if (null == mClient) {
            Logger2.log("等待初始化完成");
            return null;
        }
        return mClient.addLog(log, flushFlag);
    }

    /**
     * 从 raw 资源读取并解码配置，内容为 '|' 分隔的 5 段
     */
    public final void loadConfig(Context context) throws LogProducerException {
        // Stays false when the config service is absent, which selects R.raw.log instead of
        // R.raw.log_m.
        boolean agreement = false;
        IAppConfigService appConfigService = AppRouter.getInstance().getAppConfigService();
        if (appConfigService != null){
            agreement = appConfigService.isAgreementAccepted();
        }
        String text;
        if (agreement) {
            text = ResourceUtils.readRawText(context, R.raw.log_m);
        } else {
            text = ResourceUtils.readRawText(context, R.raw.log);
        }
        // Every early return in this method leaves mConfig as it was, so on a first run
        // configureProducer and createClient only log "config not init" and no client is made.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Any exception from the conversion is swallowed and handled like empty content: no config
        // is created.
        try {
            text = StringUtils.convert(text);
        } catch (Exception e) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The pipe is escaped because split takes a regex. Exactly five parts are required, and
        // split drops trailing empty strings, so "a|b|c|d|e" passes while "a|b|c|d|" yields four
        // parts and is rejected.
        String[] split = text.split("\\|");
        if (split.length != 5) {
            return;
        }
        // 初始化 config
        mConfig = new LogProducerConfig(context, split[0], split[1], split[2], split[3], split[4]);
    }

    /**
     * Uses the aliyunlog subfolder only if it already exists; it is not created here, so otherwise
     * the bare cache directory is used. configureProducer builds the persistent file path from
     * this result.
     */
    public final String getLogCachePath() {
        String fileDir = AppContext.getContext().getCacheDir().getPath() + File.separator + "aliyunlog";
        if (FileUtils.exists(fileDir)) {
            return fileDir;
        } else {
            return AppContext.getContext().getCacheDir().getPath();
        }
    }

    /**
     * The client is built from whatever mConfig holds at this moment, so configureProducer must
     * run first for its settings to be part of it.
     */
    public final void createClient() throws LogProducerException {
        /* 初始化client */
        if (mConfig == null) {
            Logger2.log("config not init");
            return;
        }
        mClient = new LogProducerClient(mConfig, AliSlsHelper::logCallback);
    }

    /**
     * Must run before generateCommonLog; otherwise deviceId and appVersion are still null when
     * records are built.
     */
    public final void initDeviceInfo(Context context) {
        deviceId = DeviceInfo2.getDeviceId();
        appVersion = AppContext.getVersionName(context);
    }

    /**
     * Builds a fresh Log on each call. The timestamp is whole Unix seconds, e.g. 1234567 ms
     * becomes "1234". memberId and profileId are added only when a user sign exists, so records
     * from a signed-out user lack those keys.
     */
    public Log generateCommonLog() {
        Log log = new Log();
        log.putContent("uploadTime", DateUtils.nowDateTime());
        log.putContent("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        log.putContent("deviceId", deviceId);
        if (UserManager.getInstance().hasUserSign()) {
            log.putContent("memberId", UserManager.getInstance().getMemberId());
            log.putContent("profileId", UserManager.getInstance().getProfileId());
        }
        log.putContent("osType", "Android");
        log.putContent("appVersion", appVersion);
        log.putContent("channel", AnalyticsConfig.getChannel(AppContext.getContext()));
        log.putContent("subChannel", ChannelUtils.getSubChannel(AppContext.getContext()));
        return log;
    }

    /**
     * Needs loadConfig to have set mConfig and must precede createClient. Settings: packets of up
     * to 1048576 bytes (1 MiB) or 1024 logs, a 3000 ms packet timeout, a 64 MiB buffer, one send
     * thread, and persistence on with forced flush. The persistent store allows up to 10 files of
     * 1 MiB each and 65536 stored logs.
     */
    public final void configureProducer() {
        /* 可选：指定 topic */
        if (mConfig == null) {
            Logger2.log("config not init");
            return;
        }
        mConfig.setTopic("default_topic");
        /* 可选：添加 tag */
        mConfig.addTag("default", "default_topic");
        /* 发送日志的大小 */
        mConfig.setPacketLogBytes(1048576);
        /* 立即发送的日志条数 */
        mConfig.setPacketLogCount(1024);
        /* 每隔多少毫秒强制执行 put logs */
        mConfig.setPacketTimeout(3000);
        /* 最大缓存日志大小 */
        mConfig.setMaxBufferLimit(64 * 1024 * 1024);
        /* 发送线程数 */
        mConfig.setSendThreadCount(1);
        /* 是否持久化 */
        mConfig.setPersistent(1);
        /* 持久化缓存文件名（包含路径） */
        mConfig.setPersistentFilePath(getLogCachePath() + "/moelog.dat");
        /* 是否每次 put logs 强制刷新 */
        mConfig.setPersistentForceFlush(1);
        /* 持久化时最大的文件数 */
        mConfig.setPersistentMaxFileCount(10);
        /* 持久化时单个文件的大小 */
        mConfig.setPersistentMaxFileSize(1024 * 1024);
        /* 持久化时本地已存储的日志数 */
        mConfig.setPersistentMaxLogCount(64 * 1024);
    }

    /**
     * Catches every exception from the four steps, so a failure keeps whatever fields were already
     * set and only logs "init failed". If no client was created, addLog keeps returning null.
     */
    public void init(Context context) {
        try {
            initDeviceInfo(context);
            loadConfig(context);
            configureProducer();
            createClient();
        } catch (Exception e) {
            Logger2.log("init failed");
        }
    }
}
