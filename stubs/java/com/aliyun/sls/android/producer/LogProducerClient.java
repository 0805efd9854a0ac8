// Stand-in for the Aliyun SLS log producer SDK (not served): there is no log service to send to;
// a well-formed log is accepted (LOG_PRODUCER_OK) and dropped, so the send callback never runs.
package com.aliyun.sls.android.producer;

public class LogProducerClient {

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is null");
        }
    }

    public LogProducerResult addLog(Log log, int flush) {
        return log == null ? LogProducerResult.LOG_PRODUCER_INVALID : LogProducerResult.LOG_PRODUCER_OK;
    }
}
