// Stand-in for TUIKit (Tencent IM UI kit, not served): a friend request (nothing of it is read here).
package com.tencent.qcloud.tuikit.tuicontact.bean;

public class FriendApplicationBean {
}
