/*
 * Every call opens the same named MMKV instance through store(). The token is stored as a plain
 * string, while the member info and IM info are stored as Gson JSON under their own keys. read and
 * write are the shared path for both objects: writing null removes the key, and reading a missing
 * or empty key returns null.
 */
package com.brirelio.basemodule.manager;

import android.text.TextUtils;

import com.brirelio.basemodule.bean.users.ImUserSignBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

/**
 * The signed-in user's session, kept in MMKV: the token the API sends with each request, the
 * member info, and the IM sign-in info. clear() forgets all three (logout).
 */
public class LoginConfig {

    private static final String STORE_ID = "login_config";
    private static final String KEY_TOKEN = "login_token";
    private static final String KEY_MEMBER_INFO = "login_member_info";
    private static final String KEY_IM_SIGN = "login_im_sign_info";

    private static final Gson GSON = new Gson();

    private static MMKV store() {
        return MMKV.mmkvWithID(STORE_ID);
    }

    public static String getToken() {
        // Gives an empty string, not null, when no token was saved or after clear().
        return store().getString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        store().putString(KEY_TOKEN, token);
    }

    public static MemberInfoBean getMemberInfo() {
        // Parses a new object on each call, so changes made to it are lost unless setMemberInfo
        // writes it back.
        return read(KEY_MEMBER_INFO, MemberInfoBean.class);
    }

    public static void setMemberInfo(MemberInfoBean memberInfo) {
        write(KEY_MEMBER_INFO, memberInfo);
    }

    public static ImUserSignBean getImSignInfo() {
        return read(KEY_IM_SIGN, ImUserSignBean.class);
    }

    public static void setImSignInfo(ImUserSignBean signInfo) {
        write(KEY_IM_SIGN, signInfo);
    }

    /**
     * Removes only these three keys; anything else in the store stays.
     */
    public static void clear() {
        MMKV store = store();
        store.remove(KEY_TOKEN);
        store.remove(KEY_MEMBER_INFO);
        store.remove(KEY_IM_SIGN);
    }

    private static <T> T read(String key, Class<T> type) {
        String json = store().getString(key, "");
        // If the stored value is not valid JSON, Gson throws and the getter passes the exception
        // on.
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, type);
    }

    private static void write(String key, Object value) {
        if (value == null) {
            store().remove(key);
        } else {
            store().putString(key, GSON.toJson(value));
        }
    }
}
