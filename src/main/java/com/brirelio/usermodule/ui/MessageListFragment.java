/*
 * Shows one category of the user's messages as a paged list, where the category is an integer
 * passed in through the fragment arguments. That integer picks the adapter and divider spacing and
 * is sent with every page request, so one class serves several message lists. Refresh fetches page
 * 1 and load-more fetches the inherited page counter. Login events reload every list, while
 * data-change events reload only the comment list (type 3). Tapping a comment-list row marks it
 * read and lowers the shared unread count, and tapping a row in any list with a click listener
 * opens the attached resale item or post.
 */
package com.brirelio.usermodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.recycler.SpaceItemDecoration;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.basemodule.bean.users.MsgCountBean;
import com.brirelio.basemodule.event.DataChangeEvent;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.BaseRefreshRecyclerViewFragment;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.adapter.MessageAdapter;
import com.brirelio.usermodule.adapter.MessageFollowAdapter;
import com.brirelio.usermodule.adapter.SystemMsgAdapter;
import com.brirelio.usermodule.api.UserApi;
import com.brirelio.usermodule.helper.MessageHelper;

import java.util.List;

/**
 * @description 消息列表（评论 点赞收藏 新增粉丝 系统消息）
 */
public class MessageListFragment extends BaseRefreshRecyclerViewFragment<MsgBean>
    implements OnItemClickListener {
    // 消息类型 2 新增粉丝 3 评论 4 系统消息 其他为点赞收藏等
    protected int respType = -1;

    UserApi mApi = UserApi.create(this);

    /**
     * Use this factory so the type lands under "key_type", which initView reads back; without it
     * respType stays -1.
     */
    public static MessageListFragment newInstance(int respType) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", respType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // respType is set before super.initView runs, because createAdapter and
        // createItemDecoration branch on it. A missing bundle or key leaves -1.
        Bundle bundle = getBundle();
        if (bundle != null) {
            respType = bundle.getInt("key_type", -1);
        }
        super.initView();
    }

    @Override
    public BaseLoadMoreAdapter<MsgBean> createAdapter(List<MsgBean> dataList) {
        // Type 2 and type 4 get their own adapters. Every other value, including 3 and -1, gets
        // MessageAdapter, the only adapter given this fragment as click listener, so onItemClick
        // fires only for those lists.
        if (respType == 2) {
            return new MessageFollowAdapter(dataList);
        } else if (respType == 4) {
            return new SystemMsgAdapter(dataList);
        } else {
            MessageAdapter messageAdapter = new MessageAdapter(this, dataList, respType);
            messageAdapter.setOnItemClickListener(this);
            return messageAdapter;
        }
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        if (respType == 2) {
            // 如果是新增粉丝列表 不需要分割线
            return null;
        } else if (respType == 4) {
            // System messages get 10dp gaps, and every other list except followers gets a 0.5dp
            // hairline.
            return new SpaceItemDecoration(DisplayUtils.dp2px(10));
        }
        return new SpaceItemDecoration(DisplayUtils.dp2px(0.5f));
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getAttachActivity(), RecyclerView.VERTICAL, false);
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1, whatever the current page counter holds.
        mApi.getMessages(1, respType, new SimpleCallback<MsgBean>(MsgBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<MsgBean>> response) {
                super.onListSuccess(response);
                refreshList(response);
            }

            @Override
            public void onError(int code, String response) {
                super.onError(code, response);
                // false marks a refresh failure, and the load-more path passes true.
                onResponseError(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // page is the inherited counter; the returned rows are appended instead of replacing the
        // list.
        mApi.getMessages(page, respType, new SimpleCallback<MsgBean>(MsgBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<MsgBean>> response) {
                super.onListSuccess(response);
                addList(response);
            }

            @Override
            public void onError(int code, String response) {
                super.onError(code, response);
                onResponseError(true);
            }
        });
    }

    @Override
    public void onMsgEvent(MsgEvent event) {
        super.onMsgEvent(event);
        // A login reloads any message type, and the return skips the data-change checks below.
        if (event.getEvent().equals("login_event_login")) {
            autoRefresh();
            onRefresh();
            return;
        }
        if (event instanceof DataChangeEvent) {
            String type = ((DataChangeEvent)event).getType();
            // Both the new-message and comment-like events reload only the comment list (type 3);
            // other lists ignore them.
            if (TextUtils.equals("type_user_message", type)) {
                // 只有评论列表需要刷新
                if (respType == 3) {
                    autoRefresh();
                    onRefresh();
                }
            } else if (TextUtils.equals("type_comment_like", type)) {
                // 刷新点赞数
                if (respType == 3) {
                    autoRefresh();
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Guards against a stale click position past the end of the list and against null rows.
        if (position >= mDatas.size()) {
            return;
        }
        MsgBean msgBean = mDatas.get(position);
        if (msgBean == null) {
            return;
        }
        // （只有新评论） 调用设置已读
        if (respType == 3 && !msgBean.isViewed()) {
            // The read request runs asynchronously, and the navigation below runs without waiting
            // for its response.
            String messageId = msgBean.getMessageId();
            mApi.messageRead(messageId, new SimpleCallback<String>(String.class) {
                @Override
                public void onSuccess(PageResponse<String> response) {
                    super.onSuccess(response);
                    MsgCountBean msgCountBean = MessageHelper.INSTANCE.getMsgCountBean();
                    // Example: 5 unviewed new comments gives count 4. If the shared count bean or
                    // its newComment part is missing, 0 is sent instead.
                    long count = 0;
                    if (msgCountBean != null && msgCountBean.getNewComment() != null) {
                        count = msgCountBean.getNewComment().getUnViewedMessageCount() - 1;
                    }
                    MessageHelper.INSTANCE.modifyMsgCount(respType, count);
                    // Marks the row viewed locally and redraws only that position, so the list
                    // needs no reload.
                    msgBean.setViewed(true);
                    mAdapter.notifyItemChanged(position);
                }

                @Override
                public void onError(int code, String response) {
                    super.onError(code, response);
                }
            });
        }
        // 出物已删除
        if (msgBean.getType() == 13 && msgBean.getReselling() == null) {
            showToast("出物已删除");
            return;
        }
        // An attached resale item takes priority over an attached post.
        if (msgBean.getReselling() != null) {
            RouterHelper.getShopRouter().goShopOutputDetailFragment(view.getContext(), msgBean.getReselling().getResellingId());
        } else if (msgBean.getPost() != null) {
            // For postType 0 no screen is ever opened. A toast shows only when status is not 2,
            // and status 2 does nothing.
            if (msgBean.getPost().getPostType() == 0) {
                if (msgBean.getPost().getStatus() != 2) {
                    showToast("动态已删除");
                }
            } else if (msgBean.getPost().getPostType() == 1) {
                // 自己的说说可以查看未过审的
                if (LoginManager.getInstance().isSelf(msgBean.getFromProfile())) {
                    RouterHelper.getShopRouter().goSaySomeDetailFragment(view.getContext(), msgBean.getPost().getId());
                    return;
                }
                // 别人的说说按状态判断能否查看
                if (msgBean.getPost().getStatus() == 2 || msgBean.getPost().getStatus() == 6) {
                    RouterHelper.getShopRouter().goSaySomeDetailFragment(view.getContext(), msgBean.getPost().getId());
                } else {
                    showToast("说说已删除");
                }
            }
        }
    }
}
