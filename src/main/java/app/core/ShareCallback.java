/*
 * Callback pair: onOperate receives an OperateType, onShare receives a ShareType.
 */
package app.core;

import com.brirelio.basemodule.bean.share.OperateType;
import com.brirelio.basemodule.bean.share.ShareType;

public interface ShareCallback {
    void onOperate(OperateType operateType);

    void onShare(ShareType shareType);
}
