/*
 * Declares an ARouter provider for instant messaging: adding and removing conversation listeners,
 * sending text, image and order messages, sending a message that reports back through ImCallback,
 * and clearing the conversation list. ConversationListener carries list, empty, start, finish and
 * unread-count events. SimpleConversationListener implements all five with empty bodies, so a
 * caller can subclass it and override only the events it needs.
 */
package com.brirelio.basemodule.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.brirelio.basemodule.bean.im.MoeConversationBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;

import java.util.List;

/**
 * 即时通讯服务接口
 */
public interface IImService extends IProvider {
    /** 添加会话变更监听器 */
    void addConversationListener(ConversationListener listener);

    /** 移除会话变更监听器 */
    void removeConversationListener(ConversationListener listener);

    /** 发送文本消息 */
    void sendTextMessage(String toUserId, String content, boolean completeBlock);

    /** 发送图片消息 */
    void sendImage(String toUserId, String imageUrl);

    /** 发送订单消息 */
    void sendOrderMessage(String toUserId, OrderBean orderBean, int messageSource);

    /** 发送消息（带回调） */
    void sendMessageWithCallback(String toUserId, ImCallback callback);

    /** 清空会话列表 */
    void clearConversations();

    /** 空实现的监听器基类 */
    class SimpleConversationListener implements ConversationListener {
        /**
         * Every method in this class does nothing, so a subclass that overrides none of them
         * receives each event without reacting to it.
         */
        @Override
        public void onStart() {
            // 默认空实现
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onEmpty() {

        }

        @Override
        public void onConversations(List<MoeConversationBean> conversations) {
            // 默认空实现
        }

        @Override
        public void onUnreadCount(long unreadCount) {
            // 默认空实现
        }
    }
    /**
     * 会话变更监听器
     */
    interface ConversationListener {
        /** 会话列表回调 */
        void onConversations(List<MoeConversationBean> conversations);

        /** 会话列表为空 */
        void onEmpty();

        /** 开始加载 */
        void onStart();

        /** 加载完成 */
        void onFinish();

        /** 未读数 */
        void onUnreadCount(long unreadCount);
    }

    /** IM 消息回调 */
    interface ImCallback {
        /** 完成 */
        void onComplete();

        /** 错误 */
        void onError(int code, String message);
    }
}
