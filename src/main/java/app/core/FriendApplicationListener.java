/*
 * Single callback receiving the loaded list of friend application entries.
 */
package app.core;

import com.tencent.qcloud.tuikit.tuicontact.bean.FriendApplicationBean;

import java.util.List;

public interface FriendApplicationListener {
     void onApplicationsLoaded(List<FriendApplicationBean> applications);
}
