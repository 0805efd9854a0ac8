/*
 * Routed IM service that connects the shared IImService contract to ImHelper, ImLogin,
 * ConversationManager and the TUI chat service. sendImage and sendTextMessage each build a join
 * point and a closure, then pass them with the method's NeedLogin annotation to NeedLoginAspect.
 * The closure's body logs into IM first if needed, then opens a one-to-one chat. Listener and
 * release calls forward to the ConversationManager singleton. sendOrderMessage turns an order into
 * a custom trade message and sends it through TUICore, using a static transaction cache to skip
 * repeats.
 */
package com.brirelio.immodule.service;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.brirelio.basemodule.aop.NeedLogin;
import com.brirelio.basemodule.aop.NeedLoginAspect;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.router.RouterUrls;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.immodule.ImHelper;
import com.brirelio.immodule.ImLogin;
import com.brirelio.immodule.manager.ConversationManager;
import com.hjq.gson.factory.GsonFactory;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuicore.util.BackgroundTasks;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomResellingTradeMessage;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

import java.lang.annotation.Annotation;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Route(path = RouterUrls.ImModuleUrls.IM_SERVICE)
public class ImServiceImpl implements IImService {

    /**
     * Static join point descriptions built once in initJoinPoints: this one matches the
     * two-argument chat method, and the one below matches the method with showTips.
     */
    private static JoinPoint.StaticPart startDefaultC2CPoint;

    /**
     * NeedLogin annotation of sendImage, looked up by reflection on the first call and reused
     * afterwards; the field below does the same for sendTextMessage.
     */
    private static Annotation cachedLoginAnnotation;

    private static JoinPoint.StaticPart startDefaultC2CWithTipsPoint;

    private static Annotation cachedLoginWithTipsAnnotation;

    /**
     * Transaction ids already sent, shared by all instances for the life of the process; each key
     * and its value are the same id.
     */
    protected  static ArrayMap<String,String> tradeCache;
    static {
        initJoinPoints();
        tradeCache = new ArrayMap<>();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("ImServiceImpl.java", ImServiceImpl.class);
        startDefaultC2CPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "startDefaultC2CActivity", "com.brirelio.immodule.service.ImServiceImpl", "java.lang.String:java.lang.String", "userId:userName", "", "void"), 38);
        startDefaultC2CWithTipsPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "startDefaultC2CActivity", "com.brirelio.immodule.service.ImServiceImpl", "java.lang.String:java.lang.String:boolean", "userId:userName:showTips", "", "void"), 58);
    }


    @Override
    public void init(Context context) {
    }

    @NeedLogin
    @Override
    public void sendImage(String userId,String userName){
        try {
            // The join point carries this and the two arguments. The closure gets the same values
            // plus the join point, so the aspect can run the body through it.
            JoinPoint joinPoint = Factory.makeJP(startDefaultC2CPoint, this, this, userId,userName);
            NeedLoginAspect aspectOf = NeedLoginAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new ImServiceImpl$AjcClosure1(new Object[]{this,userId,userName, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = cachedLoginAnnotation;
            if (annotation == null) {
                annotation = ImServiceImpl.class.getDeclaredMethod("sendImage", new Class[]{String.class,String.class}).getAnnotation(NeedLogin.class);
                cachedLoginAnnotation = annotation;
            }
            // This method opens nothing directly; whether the body runs is left to
            // NeedLoginAspect.
            aspectOf.aroundJoinPoint(linkClosureAndJoinPoint, (NeedLogin) annotation);
        } catch (Throwable throwable) {
            // Any throwable, including a failed reflection lookup of the annotation, leaves here
            // unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * Body run through the closure. When IM is not logged in, it starts ImLogin.login and opens
     * the chat only from the success callback, so a failed or skipped login opens nothing. When IM
     * is already logged in, it opens the chat at once.
     */
    static final void startDefaultC2CActivity_aroundBody0(ImServiceImpl imService, String userId,String userName,JoinPoint joinPoint){
        if (!ImHelper.isLogin()) {
            ImLogin.login(new ImLogin.LoginCallback() {
                @Override
                public void onSuccess() {
                    ImHelper.startDefaultC2CActivity(userId,userName);
                }

                @Override
                public void onError() {

                }
            });
            return;
        }else {
            ImHelper.startDefaultC2CActivity(userId,userName);

        }
    }

    @NeedLogin
    @Override
    public void sendTextMessage(String userId,String userName,boolean showTips){
        try {
            // showTips is boxed for the Object-array argument lists and unboxed again in
            // ImServiceImpl$AjcClosure3.run.
            JoinPoint joinPoint = Factory.makeJP(startDefaultC2CWithTipsPoint, this, this, new Object[]{userId,userName,Conversions.booleanObject(showTips)});
            NeedLoginAspect aspectOf = NeedLoginAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new ImServiceImpl$AjcClosure3(new Object[]{this,userId,userName,Conversions.booleanObject(showTips), joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = cachedLoginWithTipsAnnotation;
            if (annotation == null) {
                annotation = ImServiceImpl.class.getDeclaredMethod("sendTextMessage", new Class[]{String.class,String.class,boolean.class}).getAnnotation(NeedLogin.class);
                cachedLoginWithTipsAnnotation = annotation;
            }
            aspectOf.aroundJoinPoint(linkClosureAndJoinPoint, (NeedLogin) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    /**
     * Same flow as the two-argument body, with showTips passed on to the chat screen.
     */
    static final void startDefaultC2CActivity_aroundBody2(ImServiceImpl imService, String userId,String userName,boolean showTips,JoinPoint joinPoint){
        if (!ImHelper.isLogin()) {
            ImLogin.login(new ImLogin.LoginCallback() {
                @Override
                public void onSuccess() {
                    ImHelper.startDefaultC2CActivity(userId,userName,showTips);
                }

                @Override
                public void onError() {

                }
            });
            return;
        }else {
            ImHelper.startDefaultC2CActivity(userId,userName,showTips);

        }
    }

    @Override
    public void addConversationListener(ConversationListener listener) {
        ConversationManager.instance.addConversationListener(listener);
    }

    @Override
    public void removeConversationListener(ConversationListener listener) {
        ConversationManager.instance.removeConversationListener(listener);
    }

    @Override
    public void sendMessageWithCallback(String conversationId,ImCallback callback) {
        // Deletes the conversation with the given id. Both outcomes are posted to the UI thread
        // before the callback runs, and a null callback is ignored.
        ConversationManager.instance.deleteConversation(conversationId, new IUIKitCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                BackgroundTasks.getInstance().runOnUiThread(() -> {
                    if (callback != null){
                        callback.onComplete();
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                BackgroundTasks.getInstance().runOnUiThread(() -> {
                    if (callback != null){
                        callback.onError(errCode,errMsg);
                    }
                });

            }
        });
    }

    public void setConversationListener(ConversationListener listener) {
        ConversationManager.instance.setConversationListener(listener);
    }

    @Override
    public void clearConversations() {
        ConversationManager.instance.getConversationList();
    }

    @Override
    public void sendOrderMessage(String userId, OrderBean orderBean,int type) {
        // Recreates the cache if it has been set to null, since the field is protected and static.
        if (tradeCache == null){
            tradeCache = new ArrayMap<>();
        }
        // Type 1 is sent once per transaction id, because calls of every type record the id. For
        // example, a type 2 call for T1 followed by a type 1 call for T1 sends only the first.
        // Other types always send and record the id again.
        if (type == 1 && tradeCache.containsKey(orderBean.getTransactionId())){
            return;
        }
        tradeCache.put(orderBean.getTransactionId(),orderBean.getTransactionId());
        CustomResellingTradeMessage customResellingTradeMessage = new CustomResellingTradeMessage();
        customResellingTradeMessage.setTransactionId(orderBean.getTransactionId());
        customResellingTradeMessage.setOrderStatus(type);
        customResellingTradeMessage.setTitle(orderBean.getTitle());
        customResellingTradeMessage.setThumbnail(
                orderBean.getThumbnailObj().getUrl()
        );
        if (orderBean.getReselling() != null){
            customResellingTradeMessage.setTotalCount(orderBean.getReselling().getAmount());
        }
        customResellingTradeMessage.setTotalPrice(orderBean.getOriginPrice());
        // isSelf stays 0 when the order has no reselling profile; otherwise it is 1 only when
        // LoginManager reports that profile as the current user.
        int isSelf = 0;
        if (orderBean.getReselling() != null && orderBean.getReselling().getProfile() != null){
            customResellingTradeMessage.setSellerId(orderBean.getReselling().getProfile().getId());
            isSelf = LoginManager.getInstance().isSelf(orderBean.getReselling().getProfile()) ? 1 : 0;
        }
        customResellingTradeMessage.setIsSelf(isSelf);
        // The whole message object travels as JSON in messageContent, with its title as the
        // description and chatType 1 for a one-to-one chat.
        String data = GsonFactory.getSingletonGson().toJson(customResellingTradeMessage);
        HashMap<String, Object> param = new HashMap<>();
        param.put("chatId", userId);
        param.put("chatType", 1);
        param.put("messageContent", data);
        param.put("messageDescription", customResellingTradeMessage.getTitle());
        param.put("messageExtension", "");
        // The sender is installed on every call so its ChatInfo carries this call's userId.
        TUIChatService.getInstance().setMessageSender((messageInfo,userId1,flag) -> {
            // A fresh presenter is built for each send and bound to a type 1 ChatInfo for the
            // outer userId. It forwards the sender's message, target and flag unchanged.
            C2CChatPresenter c2CChatPresenter = new C2CChatPresenter();
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId(userId);
            chatInfo.setType(1);
            c2CChatPresenter.setChatInfo(chatInfo);
            c2CChatPresenter.sendMessage(messageInfo,userId1,flag);
        });

        // The service is called by name after the sender above is installed, so this send goes to
        // this call's chat.
        TUICore.callService("TUIChatService",
                "sendMessage",
                param);

    }

    public void release() {
        ConversationManager.instance.release();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, propagates without
        // wrapping. The RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
