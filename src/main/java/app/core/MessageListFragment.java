/*
 * Shows one paged list of user messages. The integer "key_type" from the fragment's extras picks
 * the list's spacing, adapter and click handling. Pages come through the UserApi presenter:
 * refreshData reloads page 1 and replaces the list, while loadData2 requests currentPage and
 * appends it. A tap on a type 3 message marks it viewed on the server and lowers the shared
 * unread-comment count, then opens the linked resale item or post, or shows a deleted notice. A
 * login event refreshes the list of any type, and two analytics events refresh the type 3 list,
 * each after scrolling to the top.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.basemodule.bean.users.MsgCountBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.helper.MessageHelper;

import java.util.List;

@Route(path = "/user/message_list_fragment")
public class MessageListFragment extends BaseRefreshListFragment<MsgBean> implements ItemClickListener {

    /**
     * Stays -1 when no type is passed. The values 2, 3 and 4 are the ones given special handling
     * below.
     */
    public int messageType = -1;       // 消息类型

    public UserApi presenter;


    public MessageListFragment() {
        presenter = UserApi.createWithOwner(this);
    }

    @Override
    public void initViews() {
        // The type is read before super.initViews() so that anything the base class builds during
        // that call sees the passed type instead of -1.
        Bundle arguments = getExtras();
        if (arguments != null)
            messageType = arguments.getInt("key_type", -1);

        super.initViews();
    }


    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Type 2 gets no divider, type 4 gets 10dp gaps, and every other type gets a 0.5dp
        // hairline.
        if (messageType == 2) {
            return null;
        }

        if (messageType == 4)
            return new SpacingItemDecoration(DensityUtils.dpToPx(10.0F));

        return new SpacingItemDecoration(DensityUtils.dpToPx(0.5f));
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void loadData2() {
        // Requests the page held in currentPage, and on success appends that page after the items
        // already shown.
        presenter.getMessages(currentPage, messageType, new TypedResponseCallback<MsgBean>(MsgBean.class) {
            @Override
            public void onFailed(int code, String desc) {
                super.onFailed(code, desc);
                // A failure is reported through onLoadMoreResult with true, while the refresh path
                // below passes false to the same call.
                onLoadMoreResult(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<MsgBean>> resp) {
                super.onListSuccess(resp);
                appendPage(resp);
            }
        });
    }

    @Override
    public void refreshData() {
        // Always asks for page 1, whatever currentPage holds, and on success replaces the list
        // through refreshPage instead of appending.
        presenter.getMessages(1, messageType, new TypedResponseCallback<MsgBean>(MsgBean.class) {
            @Override
            public void onFailed(int code, String desc) {
                super.onFailed(code, desc);
                onLoadMoreResult(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<MsgBean>> resp) {
                super.onListSuccess(resp);
                refreshPage(resp);
            }
        });
    }

    @Override
    public ThemedBaseAdapter<MsgBean> createAdapter(List<MsgBean> data) {
        if (messageType == 2)
            return new MessageFollowAdapter(data);

        if (messageType == 4)
            return new MessageCardAdapter(data);

        // The fragment registers itself as click listener only on this default adapter, not on the
        // type 2 or type 4 adapters.
        MessageListAdapter2 adapter = new MessageListAdapter2(this, data, messageType);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Ignores positions beyond the current items and null entries, so a stale click does
        // nothing.
        if (position >= items.size()) {
            return;
        }
        MsgBean bean = items.get(position);
        if (bean == null) {
            return;
        }
        // For type 3, an unviewed message is marked viewed asynchronously. The navigation below
        // runs at once and does not wait for the server result.
        if (messageType == 3) {
            if (!bean.isViewed()) {
                String msgId = bean.getMessageId();
                presenter.viewMessage(msgId, new TypedResponseCallback<String>(String.class) {

                    @Override
                    public void onFailed(int code, String desc) {
                        super.onFailed(code, desc);
                    }

                    @Override
                    public void onSuccess(PageResponse<String> resp) {
                        super.onSuccess(resp);
                        bean.setViewed(true);
                        MessageHelper messageHelper = MessageHelper.INSTANCE;
                        MsgCountBean countBean = messageHelper.getMsgCountBean();
                        // The new count is newComment's unviewed count minus one, so 5 becomes 4.
                        // With no count bean or no newComment it falls back to 0.
                        long count = 0L;
                        if (countBean != null && countBean.getNewComment() != null) {
                            count = countBean.getNewComment().getUnViewedMessageCount() - 1;
                        }
                        messageHelper.modifyMsgCount(messageType, count);
                        // Redraws only the tapped row, using the position captured at click time,
                        // so its viewed state shows.
                        MessageListFragment.this.adapter.notifyItemChanged(position);
                    }
                });
            }
        }
        // A type 13 message whose resale item is missing shows a toast and skips all navigation.
        if (bean.getType() == 13 &&
                bean.getReselling() == null) {
            showToast("出物已删除");
            return;
        }

        // A linked resale item takes priority over a linked post.
        if (bean.getReselling() != null) {
            ServiceLocator.getInstance()
                    .openResellingDetail(view.getContext(), bean.getReselling().getResellingId());
        } else if (bean.getPost() != null) {
            // For postType 0, a status other than 2 shows a notice and nothing is opened. For
            // postType 1, the viewer's own post always opens, and another user's post opens only
            // with status 2 or 6. Other post types do nothing.
            if (bean.getPost().getPostType() == 0) {
                if (bean.getPost().getStatus() != 2) {
                    showToast("动态已删除");
                }
            } else if (bean.getPost().getPostType() == 1) {            // 说说
                if (UserInfoManager.getInstance().isSelf(bean.getFromProfile())) {       // 自己发布的说说
                    ServiceLocator.getInstance()
                            .openTalkDetail(view.getContext(), bean.getPost().getId());
                } else {     // 非自己发布的说说
                    if (bean.getPost().getStatus() == 2 ||
                            bean.getPost().getStatus() == 6) {
                        ServiceLocator.getInstance()
                                .openTalkDetail(view.getContext(), bean.getPost().getId());
                    } else {
                        showToast("说说已删除");
                    }
                }
            }
        }
    }


    @Override
    public void onMsgEvent(MessageEvent event) {
        super.onMsgEvent(event);
        // Login refreshes the list whatever its type, and it returns early so the analytics checks
        // below are skipped.
        if (event.getAction().equals("login_event_login")) {
            scrollToTopAndRefresh();
            refreshData();
            return;
        }

        // The user-message and comment-like bean types both refresh only a type 3 list.
        if (event instanceof Analytics) {
            Analytics analytics = (Analytics) event;
            if (TextUtils.equals("type_user_message", analytics.getBeanType())) {
                if (messageType == 3) {
                    scrollToTopAndRefresh();
                    refreshData();
                }
            } else if (TextUtils.equals("type_comment_like", analytics.getBeanType())) {
                if (messageType == 3) {
                    scrollToTopAndRefresh();
                    refreshData();
                }
            }
        }
    }
}
