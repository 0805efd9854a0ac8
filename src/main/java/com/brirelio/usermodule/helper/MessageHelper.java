package com.brirelio.usermodule.helper;

import app.core.Analytics;
import app.core.ApiCallback;
import app.core.ServiceLocator;
import app.core.UserApi;
import app.core.UserInfoManager;

import com.brirelio.basemodule.bean.users.MsgCountBean;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.network.entity.PageResponse;

/**
 * The unread counts of the signed-in user: the four message categories the server counts (1 likes,
 * 2 follows, 3 comments, 4 system) and the unread chat messages of the IM. The last counts are
 * kept; a change is announced as a "type_user_message" event carrying the total.
 */
public enum MessageHelper {

    INSTANCE;

    public interface OnMsgCountListener {
        void onMsgCount(MsgCountBean bean);
    }

    private MsgCountBean msgCountBean;
    private long imUnreadCount;

    public MsgCountBean getMsgCountBean() {
        return msgCountBean;
    }

    /**
     * The counts for the listener: fetched from the server when refresh is true or none are kept
     * yet, else the kept ones.
     */
    public void getMsgCount(UserApi api, boolean refresh, OnMsgCountListener listener) {
        if (!refresh && msgCountBean != null) {
            listener.onMsgCount(msgCountBean);
            return;
        }
        // only a signed-in user has counts (the request would answer 401: the login page)
        if (!UserInfoManager.getInstance().hasUserSign()) {
            return;
        }
        api.getUnreadMessageCount(new ApiCallback<MsgCountBean>(MsgCountBean.class) {
            @Override
            public void onPageSuccess(PageResponse<MsgCountBean> result) {
                if (result.getData() != null) {
                    msgCountBean = result.getData();
                    listener.onMsgCount(msgCountBean);
                }
            }
        });
    }

    /** The server's counts of the four categories plus the unread chat messages. */
    public int getUnViewedTotalCount(MsgCountBean bean) {
        long total = imUnreadCount;
        if (bean != null) {
            total += count(bean.getLikeStar()) + count(bean.getNewFollow()) + count(bean.getNewComment())
                    + count(bean.getSysMessage());
        }
        return (int) total;
    }

    /** The category (1 likes, 2 follows, 3 comments, 4 system) now has count unread messages. */
    public void modifyMsgCount(int type, long count) {
        if (msgCountBean == null) {
            return;
        }
        MsgCountBean.UnViewedBean unViewed = type == 1 ? msgCountBean.getLikeStar()
                : type == 2 ? msgCountBean.getNewFollow()
                : type == 3 ? msgCountBean.getNewComment()
                : type == 4 ? msgCountBean.getSysMessage() : null;
        if (unViewed == null) {
            return;
        }
        unViewed.unViewedMessageCount = Math.max(0, count);
        announce();
    }

    /** Follows the IM's unread chat messages once the IM is signed in. */
    public void initConversation() {
        IImService imService = ServiceLocator.getImServiceProvider().getImService();
        if (imService == null) {
            return;
        }
        imService.addConversationListener(new IImService.SimpleConversationListener() {
            @Override
            public void onUnreadCount(long unreadCount) {
                imUnreadCount = unreadCount;
                announce();
            }
        });
    }

    private void announce() {
        Analytics.create("type_user_message", "", getUnViewedTotalCount(msgCountBean)).send();
    }

    private static long count(MsgCountBean.UnViewedBean unViewed) {
        return unViewed == null ? 0 : unViewed.getUnViewedMessageCount();
    }
}
