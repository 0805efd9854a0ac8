/*
 * Enum singleton that collects key/value pairs through chained put calls and sends them as one log
 * record. report copies the pending pairs into a common log from AliSlsHelper, clears the map and
 * passes the log to addLog. The map is shared by every caller, so pairs put from different threads
 * between two reports end up in the same record.
 */
package com.brirelio.basemodule.event;

import android.util.ArrayMap;

import app.core.Logger2;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerResult;

public enum MoeReporter {
    INSTANCE;

    /**
     * Pending pairs for the next report. A repeated key keeps only its last value until report
     * clears the map.
     */
    public final ArrayMap<String, String> mParams;

    MoeReporter() {
        mParams = new ArrayMap<>();
    }

    public synchronized MoeReporter put(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * Each putX helper fixes a key name and delegates to the synchronized put, so these helpers
     * chain the same way as put.
     */
    public MoeReporter putContent(String value) {
        return put("content", value);
    }

    public MoeReporter putExtra(String value) {
        return put("extra", value);
    }

    public MoeReporter putFromModule(String value) {
        return put("fromModule", value);
    }

    public MoeReporter putOpType(String value) {
        return put("opType", value);
    }

    public MoeReporter putPostId(String value) {
        return put("postId", value);
    }

    public MoeReporter putState(String value) {
        return put("state", value);
    }

    public MoeReporter putSubModule(String value) {
        return put("subModule", value);
    }

    public MoeReporter putTagIds(String value) {
        return put("tagIds", value);
    }

    public MoeReporter putTime(String value) {
        return put("time", value);
    }

    /**
     * Stores the number as decimal text, e.g. 1500 becomes "1500", under the same "time" key as
     * the String overload.
     */
    public MoeReporter putTime(long value) {
        return put("time", String.valueOf(value));
    }

    public MoeReporter putToModule(String value) {
        return put("toModule", value);
    }

    public synchronized void report() {
        report(true);
    }

    public synchronized void report(boolean immediately) {
        Log log = AliSlsHelper.INSTANCE.generateCommonLog();
        for (String key : mParams.keySet()) {
            log.putContent(key, mParams.get(key));
        }
        // The map is cleared before addLog, so these pairs are discarded even when the client is
        // not ready and nothing is sent.
        mParams.clear();
        // 1 asks for immediate sending and 0 leaves the log to the producer's batching; the
        // no-argument report always uses 1. Only success is logged; a null or failed result is
        // silently ignored.
        LogProducerResult result = AliSlsHelper.INSTANCE.addLog(log, immediately ? 1 : 0);
        if (null != result && result.isLogProducerResultOk()) {
            Logger2.log("上报成功");
        }
    }
}
