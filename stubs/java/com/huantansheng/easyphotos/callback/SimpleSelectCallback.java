// Stand-in for the EasyPhotos library (not served): a SelectCallback that ignores a cancelled pick.
package com.huantansheng.easyphotos.callback;

public abstract class SimpleSelectCallback extends SelectCallback {
    @Override
    public void onCancel() {
    }
}
