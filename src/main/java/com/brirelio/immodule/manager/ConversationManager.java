/*
 * Keeps one shared, sorted list of conversation beans in step with the IM SDK and fans SDK events
 * out to one primary listener plus any number of extra listeners. init must run first: it creates
 * both lists and registers timConversationListener with the SDK. release drops all listeners and
 * unregisters it, leaving listeners null until init runs again, which is why every use checks for
 * null. Changes arrive from SDK callbacks or from getConversationList, and both go through
 * updateConversation, which merges by conversation ID, sorts newest first and hands every listener
 * the same list instance.
 */
package com.brirelio.immodule.manager;

import app.core.AppLogger;
import app.core.CallbackHelper;
import app.core.TaskExecutor;

import com.brirelio.basemodule.bean.im.MoeConversationBean;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.immodule.ImHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.util.ConversationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理会话
 */
public enum ConversationManager {

    instance;

    /**
     * Single slot set by setConversationListener and cleared only by release; it is always
     * notified before the extra listeners.
     */
    public IImService.ConversationListener mListener;
    /**
     * Copy-on-write, so the for-each loops in the callbacks keep working while listeners are added
     * or removed through TaskExecutor.
     */
    public List<IImService.ConversationListener> listeners = new CopyOnWriteArrayList<>();
    public List<MoeConversationBean> uiConvList = new ArrayList<>();
    /**
     * Each callback forwards to mListener, then to every extra listener; a failed server sync is
     * reported as onEmpty.
     */
    public final V2TIMConversationListener timConversationListener = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            super.onConversationChanged(conversationList);
            updateConversation(conversationList, true);
        }

        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            super.onNewConversation(conversationList);
            updateConversation(conversationList, true);
        }

        @Override
        public void onSyncServerFailed() {
            super.onSyncServerFailed();
            if (mListener != null) {
                mListener.onEmpty();
            }
            if (listeners != null) {
                for (IImService.ConversationListener listener : listeners) {
                    listener.onEmpty();
                }
            }
        }

        @Override
        public void onSyncServerFinish() {
            super.onSyncServerFinish();
            if (mListener != null) {
                mListener.onFinish();
            }
            if (listeners != null) {
                for (IImService.ConversationListener listener : listeners) {
                    listener.onFinish();
                }
            }
        }

        @Override
        public void onSyncServerStart() {
            super.onSyncServerStart();
            if (mListener != null) {
                mListener.onStart();
            }
            if (listeners != null) {
                for (IImService.ConversationListener listener : listeners) {
                    listener.onStart();
                }
            }
        }

        @Override
        public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
            super.onTotalUnreadMessageCountChanged(totalUnreadCount);
            if (mListener != null) {
                mListener.onUnreadCount(totalUnreadCount);
            }
            if (listeners != null) {
                for (IImService.ConversationListener listener : listeners) {
                    listener.onUnreadCount(totalUnreadCount);
                }
            }
        }
    };

    /**
     * A listener already present is not added twice, and after release the null list makes this do
     * nothing.
     */
    private void addListener(IImService.ConversationListener listener) {
        if (listeners == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    private void removeListener(IImService.ConversationListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Null is ignored; the add itself is run through TaskExecutor.
     */
    public void addConversationListener(IImService.ConversationListener listener) {
        if (listener == null) {
            return;
        }
        TaskExecutor.getInstance().execute(() -> addListener(listener));
    }

    /**
     * The SDK result is relayed through CallbackHelper; success passes null because the result
     * type is Void.
     */
    public void deleteConversation(String conversationID, IUIKitCallback<Void> callback) {
        V2TIMManager.getConversationManager().deleteConversation(conversationID, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                CallbackHelper.onError(callback, code, desc);
            }

            @Override
            public void onSuccess() {
                CallbackHelper.onSuccess(callback, null);
            }
        });
    }

    /**
     * The cached list is cleared before the request, so the next update rebuilds it from the
     * fetched pages alone. Pages hold 50 items starting at seq 0; at most one more page, from
     * nextSeq, is fetched, and errors on either page notify no one.
     */
    public void getConversationList() {
        if (uiConvList == null) {
            uiConvList = new ArrayList<>();
        }
        uiConvList.clear();
        V2TIMManager.getConversationManager().getConversationList(0, 50, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                ConversationManager.this.updateConversation(v2TIMConversationResult.getConversationList(), true);
                if (!v2TIMConversationResult.isFinished()) {
                    V2TIMManager.getConversationManager().getConversationList(v2TIMConversationResult.getNextSeq(), 50, new V2TIMValueCallback<V2TIMConversationResult>() {
                        @Override
                        public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                            updateConversation(v2TIMConversationResult.getConversationList(), true);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {

                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Replaces both lists, discarding earlier listeners and beans, before registering with the
     * SDK.
     */
    public void init() {
        listeners = new CopyOnWriteArrayList<>();
        uiConvList = new ArrayList<>();
        V2TIMManager.getConversationManager().addConversationListener(timConversationListener);
    }

    public void release() {
        if (mListener != null) {
            mListener = null;
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        V2TIMManager.getConversationManager().removeConversationListener(timConversationListener);
    }

    /**
     * Null is ignored; the removal is run through TaskExecutor, like the add.
     */
    public void removeConversationListener(IImService.ConversationListener listener) {
        if (listener == null) {
            return;
        }
        TaskExecutor.getInstance().execute(() -> removeListener(listener));
    }

    public void setConversationListener(IImService.ConversationListener listener) {
        if (listener == null) {
            return;
        }
        mListener = listener;
    }

    /**
     * Arguments are swapped for descending order: a at 100 and b at 200 gives a positive result,
     * so b sorts first.
     */
    public static int compareByLastMessageTime(MoeConversationBean a, MoeConversationBean b) {
        return Long.compare(b.getConversation().getLastMessageTime(), a.getConversation().getLastMessageTime());
    }

    /**
     * 更新会话列表
     */
    public void updateConversation(List<V2TIMConversation> v2TIMConversationList, boolean sort) {
        // Each incoming conversation is looked up by ID in the cached list; a match gets its
        // ConversationInfo replaced in place, otherwise a new bean is appended. A repeated ID
        // within one batch is appended once and then updated.
        for (int j = 0; j < v2TIMConversationList.size(); j++) {
            V2TIMConversation v2TIMConversation = v2TIMConversationList.get(j);
            boolean process = false;
            for (int i = 0; i < uiConvList.size(); i++) {
                MoeConversationBean bean = uiConvList.get(i);
                ConversationInfo info = ConversationUtils.convertV2TIMConversation(v2TIMConversation);
                if (bean.getConversation().getConversationId().equals(info.getConversationId())) {
                    uiConvList.get(i).setConversation(info);
                    process = true;
                    break;
                }
            }
            if (!process) {
                uiConvList.add(ImHelper.covert(v2TIMConversation));
            }
        }
        // Both callers in this class pass true, so the list is re-sorted on every update.
        if (sort) {
            // 根据lastMessageTime 降序排序
            Collections.sort(uiConvList, (a, b) -> {
                return compareByLastMessageTime(a, b);
            });
        }
        AppLogger.log("onUpdateUiConversation");
        // Listeners receive the live list, not a copy, so later updates change what they hold.
        if (mListener != null) {
            mListener.onConversations(uiConvList);
        }
        if (listeners != null) {
            for (IImService.ConversationListener listener : listeners) {
                listener.onConversations(uiConvList);
            }
        }
    }
}
