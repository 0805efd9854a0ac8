/*
 * One entry in a share popup. It has a local drawable and string resource pair, or a remote image
 * URL and name. It may also carry a ShareType or an OperateType. The constructor that is used
 * decides which fields are filled. The rest keep their defaults: null for objects and 0 for
 * resource ids.
 */
package com.brirelio.basemodule.bean.share;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.io.Serializable;

public class SharePopupBean implements Serializable {


    /**
     * Leaves both operateType and shareType null, so the entry shows an icon and a label but
     * carries no action.
     */
    public SharePopupBean(int localImage, int localName) {
        this.localImage = localImage;
        this.localName = localName;
    }

    @DrawableRes
    public int localImage;

    @StringRes
    public int localName;

    public OperateType operateType;

    public ShareType shareType;

    public String remoteUrl;

    public String remoteName;

    public int getLocalImage() {
        return localImage;
    }

    public int getLocalName() {
        return localName;
    }

    public OperateType getOperateType() {
        return operateType;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setLocalImage(int localImage) {
        this.localImage = localImage;
    }

    public void setLocalName(int localName) {
        this.localName = localName;
    }

    public void setOperateType(OperateType operateType) {
        this.operateType = operateType;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    /**
     * The entry becomes a share target, and operateType stays null.
     */
    public SharePopupBean(ShareType shareType, int localImage, int localName) {
        this.shareType = shareType;
        this.localImage = localImage;
        this.localName = localName;
    }

    /**
     * The entry becomes an operation, and shareType stays null.
     */
    public SharePopupBean(OperateType operateType, int localImage, int localName) {
        this.operateType = operateType;
        this.localImage = localImage;
        this.localName = localName;
    }

    /**
     * Remote entry: localImage and localName stay 0, which is not a valid resource id, so readers
     * should use the remote fields.
     */
    public SharePopupBean(String remoteUrl, String remoteName) {
        this.remoteUrl = remoteUrl;
        this.remoteName = remoteName;
    }

}
