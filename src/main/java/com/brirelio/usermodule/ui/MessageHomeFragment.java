package com.brirelio.usermodule.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelio.baselib.recycler.SpaceItemDecoration;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.widget.layout.StatusLayout;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.im.MoeConversationBean;
import com.brirelio.basemodule.bean.users.IMsg;
import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.basemodule.bean.users.MsgCountBean;
import com.brirelio.basemodule.event.DataChangeEvent;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.fragment.listener.RefreshFragmentListener;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.IAppConfigService;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.umeng.PushHelper;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.adapter.HomeMessageAdapter;
import com.brirelio.usermodule.api.UserApi;
import com.brirelio.usermodule.helper.MessageHelper;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.github.telbevel.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 消息
 */
public class MessageHomeFragment extends TitleBarFragment<BaseActivity> implements RefreshFragmentListener {
    /**
     * Tag string for this fragment. The back-button flag is read from the "key_value" argument set
     * in newInstance.
     */
    public static final String TAG = "messageHomeFragment";

    protected TextView mLikeBadge;
    protected TextView mFollowBadge;
    protected TextView mCommentBadge;
    protected TextView mPushView;

    protected SmartRefreshLayout smartRefreshLayout;
    protected RecyclerView recyclerView;
    protected StatusLayout staticLayout;
    protected HomeMessageAdapter mAdapter;
    /**
     * Passed to the adapter and later changed in place, always followed by notifyDataSetChanged.
     * It holds at most one system-message item (type 0) at the front, then the conversation items.
     */
    protected ArrayList<IMsg> mMsgList = new ArrayList<>();
    protected View mHeaderView;
    protected LinearLayout mLayoutPush;
    protected boolean mHasBack = true;
    protected IImService.ConversationListener mConversationListener;

    protected UserApi mApi;
    View llMessageTop;

    /**
     * @param hasBack 是否有返回键
     * @return fragment
     */
    public static MessageHomeFragment newInstance(boolean hasBack) {
        MessageHomeFragment messagePager = new MessageHomeFragment();
        // Read back in initData. If the key is absent, the default is true, so the back icon
        // stays.
        messagePager.setBundle(BundleBuilder.create().putBoolean("key_value", hasBack).get());
        return messagePager;
    }

    {
        // An instance initializer runs before any lifecycle callback, so mApi is ready for
        // refreshCount and onMsgEvent.
        mApi = UserApi.create(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_message;
    }

    @Override
    protected void initView() {
        smartRefreshLayout = findViewById(R.id.smart_refresh);
        // Pull-to-refresh only. This list has no paging.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());

        recyclerView = findViewById(R.id.recycler_view);

        staticLayout = findViewById(R.id.status_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10)));

        mAdapter = new HomeMessageAdapter(mMsgList);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            IMsg imsg = mAdapter.getItem(position);
            // 类型 1 为会话
            if (id == R.id.tv_delete && imsg.getItemType() == 1) {
                if (imsg instanceof MoeConversationBean) {
                    MoeConversationBean conversationBean = (MoeConversationBean) imsg;
                    String conversationId = conversationBean.getConversation().getConversationId();
                    IImService imService = RouterHelper.getImRouter().getImService();
                    // Without the IM service, the tap does nothing.
                    if (imService == null) {
                        return;
                    }
                    imService.deleteConversation(conversationId, new IImService.ImConversationCallback() {
                        @Override
                        public void onDeleted() {
                            // The row is removed only after the IM service confirms the delete. On
                            // error it stays and the message is shown as a toast.
                            mAdapter.remove(imsg);
                        }

                        @Override
                        public void onError(int code, String message) {
                            showToast(message);
                        }
                    });
                }
                // Returning here stops a delete tap from also being handled as a content tap.
                return;
            }
            if (id == R.id.ll_content) {
                // 类型 0 为系统消息
                if (imsg.getItemType() == 0) {
                    // While a swipe menu is open, the first tap only closes it and does not
                    // navigate.
                    if (SwipeMenuLayout.getViewCache() != null) {
                        SwipeMenuLayout.getViewCache().smoothClose();
                        return;
                    }
                    // Clears the system-message count (4) before opening the list. The same value
                    // 4 is the key_type MessageListFragment treats as system messages.
                    MessageHelper.INSTANCE.modifyMsgCount(4, 0);
                    SingleFragmentActivity.startActivity(this,
                                                         MessageCommonFragment.class,
                                                         BundleBuilder.create().putInt("key_type", 4).get());
                } else if (imsg instanceof MoeConversationBean) {
                    MoeConversationBean conversationBean = (MoeConversationBean) imsg;
                    String chatId = conversationBean.getConversation().getId();
                    String showName = conversationBean.getConversation().getShowName();
                    IImService imService = RouterHelper.getImRouter().getImService();
                    if (imService == null) {
                        return;
                    }
                    imService.startDefaultC2CActivity(chatId, showName);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        // Inflated against recyclerView without attaching, so the list's layout params apply. It
        // is added as the adapter header further down.
        mHeaderView = getLayoutInflater().inflate(R.layout.user_fragment_message_header, recyclerView, false);
        llMessageTop = mHeaderView.findViewById(R.id.ll_message_top);
        IAppConfigService appConfigService = RouterHelper.getAppRouter().getAppConfigService();
        if (appConfigService != null) {
            llMessageTop.setVisibility(appConfigService.isSeeMoe() ? View.VISIBLE : View.GONE);
        }
        llMessageTop.setVisibility(LoginManager.getInstance().isLimited() ? View.GONE : View.VISIBLE);

        mLikeBadge = mHeaderView.findViewById(R.id.tv_like_badge);
        mHeaderView.findViewById(R.id.ll_like).setOnClickListener(view -> {
            // Like (1) and follow (2) clear their count before opening. Comments (3) do not;
            // MessageListFragment lowers that count one read item at a time.
            MessageHelper.INSTANCE.modifyMsgCount(1, 0);
            SingleFragmentActivity.startActivity(this,
                                                 MessageCommonFragment.class,
                                                 BundleBuilder.create().putInt("key_type", 1).get());
        });

        mFollowBadge = mHeaderView.findViewById(R.id.tv_follow_badge);
        mHeaderView.findViewById(R.id.ll_follow).setOnClickListener(view -> {
            MessageHelper.INSTANCE.modifyMsgCount(2, 0);
            SingleFragmentActivity.startActivity(this,
                                                 MessageCommonFragment.class,
                                                 BundleBuilder.create().putInt("key_type", 2).get());
        });

        mCommentBadge = mHeaderView.findViewById(R.id.tv_comment_badge);
        mHeaderView.findViewById(R.id.ll_comment).setOnClickListener(
                view -> SingleFragmentActivity.startActivity(this,
                                                             MessageCommonFragment.class,
                                                             BundleBuilder.create().putInt("key_type", 3).get()));

        mLayoutPush = mHeaderView.findViewById(R.id.ll_push_open);
        mPushView = mHeaderView.findViewById(R.id.tv_push_open);
        // The visibility of this banner is decided in onResume.
        mLayoutPush.setOnClickListener(v -> PushHelper.openNotificationSetting(getAttachActivity()));
        mAdapter.addHeaderView(mHeaderView);

        // Conversation updates arrive later through the listener registered here. They do not come
        // from a return value.
        initConversation();
    }

    @Override
    protected void configCustomView() {
        super.configCustomView();
        mPushView.setBackground(ThemeUtils.getDrawableWithResId(getAttachActivity(), R.drawable.bg_common_input_r4_white_solid));
    }

    @Override
    protected void initData() {
        // If the argument is missing, the default is true.
        mHasBack = getBoolean("key_value", true);
        if (getTitleBar() != null && !mHasBack) {
            getTitleBar().setLeftIcon(null);
        }
        // This only plays the header animation and does not fire the listener set in initView.
        // refresh() must be called explicitly. Using a full autoRefresh would load twice.
        smartRefreshLayout.autoRefreshAnimationOnly();
        refresh();
    }

    private void initConversation() {
        IImService imService = RouterHelper.getImRouter().getImService();
        if (imService != null) {
            imService.addConversationListener(mConversationListener = new IImService.SimpleImConversationListener() {
                @Override
                public void onUpdateUiConversation(List<MoeConversationBean> conversationBeans) {
                    super.onUpdateUiConversation(conversationBeans);
                    updateConversationList(conversationBeans);
                }
            });
        }
    }

    private void getConversationList() {
        IImService imService = RouterHelper.getImRouter().getImService();
        if (imService != null) {
            // Results are delivered to the listener from initConversation, which rebuilds
            // mMsgList.
            imService.getConversationList();
        }
    }

    protected void refreshCount() {
        // After updating the badges, this posts "type_user_message". onMsgEvent handles that type
        // with its own getMsgCount call, which posts nothing, so the two cannot loop.
        MessageHelper.INSTANCE.getMsgCount(mApi, true, msg -> {
            // 赞和收藏
            setBadge(mLikeBadge, msg.getLikeStar());
            // 新增粉丝
            setBadge(mFollowBadge, msg.getNewFollow());
            // 新评论
            setBadge(mCommentBadge, msg.getNewComment());
            MsgCountBean.UnViewedBean unViewedBean = msg.getSysMessage();
            // The system row is touched only when there is a last message. Otherwise the list and
            // the unread count stay as they were.
            if (unViewedBean.getLastMessage() != null) {
                updateMsgList(unViewedBean.getUnViewedMessageCount(), unViewedBean.getLastMessage());
            }
            // 全局通知消息信息
            DataChangeEvent.create("type_user_message", "", MessageHelper.INSTANCE.getUnViewedTotalCount(msg)).post();
        });

        // Refresh ends after a fixed 500 ms, not when the requests finish. The guard skips it once
        // the activity is gone.
        postDelayed(() -> {
            if (activityIsDied()) {
                return;
            }
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
        }, 500L);
    }

    /**
     * Keeps exactly one system row. The first type 0 item is replaced in place; otherwise the new
     * one goes to index 0 above the conversations. For example, [A, B] becomes [sys, A, B], and
     * [old, A] becomes [new, A].
     */
    private void updateMsgList(long unread, MsgBean msgBean) {
        if (mMsgList == null) {
            return;
        }
        if (mMsgList.size() > 0) {
            boolean insert = false;
            for (int i = 0; i < mMsgList.size(); i++) {
                if (mMsgList.get(i).getItemType() == 0) {
                    mMsgList.set(i, msgBean);
                    insert = true;
                    break;
                }
            }
            if (!insert) {
                mMsgList.add(0, msgBean);
            }
        } else {
            mMsgList.add(msgBean);
        }
        mAdapter.setMoeUnreadCount(unread);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list as the kept system row followed by the given conversations, in their given
     * order. For example, [sys, A, B] with [C] becomes [sys, C]. The adapter's unread count is
     * left as is.
     */
    private void updateConversationList(List<MoeConversationBean> beans) {
        if (mMsgList == null) {
            return;
        }
        MsgBean messageTmp = null;
        if (mMsgList.size() > 0) {
            for (IMsg iMsg : mMsgList) {
                if (iMsg.getItemType() == 0) {
                    // Assumes every type 0 item is a MsgBean. If several exist, the last one wins.
                    messageTmp = (MsgBean) iMsg;
                }
            }
        }
        mMsgList.clear();
        if (messageTmp != null) {
            mMsgList.add(messageTmp);
        }
        mMsgList.addAll(beans);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Both calls are asynchronous. Counts arrive through the callback and conversations through
     * the IM listener.
     */
    protected void refresh() {
        refreshCount();
        getConversationList();
    }

    /**
     * A null bean or a count of 0 or less hides the badge. Counts from 1 to 99 are shown as-is,
     * and anything above shows "99+"; 150 shows "99+".
     */
    private void setBadge(TextView badgeView, MsgCountBean.UnViewedBean msg) {
        badgeView.setVisibility(View.GONE);
        if (msg == null) {
            badgeView.setVisibility(View.GONE);
            return;
        }
        if (msg.getUnViewedMessageCount() <= 0) {
            badgeView.setVisibility(View.GONE);
        } else if (msg.getUnViewedMessageCount() <= 99) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(msg.getUnViewedMessageCount()));
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText("99+");
        }
    }

    @Override
    public void onMsgEvent(MsgEvent event) {
        super.onMsgEvent(event);
        // Recomputes the badges and the system row without reposting the event.
        if (event instanceof DataChangeEvent && ((DataChangeEvent)event).getType().equals("type_user_message")) {
            MessageHelper.INSTANCE.getMsgCount(mApi, false, msg -> {
                // 赞和收藏
                setBadge(mLikeBadge, msg.getLikeStar());
                // 新增粉丝
                setBadge(mFollowBadge, msg.getNewFollow());
                // 新评论
                setBadge(mCommentBadge, msg.getNewComment());
                MsgCountBean.UnViewedBean unViewedBean = msg.getSysMessage();
                if (unViewedBean.getLastMessage() != null) {
                    updateMsgList(unViewedBean.getUnViewedMessageCount(), unViewedBean.getLastMessage());
                }
            });
            return;
        }
        if (event.getEvent().equals("login_event_login")) {
            smartRefreshLayout.autoRefreshAnimationOnly();
            refresh();
            return;
        }
        if (event.getEvent().equals("login_event_logout")) {
            // A null bean hides each badge. The list and the unread count are cleared before a
            // single redraw.
            setBadge(mLikeBadge, null);
            setBadge(mFollowBadge, null);
            setBadge(mCommentBadge, null);
            mMsgList.clear();
            mAdapter.setMoeUnreadCount(0);
            mAdapter.notifyDataSetChanged();
            return;
        }
        if (event.getEvent().equals("app_event_check_limited")) {
            // The header row is re-evaluated when the limited state may have changed.
            llMessageTop.setVisibility(LoginManager.getInstance().isLimited() ? View.GONE : View.VISIBLE);
            return;
        }
        if (event.getEvent().equals("push_system_event")) {
            smartRefreshLayout.autoRefreshAnimationOnly();
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityIsDied()) {
            return;
        }
        // Null until initView runs. The banner shows only while notifications are disabled, and it
        // is rechecked on every resume so returning from the settings screen updates it.
        if (mLayoutPush == null) {
            return;
        }
        if (NotificationManagerCompat.from(getAttachActivity()).areNotificationsEnabled()) {
            mLayoutPush.setVisibility(View.GONE);
        } else {
            mLayoutPush.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView adds the listener again for the next view.
        IImService imService = RouterHelper.getImRouter().getImService();
        if (imService != null && mConversationListener != null) imService.removeConversationListener(mConversationListener);
    }

    @Override
    public void clickToRefresh() {
        // This may be called before the view exists. refresh() still runs.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefreshAnimationOnly();
        }
        refresh();
    }
}
