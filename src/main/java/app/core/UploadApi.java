package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.uploads.AliyunStsBean;

/**
 * Upload credentials: a fresh STS token (key, secret, security token, endpoint, bucket) for the
 * OSS uploads.
 */
public class UploadApi extends BaseApi {

    public UploadApi(LifecycleOwner owner) {
        super(owner);
    }

    public static UploadApi with(LifecycleOwner owner) {
        return new UploadApi(owner);
    }

    public void requestStsToken(TypedResponseCallback<AliyunStsBean> cb) {
        post("/v1/cs/oss-sts", ApiParams.empty(), cb);
    }
}
