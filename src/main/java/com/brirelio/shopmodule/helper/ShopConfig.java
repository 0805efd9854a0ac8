/*
 * Stores, per day, which ids were discussed in private chat, as a comma-separated list in a
 * multi-process MMKV store under the id shop_config_key. Reads and writes both build the key from
 * today's date, so entries saved on earlier days stop being read once the day changes. clear wipes
 * the whole store.
 */
package com.brirelio.shopmodule.helper;

import android.text.TextUtils;

import com.brirelio.basemodule.helper.TimeHelper;
import com.tencent.mmkv.MMKV;

/**
 * 配置存储类
 **/
public class ShopConfig {


    private static MMKV getCurrentConfig() {
        // 2: MMKV multi-process mode
        return MMKV.mmkvWithID(CONFIG_KEY, 2);
    }

    public static void clear(){
        getCurrentConfig().clear();
    }


    /**
     * 私聊讨论商品记录
     */
    static final String IM_DISCUSS_KEY = "im_discuss_key_%s";

    /**
     * 记录IM 讨论商品的id
     */
    public static void putImDiscussId(String idString) {
        // The key is IM_DISCUSS_KEY with today's date inserted, so each day has its own list.
        String timeString = TimeHelper.format(System.currentTimeMillis(), TimeHelper.FORMAT_DAY);
        String targetKey = String.format(IM_DISCUSS_KEY, timeString);
        String discussA = getImDiscussIds();
        boolean inLocal = false;
        if (!TextUtils.isEmpty(discussA)) {
            String[] ids = discussA.split(",");
            for (String id : ids) {
                if (TextUtils.equals(id, idString)) {
                    inLocal = true;
                }
            }
        }
        // An id that is already listed is skipped, so each id appears at most once per day.
        if (inLocal) {
            return;
        }
        if (!TextUtils.isEmpty(discussA)) {
            // New ids are appended, so storing "a" and then "b" leaves "a,b".
            idString = discussA + "," + idString;
        }
        getCurrentConfig().putString(targetKey, idString);
    }

    public static String getImDiscussIds() {
        String timeString = TimeHelper.format(System.currentTimeMillis(), TimeHelper.FORMAT_DAY);
        String targetKey = String.format(IM_DISCUSS_KEY, timeString);
        return getCurrentConfig().getString(targetKey, "");
    }

    /**
     * Matches whole comma-separated entries only, so "1" does not match "12". Returns false when
     * nothing was stored today.
     */
    public static boolean isImDiscussed(String discussId) {
        String discussA = getImDiscussIds();
        boolean inLocal = false;
        if (!TextUtils.isEmpty(discussA)) {
            String[] ids = discussA.split(",");
            for (String id : ids) {
                if (TextUtils.equals(id, discussId)) {
                    inLocal = true;
                }
            }
        }
        return inLocal;
    }


    static final String CONFIG_KEY = "shop_config_key";
}
