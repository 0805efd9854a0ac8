/*
 * Sends log and data reports through RPC service proxies held by a lazily created process-wide
 * singleton. The constructor builds a config from the string argument and creates both proxies
 * from it. logCollect passes the text through StringUtils.gzipWithLengthBase64, calls the log
 * service and reads a success flag from the JSON reply. reportData makes a threaded report
 * blocking: it clears the shared result, starts a ReportTask and polls until lastResult turns
 * non-null or the wait runs out.
 */
package app.core;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportClient implements ReportApi {

    public static ReportClient instance;
    public com.alipay.android.phone.mrpc.core.w rpcClient = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService reportService = null;
    /**
     * Volatile because setLastResult and the polling loop in reportData may run on different
     * threads.
     */
    public static volatile DataReportResult lastResult;
    /**
     * Serializes reportData calls so concurrent reports don't clear or read each other's
     * lastResult.
     */
    private static final Object REPORT_LOCK = new Object();
    
    public ReportClient(Context context, String s) {
        com.alipay.android.phone.mrpc.core.aa config = new com.alipay.android.phone.mrpc.core.aa();
        config.a(s);
        rpcClient = new com.alipay.android.phone.mrpc.core.h(context);
        // 创建服务实例
        bugTrackService = this.rpcClient.a(BugTrackMessageService.class, config);
        reportService = rpcClient.a(DataReportService.class, config);
    }
    
    /**
     * The method is synchronized so only one instance is created. Later calls ignore their
     * arguments and return the first instance.
     */
    public static synchronized ReportClient getInstance(Context context, String baseDomain) {
        if(instance == null) {
            instance = new ReportClient(context, baseDomain);
        }
        return instance;
    }
    
    public static DataReportService getReportService(ReportClient reportClient) {
        return reportClient.reportService;
    }
    
    public static DataReportResult setLastResult(DataReportResult result) {
        lastResult = result;
        return result;
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }
    
    
    @Override
    public boolean logCollect(String str) throws JSONException {
        // Blank input returns false without any network call.
        if (StringUtils.isBlank(str)) {
            return false;
        } else {
            // 调用网络层
            String s = null;
            boolean success = false;
            if (bugTrackService != null) {
                // Any error from the call is swallowed and leaves s null, which yields false.
                try {
                    s = bugTrackService.logCollect(StringUtils.gzipWithLengthBase64(str));
                } catch (Throwable ignored) {
                }
                if (!StringUtils.isBlank(s)) {
                    JSONObject jsonObject = new JSONObject(s);
                    success = (Boolean) jsonObject.get("success");
                }
            }
            return success;
        }
    }
    
    @Override
    public DataReportResult reportData(DataReportRequest dataReportRequest) throws InterruptedException {
        if (dataReportRequest != null) {
            synchronized (REPORT_LOCK) {
                if (this.getReportService(this) != null) {
                    // The result is reset before the thread starts, so a stale result from an
                    // earlier report cannot end the wait at once.
                    setLastResult(null);
                    new Thread(new ReportTask(this, dataReportRequest)).start();
                    // 每 50ms 轮询一次后台线程写入的结果，最多约 300 秒
                    int i = 300000;
                    // The loop runs while i >= 0, so it makes at most 300000 / 50 + 1 = 6001
                    // checks.
                    while (getLastResult() == null && i >= 0) {
                        Thread.sleep(50);
                        i -= 50;
                    }
                }
                // This is null when no report service exists or when the wait ended without a
                // result.
                return getLastResult();
            }
        } else {
            return null;
        }
    }
}
