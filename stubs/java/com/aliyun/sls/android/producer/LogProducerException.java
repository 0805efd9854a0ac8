// Stand-in for the Aliyun SLS log producer SDK (not served): a bad configuration.
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {

    public LogProducerException(String message) {
        super(message);
    }
}
