// Stand-in for the Aliyun SLS log producer SDK (not served): outcome of sending a batch.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {

    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
