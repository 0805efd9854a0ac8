// Stand-in for the Tencent IM SDK (native libImSDK, no IM server here): the logged-in user's black list, kept by LocalImServer.
// A user in the black list cannot send messages to its owner.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {

    V2TIMFriendshipManager() {
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.error(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // Each entry carries only the user id, unlike the SDK, whose black-list entries also hold
        // the user's profile.
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (String userID : LocalImServer.getInstance().blackList(user)) {
            list.add(new V2TIMFriendInfo(userID));
        }
        V2TIMManager.success(callback, list);
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.error(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userIDList == null || userIDList.isEmpty()) {
            V2TIMManager.error(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no users");
            return;
        }
        V2TIMManager.success(callback, LocalImServer.getInstance().addToBlackList(user, userIDList));
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.error(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userIDList == null || userIDList.isEmpty()) {
            V2TIMManager.error(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no users");
            return;
        }
        V2TIMManager.success(callback, LocalImServer.getInstance().deleteFromBlackList(user, userIDList));
    }
}
