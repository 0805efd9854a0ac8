/*
 * Checks the server's /v1/publics/update answer for a newer Android build and, if there is one,
 * shows UpdatePopup and starts the download when the user confirms. checkUpdate takes the android
 * entry as either a JSON string or a nested map and turns it into a VersionBean. checkVersion then
 * compares its codes with the installed one. On each handled path CompleteCallback gets one
 * onComplete: "" for a newer version or unusable data, "已是最新版本" when current, or the error
 * message. With a null callback the popup shows at most once a day unless the update is forced.
 */
package com.brirelio.basemodule.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import app.core.ApiParams;
import app.core.AppContextHolder;
import app.core.BaseApi;
import app.core.DeviceIdStore;
import app.core.DownloadHelper;
import app.core.GsonProvider;
import app.core.ServiceLocator;
import app.core.TypedResponseCallback;
import app.core.UpdateCore;
import app.core.UserInfoManager;
import app.core.VersionUtils;

import com.brirelio.basemodule.fragment.popup.UpdatePopup;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.basemodule.service.IAppConfigService;
import com.brirelio.network.entity.PageResponse;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

public class UpdateManager extends BaseApi {
    public UpdateManager(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public static UpdateManager create(LifecycleOwner lifecycleOwner) {
        return new UpdateManager(lifecycleOwner);
    }

    public void checkUpdate(Context context, CompleteCallback completeCallback) {
        requestVersion(new TypedResponseCallback<Map>(Map.class) {

            @Override
            public void onSuccess(PageResponse<Map> mapPageResponse) {
                super.onSuccess(mapPageResponse);
                Map data = mapPageResponse.getData();
                // 获取安卓对象
                if (data.containsKey("android")) {
                    Object android = data.get("android");
                    VersionBean versionBean;
                    if (android instanceof String) {
                        String json = String.valueOf(android);
                        versionBean = GsonProvider.getGson().fromJson(json, VersionBean.class);
                        // When Gson yields null, the callback completes with "".
                        if (versionBean != null) {
                            checkVersion(context, versionBean, completeCallback);
                        } else if (completeCallback != null) {
                            completeCallback.onComplete("");
                        }
                    } else if (android instanceof Map) {
                        JSONObject jsonObject = new JSONObject((Map) android);
                        versionBean = GsonProvider.getGson().fromJson(jsonObject.toString(), VersionBean.class);
                        if (versionBean != null) {
                            checkVersion(context, versionBean, completeCallback);
                        } else if (completeCallback != null) {
                            completeCallback.onComplete("");
                        }
                    } else {
                        // Any other type, such as a list, counts as no update info and completes
                        // with "".
                        if (completeCallback != null) {
                            completeCallback.onComplete("");
                        }
                    }
                } else {
                    if (completeCallback != null) {
                        completeCallback.onComplete("");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                if (completeCallback != null) {
                    // Errors pass the server message on, unlike the "" used when an update is
                    // found or the data is unusable.
                    completeCallback.onComplete(errorMsg);
                }
            }
        });
    }

    /**
     * Compares three codes: installed, minimum supported and latest. Example: installed 100,
     * minimum 105, latest 110 gives a newer version with force true, since 100 < 105. Installed
     * 107 against the same data shows an unforced popup, and installed 110 is up to date.
     */
    private void checkVersion(Context context, VersionBean versionBean, CompleteCallback completeCallback) {
        long oldVersionCode = AppContextHolder.getVersionCode(context);
        long newMiniVersionCode = VersionUtils.parseVersionCode(versionBean.getSupportMiniVersionCode());
        long newVersionCode = VersionUtils.parseVersionCode(versionBean.getReleaseVersionCode());
        if (newVersionCode <= oldVersionCode) {
            // Same version with night mode on: the first check after the stored version code
            // differs logs the user out and stores the current code, so later checks on this
            // version skip it.
            if (newVersionCode == oldVersionCode) {
                // 版本号相同
                IAppConfigService appConfigService = ServiceLocator.getRouter().getAppConfigService();
                if (appConfigService != null) {
                    if (appConfigService.isNightMode()) {
                        if (DeviceIdStore.getStoredVersionCode() != oldVersionCode) {
                            UserInfoManager.getInstance().logout();
                            DeviceIdStore.storeVersionCode(oldVersionCode);
                        }
                    }
                }
            }
            // 最新版本
            if (completeCallback != null) {
                completeCallback.onComplete("已是最新版本");
            }
            return;
        }
        // 有新版本
        if (completeCallback != null) {
            // The callback hears "" before the popup is shown.
            completeCallback.onComplete("");
        }

        boolean force = oldVersionCode < newMiniVersionCode;
        String today = DateUtils.formatDate(System.currentTimeMillis(), DateUtils.DATE_FORMAT);
        // 非手动检查且非强制更新时，每天只提示一次
        if (completeCallback != null || force || !TextUtils.equals(today, DeviceIdStore.getStoredString(
                "check_app_new_version"))) {
            // The date is stored on every popup shown, whether manual or forced, so after any
            // prompt today the automatic unforced check stays silent until the date changes.
            DeviceIdStore.storeString("check_app_new_version", today);
            UpdatePopup.show(context, force, versionBean.getReleaseVersionEx(), versionBean.getReleaseNote(),
                    () -> downloadApk(versionBean, context));
        }
    }

    /**
     * An empty download URL sends the user to the router's download page instead. Otherwise
     * UpdateCore downloads in the background with a progress display, no notification, cancelable
     * and without forced install.
     */
    private static void downloadApk(VersionBean versionBean, Context context) {
        String downloadUrl = versionBean.getDownloadUrl();
        if (TextUtils.isEmpty(downloadUrl)) {
            ServiceLocator.getRouter().openDownloadPage(context);
        } else {
            UpdateCore.getInstance().with(DownloadHelper.getInstance().buildRequest(downloadUrl))
                    .setShowNotify(false)
                    .setCancelable(true)
                    .setShowProgress(true)
                    .setBackgroundDownload(true)
                    .setForceInstall(false)
                    .setOnCancel(UpdateManager::noOp)
                    .start(context);
        }
    }

    public void cancelDownload() {
        UpdateCore.getInstance().cancel();
    }

    /**
     * Empty cancel handler for setOnCancel, so a cancel triggers nothing beyond UpdateCore's own
     * handling.
     */
    public static void noOp() {
    }

    /**
     * Sends an empty parameter set; the data is read as a raw Map so the shape of the android
     * entry can be checked at runtime.
     */
    public void requestVersion(TypedResponseCallback<Map> responseCallback) {
        request("/v1/publics/update", ApiParams.create(), responseCallback);
    }

    /**
     * Filled by Gson from the android entry. The version codes stay strings until checkVersion
     * runs them through VersionUtils.parseVersionCode.
     */
    public static class VersionBean implements Serializable {
        private String platform;// android
        private String releaseVersion;// 最新的app版本号
        private String releaseVersionCode;// 最新的app版本码
        private String releaseVersionEx;// 最新的app版本号（文案）
        private String supportMiniVersion;// 最小支持的app版本号
        private String supportMiniVersionCode;// 最小支持的app版本码
        private String downloadUrl;// 下载地址
        private String releaseNote;// 更新内容

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getPlatform() {
            return platform;
        }

        public String getReleaseNote() {
            return releaseNote;
        }

        public String getReleaseVersion() {
            return releaseVersion;
        }

        public String getReleaseVersionCode() {
            return releaseVersionCode;
        }

        public String getReleaseVersionEx() {
            return releaseVersionEx;
        }

        public String getSupportMiniVersion() {
            return supportMiniVersion;
        }

        public String getSupportMiniVersionCode() {
            return supportMiniVersionCode;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setReleaseNote(String releaseNote) {
            this.releaseNote = releaseNote;
        }

        public void setReleaseVersion(String releaseVersion) {
            this.releaseVersion = releaseVersion;
        }

        public void setReleaseVersionCode(String releaseVersionCode) {
            this.releaseVersionCode = releaseVersionCode;
        }

        public void setReleaseVersionEx(String releaseVersionEx) {
            this.releaseVersionEx = releaseVersionEx;
        }

        public void setSupportMiniVersion(String supportMiniVersion) {
            this.supportMiniVersion = supportMiniVersion;
        }

        public void setSupportMiniVersionCode(String supportMiniVersionCode) {
            this.supportMiniVersionCode = supportMiniVersionCode;
        }

        @Override
        public String toString() {
            return "VersionBean{" + "platform='" + platform + '\'' + ", releaseVersion='" + releaseVersion + '\''
                    + ", releaseVersionCode='" + releaseVersionCode + '\'' + ", releaseVersionEx='" + releaseVersionEx
                    + '\'' + ", supportMiniVersion='" + supportMiniVersion + '\'' + ", supportMiniVersionCode='"
                    + supportMiniVersionCode + '\'' + ", releaseNote='" + releaseNote + '\'' + '}';
        }
    }

    public interface CompleteCallback {
        void onComplete(String msg);
    }
}
