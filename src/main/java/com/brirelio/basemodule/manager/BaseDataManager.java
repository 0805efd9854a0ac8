/*
 * Keeps app-wide base data in one enum instance: a map of named URLs, a list of payment methods,
 * and filter words read from a BaseDataBean. getBaseData first tries the JSON copy stored in MMKV.
 * Only when nothing is stored does fetchData ask the server; it then rebuilds the URL map and
 * payment list, hands the bean to the callback and writes it back to MMKV. findUrls and
 * getFirstPayMethod read the in-memory copies, so they give "" until one of those two calls has
 * filled them. reportDevice sends device details on its own path and retries after each failure.
 */
package com.brirelio.basemodule.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.core.AppContextHolder;
import app.core.AppInfo;
import io.reactivex.Observable;
import app.core.ChannelUtils;
import app.core.DeviceInfo2;
import app.core.GsonProvider;
import app.core.RequestHelper;
import app.core.TypedResponseCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.CategoryBean;
import com.brirelio.network.entity.PageResponse;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 基础数据管理类
 */
public enum BaseDataManager {
    INSTANCE;

    /**
     * 是否已上报设备信息
     */
    private boolean isReported = false;

    /**
     * 域名
     */
    private Map<String, String> mUrls = new HashMap<>();

    /**
     * 支付方式
     */
    private List<String> mPayMethods = new ArrayList<>();

    public boolean isReported() {
        return isReported;
    }

    /**
     * 获取支付方式列表
     *
     * @return list
     */
    public List<String> getPayMethods() {
        // Returns the field itself, not a copy, so a caller holding it sees updatePayMethods clear
        // and refill the same list.
        return mPayMethods;
    }

    /**
     * 获取首选支付方式
     *
     * @return 支付方式
     */
    public String getFirstPayMethod() {
        // The first entry counts as preferred; before any base data is loaded the list is empty
        // and the result is "" rather than null.
        if (mPayMethods != null && mPayMethods.size() > 0) {
            return mPayMethods.get(0);
        }
        return "";
    }

    /**
     * 检查是否包含敏感词
     *
     * @param words    发布内容
     * @param callback 回调
     */
    public void checkWords(String words, @NonNull BooleanCallback callback) {
        // Null or empty text never matches, so the callback gets false without reading the cache.
        if (TextUtils.isEmpty(words)) {
            callback.onResult(false);
            return;
        }

        // 检测本地缓存敏感词
        BaseDataBean baseDataBean = getDataFromCache();
        // Only the cached bean is searched, and only fetchData writes that cache, so until one
        // fetch succeeds every check reports false.
        if (baseDataBean == null) {
            callback.onResult(false);
            return;
        }

        boolean bl = false;
        List<String> filterWordList = baseDataBean.getFilterWords();
        // Case-sensitive substring match that stops at the first hit: with filter words ["ab",
        // "x"], the text "cabin" gives true through "ab".
        for (String filterWord : filterWordList) {
            if (words.contains(filterWord)) {
                bl = true;
                break;
            }
        }
        callback.onResult(bl);
    }

    /**
     * Refills the list in place instead of assigning a new one, so references handed out by
     * getPayMethods stay current; a null source list leaves it empty.
     */
    private synchronized void updatePayMethods(BaseDataBean baseDataBean) {
        if (mPayMethods == null) {
            mPayMethods = new ArrayList<>();
        }
        mPayMethods.clear();
        if (baseDataBean.getPayMethods() != null) {
            mPayMethods.addAll(baseDataBean.getPayMethods());
        }
    }

    /**
     * 获取基础域名
     *
     * @param type 域名类型
     * @return 地址
     */
    public String findUrls(String type) {
        if (mUrls != null && mUrls.containsKey(type)) {
            return mUrls.get(type);
        }
        return "";
    }

    /**
     * Rebuilds the map from both sources; lottery URLs are put last, so they win on a shared key:
     * yfs {"h5": a} and lottery {"h5": b} leave "h5" -> b.
     */
    private synchronized void updateUrls(BaseDataBean baseDataBean) {
        if (mUrls == null) {
            mUrls = new HashMap<>();
        }
        mUrls.clear();
        Map<String, String> yfsUrls = baseDataBean.getYfsUrls();
        Map<String, String> lotteryUrls = baseDataBean.getLotteryUrls();
        if (yfsUrls != null) {
            mUrls.putAll(yfsUrls);
        }
        if (lotteryUrls != null) {
            mUrls.putAll(lotteryUrls);
        }
    }

    /**
     * 获取基础数据
     *
     * @param onResult 回调
     */
    public void getBaseData(@Nullable LifecycleOwner lifecycleOwner, DataCallback onResult) {
        // Cache first: a stored bean refreshes the in-memory URLs and pay methods and is returned
        // at once, so the server is asked only when nothing is cached.
        BaseDataBean baseDataBean = getDataFromCache();
        if (baseDataBean != null) {
            updateUrls(baseDataBean);
            updatePayMethods(baseDataBean);
            if (onResult != null) {
                onResult.onResult(baseDataBean);
            }
            return;
        }

        // 请求接口
        fetchData(lifecycleOwner, onResult);
    }

    /**
     * Always asks the server, whatever is cached. On success with data, memory is updated before
     * the callback and MMKV is written after it; a success with null data calls no callback at
     * all.
     */
    public void fetchData(@Nullable LifecycleOwner lifecycleOwner, @Nullable DataCallback onResult) {
        RequestHelper.of(lifecycleOwner).request(new TypedResponseCallback<BaseDataBean>(BaseDataBean.class) {

            @Override
            public void onSuccess(PageResponse<BaseDataBean> response) {
                super.onSuccess(response);
                if (response.getData() != null) {
                    updateUrls(response.getData());
                    updatePayMethods(response.getData());
                    if (onResult != null) {
                        onResult.onResult(response.getData());
                    }

                    // 缓存数据
                    MMKV.mmkvWithID("base_module").putString("base_module_base_data", GsonProvider.getGson().toJson(response.getData()));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                if (onResult != null) {
                    onResult.onResult(null);
                }
            }
        });
    }

    /**
     * Returns null when nothing is stored; otherwise Gson rebuilds the bean from the JSON that
     * fetchData saved.
     */
    public BaseDataBean getDataFromCache() {
        String data = MMKV.mmkvWithID("base_module").getString("base_module_base_data", "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return GsonProvider.getGson().fromJson(data, BaseDataBean.class);
    }

    /**
     * The model string joins version name and Build.MODEL with a space, e.g. "2.1.0 Pixel". Each
     * failure schedules a new call on the main thread with no cap on attempts, so the chain stops
     * only once a report succeeds.
     */
    public void reportDevice(Context context, LifecycleOwner lifecycleOwner) {
        // 上报设备信息
        String realModel = String.format("%s %s", AppInfo.getInstance().getVersionName(), Build.MODEL);
        int versionCode = AppInfo.getInstance().getVersionCode();
        String deviceId = DeviceInfo2.getDeviceId();
        String channel = AnalyticsConfig.getChannel(AppContextHolder.getContext());
        String editInfo = ChannelUtils.getChannel(AppContextHolder.getContext());

        RequestHelper.of(lifecycleOwner).report(deviceId, realModel, versionCode, channel, editInfo, new TypedResponseCallback<String>(String.class) {

            @Override
            public void onSuccess(PageResponse<String> response) {
                super.onSuccess(response);
                isReported = true;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // 3秒后重新上报
                Observable.just(0)
                        .delay(3L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> reportDevice(context, lifecycleOwner));
            }
        });
    }

    /**
     * Removes only the first category whose id equals remove; the break ends the for-each right
     * after list.remove, before its iterator steps over the changed list. A null remove matches a
     * null id.
     */
    public void removeCategory(List<CategoryBean> list, String remove) {
        for (CategoryBean categoryBean : list) {
            if (TextUtils.equals(remove, categoryBean.getId())) {
                list.remove(categoryBean);
                break;
            }
        }
    }

    public interface DataCallback {
        void onResult(BaseDataBean response);
    }

    public interface BooleanCallback {
        void onResult(boolean status);
    }

}
