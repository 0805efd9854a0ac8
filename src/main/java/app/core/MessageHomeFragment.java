/*
 * Message home screen: a pull-to-refresh list whose header shows like, follow and comment badges
 * and a notification-permission banner. Its rows are one system-message entry followed by IM
 * conversations. Counts come from MessageHelper through the UserApi presenter and end in bindBadge
 * and updateSysMessage. Conversations arrive through an IM service listener registered in initView
 * and removed in onDestroyView, land in updateConversations, and mutate the same list the adapter
 * shows before notifyDataSetChanged. Login, logout, push and message events from onMsgEvent
 * restart or clear this state.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirelio.baselib.widget.layout.StatusLayout;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.im.MoeConversationBean;
import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.basemodule.bean.users.MsgCountBean;
import com.brirelio.basemodule.service.IAppConfigService;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.helper.MessageHelper;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/message_home_fragment")
public class MessageHomeFragment extends BaseFragment<Presenter> implements Refreshable {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public TextView pushOpenText;
    public TextView likeBadge;
    public TextView followBadge;
    public TextView commentBadge;
    public LinearLayout pushBanner;
    public View headerView;
    public View topContainer;
    public MessageListAdapter adapter;
    /**
     * Backing list shared with the adapter: when present, the single type-0 system-message item
     * sits at index 0, followed by conversation items.
     */
    public ArrayList<ListItemData> conversations = new ArrayList<>();
    /**
     * Presenter handed to MessageHelper for count requests; it is created with this fragment as
     * its owner.
     */
    public UserApi presenter = UserApi.createWithOwner(this);
    public boolean showMessages = true;
    /**
     * Kept so that onDestroyView can unregister the same listener instance that loadConversations
     * registered.
     */
    public IImService.ConversationListener conversationListener;

    public static MessageHomeFragment newInstance(boolean showMessages) {
        MessageHomeFragment fragment = new MessageHomeFragment();
        // Stored under key_value; initData reads it back with true as the default, so a fragment
        // created without arguments keeps the left icon.
        fragment.setArguments(BundleBuilder.create().putBoolean("key_value", showMessages).getBundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_message;
    }

    @Override
    public void initData() {
        showMessages = getBoolean("key_value", true);
        if (getTitleBar() != null && !showMessages) {
            getTitleBar().setLeftIcon(null);
        }
        // Only the refresh animation starts here; the actual loading is done by the explicit
        // refreshAll call.
        refreshLayout.autoRefreshAnimationOnly();
        refreshAll();
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        StatusLayout statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(10.0F)));
        // The adapter wraps the conversations list itself, so later changes to that list show up
        // after notifyDataSetChanged.
        adapter = new MessageListAdapter(conversations);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setAdapter(adapter);
        // header
        headerView = getLayoutInflater().inflate(R.layout.user_fragment_message_header, recyclerView, false);
        topContainer = headerView.findViewById(R.id.ll_message_top);
        IAppConfigService service = ServiceLocator.getAppConfigServiceProvider().getAppConfigService();
        if (service != null) {
            topContainer.setVisibility(service.isDebug() ? View.VISIBLE : View.GONE);
        }
        topContainer.setVisibility(UserInfoManager.getInstance().isLimitedUser() ? View.GONE : View.VISIBLE);
        likeBadge = headerView.findViewById(R.id.tv_like_badge);
        headerView.findViewById(R.id.ll_like).setOnClickListener(this::onLikeClick);
        followBadge = headerView.findViewById(R.id.tv_follow_badge);
        headerView.findViewById(R.id.ll_follow).setOnClickListener(this::onFollowClick);
        commentBadge = headerView.findViewById(R.id.tv_comment_badge);
        headerView.findViewById(R.id.ll_comment).setOnClickListener(this::onCommentClick);
        pushBanner = headerView.findViewById(R.id.ll_push_open);
        pushOpenText = headerView.findViewById(R.id.tv_push_open);
        pushBanner.setOnClickListener(this::onPushOpenClick);
        adapter.addHeaderView(headerView);
        // Needs the adapter set above, because the registered listener calls updateConversations,
        // which notifies it.
        loadConversations(); // 加载消息列表
    }

    @Override
    public void onMsgEvent(MessageEvent msgEvent) {
        super.onMsgEvent(msgEvent);
        // An Analytics event of type type_user_message, the same type that showUnreadCounts
        // tracks, reloads counts with false as the flag. It shows them through showMessageCounts,
        // which does not track the event again.
        if (msgEvent instanceof Analytics && ((Analytics) msgEvent).getEventType().equals("type_user_message")) {
            MessageHelper.INSTANCE.getMsgCount(presenter, false, (countBean) -> { showMessageCounts(countBean); });
        } else if (msgEvent.getKey().equals("login_event_login")) {
            refreshLayout.autoRefreshAnimationOnly();
            refreshAll();
        } else if (msgEvent.getKey().equals("login_event_logout")) {
            // On logout every badge is hidden, the list is emptied and the unread count is reset
            // before one full redraw.
            bindBadge(likeBadge, null);
            bindBadge(followBadge, null);
            bindBadge(commentBadge, null);
            conversations.clear();
            adapter.setUnreadCount(0L);
            adapter.notifyDataSetChanged();
        } else if (msgEvent.getKey().equals("app_event_check_limited")) {
            // Re-runs the limited-user check so that the top container hides or shows without
            // rebuilding the header.
            topContainer.setVisibility(UserInfoManager.getInstance().isLimitedUser() ? View.GONE : View.VISIBLE);
        } else if (msgEvent.getKey().equals("push_system_event")) {
            refreshLayout.autoRefreshAnimationOnly();
            refreshAll();
        }
    }

    @Override
    public void refresh() {
        // refresh can be called before initView has set refreshLayout; in that case only the
        // animation is skipped and the data still reloads.
        if (refreshLayout != null) refreshLayout.autoRefreshAnimationOnly();
        refreshAll();
    }

    /**
     * Pull-to-refresh callback; the layout already shows its own animation, so only the data is
     * reloaded.
     */
    private void onRefresh(RefreshLayout refreshCallback) {
        refreshAll();
    }

    private void finishRefresh() {
        // This runs after a 500 ms delay, so the view may already be gone by then.
        if (isViewDetached()) return;
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isViewDetached()) return;
        // Guards against a banner that has not been looked up yet.
        if (pushBanner == null) return;
        // The banner is shown only while notifications are disabled. It is checked on each resume,
        // so a change made in system settings takes effect on return.
        if (NotificationManagerCompat.from(getHostContext()).areNotificationsEnabled()) {
            pushBanner.setVisibility(View.GONE);
        } else {
            pushBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView adds the listener again for the next view.
        IImService service = ServiceLocator.getImServiceProvider().getImService();
        // Both checks are needed: the service may be absent, and without it loadConversations
        // never set the listener.
        if (service != null && conversationListener != null) service.removeConversationListener(conversationListener);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        pushOpenText.setBackground(io.github.telbevel.theme.ThemeUtils.getDrawableWithResId(getHostContext(), R.drawable.bg_common_input_r4_white_solid));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        ListItemData item = this.adapter.getItem(position);
        // Delete applies only to type-1 rows. The row is removed from the adapter in onComplete,
        // and an error shows the service's description as a toast instead.
        if (viewId == R.id.tv_delete && item.getItemType() == 1) {
            if (item instanceof MoeConversationBean) {
                String conversationId = ((MoeConversationBean) item).getConversation().getConversationId();
                IImService service = ServiceLocator.getImServiceProvider().getImService();
                if (service != null) {

                    service.sendMessageWithCallback(conversationId, new IImService.ImCallback() {
                        @Override
                        public void onComplete() {
                            MessageHomeFragment.this.adapter.remove(item);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            showToast(desc);
                        }
                    });
                }
            }
            // A delete tap never falls through to the content-click handling below.
            return;
        }
        if (viewId == R.id.ll_content) {
            if (item.getItemType() == 0) {  // 跳到消息
                // While SwipeMenuLayout holds a cached view, a tap only smooth-closes it and opens
                // nothing.
                if (SwipeMenuLayout.getViewCache() != null) {
                    SwipeMenuLayout mSwipeMenuLayout = SwipeMenuLayout.getViewCache();
                    mSwipeMenuLayout.smoothClose();
                    return;
                }
                // Zeroes count type 4 before opening the detail screen with key_type 4, just as
                // the like and follow handlers use types 1 and 2.
                MessageHelper.INSTANCE.modifyMsgCount(4, 0L);
                SingleFragmentActivity.startFromFragment(this, MessageDetailFragment.class,
                        BundleBuilder.create().putInt("key_type", 4).getBundle());
            } else {
                if (item instanceof MoeConversationBean) {
                    MoeConversationBean conversationBean = (MoeConversationBean) item; // 聊天
                    // Conversation rows hand the conversation id and the display name to the IM
                    // service's sendImage.
                    String conversationId = conversationBean.getConversation().getId();
                    String showName = conversationBean.getConversation().getShowName();
                    IImService service = ServiceLocator.getImServiceProvider().getImService();
                    if (service != null) {
                        service.sendImage(conversationId, showName);
                    }
                }
            }
        }
    }

    private void onLikeClick(View v) {
        MessageHelper.INSTANCE.modifyMsgCount(1, 0L);
        SingleFragmentActivity.startFromFragment(this, MessageDetailFragment.class,
                BundleBuilder.create().putInt("key_type", 1).getBundle());
    }

    private void onFollowClick(View view) {
        MessageHelper.INSTANCE.modifyMsgCount(2, 0L);
        SingleFragmentActivity.startFromFragment(this, MessageDetailFragment.class,
                BundleBuilder.create().putInt("key_type", 2).getBundle());
    }

    private void onCommentClick(View view) {
        // Opens the detail screen with key_type 3; unlike the like and follow handlers, it does
        // not call modifyMsgCount first.
        SingleFragmentActivity.startFromFragment(this, MessageDetailFragment.class,
                BundleBuilder.create().putInt("key_type", 3).getBundle());
    }

    private void onPushOpenClick(View view) {
        CacheCleaner.openNotificationSettings(getHostContext());
    }

    public void refreshAll() {
        // Reloads the badge counts, then asks the IM service to clear its conversations.
        refreshMsgCount();
        disconnectIm();
    }

    public void refreshMsgCount() {
        MessageHelper.INSTANCE.getMsgCount(presenter, true, (countBean)-> { showUnreadCounts(countBean); });
        // The spinner stops 500 ms later, whether or not the count request has answered.
        postDelayed(() -> finishRefresh(), 500L);
    }

    /**
     * Shows the same display as showUnreadCounts, without tracking the analytics event.
     */
    private void showMessageCounts(MsgCountBean bean) {
        bindBadge(likeBadge, bean.getLikeStar());
        bindBadge(followBadge, bean.getNewFollow());
        bindBadge(commentBadge, bean.getNewComment());
        // 系统消息
        MsgCountBean.UnViewedBean unViewedBean = bean.getSysMessage();
        // The system row is updated only when the server sent a last message, so an empty system
        // bucket leaves the list alone.
        if (unViewedBean.getLastMessage() != null) {
            updateSysMessage(unViewedBean.getUnViewedMessageCount(), unViewedBean.getLastMessage());
        }
    }

    private void showUnreadCounts(MsgCountBean bean) {
        bindBadge(likeBadge, bean.getLikeStar());
        bindBadge(followBadge, bean.getNewFollow());
        bindBadge(commentBadge, bean.getNewComment());
        // 系统消息
        MsgCountBean.UnViewedBean unViewedBean = bean.getSysMessage();
        if (unViewedBean.getLastMessage() != null) {
            updateSysMessage(unViewedBean.getUnViewedMessageCount(), unViewedBean.getLastMessage());
        }
        // Broadcasts the total unviewed count under type_user_message after the badges are set.
        Analytics.create("type_user_message", "", MessageHelper.INSTANCE.getUnViewedTotalCount(bean)).track();
    }

    public final void disconnectIm() {
        IImService service = ServiceLocator.getImServiceProvider().getImService();
        if (service != null) service.clearConversations();
    }

    public final void loadConversations() {
        IImService service = ServiceLocator.getImServiceProvider().getImService();
        if (service != null) {
            service.addConversationListener(conversationListener = new IImService.SimpleConversationListener() {
                @Override
                public void onConversations(List<MoeConversationBean> conversations) {
                    super.onConversations(conversations);
                    updateConversations(conversations);
                }
            });
        }
    }

    public final void updateConversations(List<MoeConversationBean> conversations) {
        if (this.conversations == null) return;
        MsgBean messageItem = null;
        if (this.conversations.size() > 0) {
            // The loop does not break, so if several type-0 items existed, the last one is kept.
            for (ListItemData item : this.conversations) {
                if (item.getItemType() == 0) {
                    messageItem = (MsgBean) item;
                }
            }
        }
        // Rebuilds the list with the saved system row first, then the new conversations; for
        // example, [sys, A, B] plus [C] becomes [sys, C].
        this.conversations.clear();
        if (messageItem != null) this.conversations.add(messageItem);
        this.conversations.addAll(conversations);
        adapter.notifyDataSetChanged();
    }

    public final void updateSysMessage(long messageUnreadCount, MsgBean messageItem) {
        if (this.conversations == null) return;
        if (this.conversations.size() > 0) {
            boolean hasMessageItem = false;
            // Replaces the first type-0 item in place; if none exists, the new item goes to index
            // 0, so [A, B] becomes [sys, A, B].
            for (int i = 0; i < this.conversations.size(); i++) {
                ListItemData item = this.conversations.get(i);
                if (item.getItemType() == 0) {
                    this.conversations.set(i, messageItem);
                    hasMessageItem = true;
                    break;
                }
            }
            if (hasMessageItem == false) this.conversations.add(0, messageItem);
        } else {
            // On an empty list the item is simply appended, which also puts it at index 0.
            this.conversations.add(messageItem);
        }
        adapter.setUnreadCount(messageUnreadCount);
        adapter.notifyDataSetChanged();
    }

    public final void bindBadge(TextView badgeText, MsgCountBean.UnViewedBean bean) {
        // Every call first hides the badge, then shows it only for a positive count.
        badgeText.setVisibility(View.GONE);
        if (bean == null) {
            badgeText.setVisibility(View.GONE);
            return;
        }
        // Counts from 1 to 99 are shown as they are; 150 shows 99+, and a count of 0 or below
        // stays hidden.
        if (bean.getUnViewedMessageCount() <= 0) {
            badgeText.setVisibility(View.GONE);
        } else if (bean.getUnViewedMessageCount() <= 99) {
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText(String.valueOf(bean.getUnViewedMessageCount()));
        } else {
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText("99+");
        }
    }
}
