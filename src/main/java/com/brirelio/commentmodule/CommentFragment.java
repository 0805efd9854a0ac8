/*
 * Shows a paged list of top-level comments and handles posting, replying, deleting and header
 * handling. initData rebuilds CommentParams from the arguments and hands them to the adapter, then
 * onRefresh fetches page 1; onLoadMore fetches the inherited page counter and appends. Item clicks
 * open a reply popup through CommentSendHelper, and long clicks open its operator menu with delete
 * and reply. Every change in comment count updates the total in commentParams, is forwarded to the
 * optional mCommentListener, and posts the "comment_event_count_changed" event. initData depends
 * on createAdapter having already assigned mCommentAdapter.
 */
package com.brirelio.commentmodule;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.utils.MoeDrawableUtils;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.BaseRefreshRecyclerViewFragment;
import com.brirelio.commentmodule.action.CommentAction;
import com.brirelio.commentmodule.adapter.CommentPrimaryAdapter;
import com.brirelio.commentmodule.api.CommentApi;
import com.brirelio.commentmodule.helper.CommentListener;
import com.brirelio.commentmodule.helper.CommentParams;
import app.core.CommentSendHelper;
import com.brirelio.network.entity.PageResponse;

import io.github.telbevel.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseRefreshRecyclerViewFragment<CommentBean> implements CommentListener, CommentAction, OnItemClickListener, OnItemLongClickListener {
    /**
     * 评论区Adapter
     */
    protected CommentPrimaryAdapter mCommentAdapter;
    /**
     * 评论参数，包含评论区背景色、是否允许评论-需要动态判空
     */
    protected CommentParams commentParams;
    /**
     * 评论区回调监听
     */
    protected CommentListener mCommentListener;
    /**
     * 评论Api
     */
    protected CommentApi mApi = CommentApi.create(this);
    /**
     * 评论发送助手
     */
    protected CommentSendHelper mSendHelper = CommentSendHelper.create(this);
    /**
     * 头部View
     */
    protected View mHeaderView;


    /**
     * 创建一个有参数实例化并返回一个Fragment
     */
    public static CommentFragment newInstance(CommentParams params) {
        // Parameters travel only through the fragment arguments; initData rebuilds them with
        // fromBundle, so anything buildBundle omits is lost.
        return newInstance(params.buildBundle());
    }

    @SuppressWarnings("unchecked")
    public static CommentFragment newInstance(Bundle bundle) {
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void configCustomView() {
        super.configCustomView();


        // commentParams is only assigned in initData, so if this runs first the color is skipped
        // here; onViewInitialized applies the same color once the parameters are parsed.
        if (mSmartRefreshLayout != null && commentParams != null) {
            mSmartRefreshLayout.setBackgroundColor(ThemeUtils.getColor(getAttachActivity(), commentParams.getBackgroundColor()));
        }
    }

    @Override
    protected void initData() {
        // 参数不能为空
        if (getBundle() == null) {
            // With no arguments, commentParams stays null and no list is requested.
            return;
        }
        // 从Bundle解析参数并装载至Adapter
        commentParams = CommentParams.create().fromBundle(getBundle());
        // 设置评论区样式和是否支持评论
        mCommentAdapter.setCommentParams(commentParams);
        // 评论区
        onViewInitialized();
        // 拉取评论列表
        onRefresh();


    }

    @Override
    public void retryData() {
        // Only acts while the base class reports loading. The posted block scrolls to the top,
        // then re-runs initData, which parses the parameters again and requests page 1.
        if (isLoading()) {
            post(() -> {
                scrollToPosition(0);
                initData();
            });
        }
    }

    @Override
    public BaseLoadMoreAdapter<CommentBean> createAdapter(List<CommentBean> list) {
        // The adapter gets the shared send helper and this fragment as its comment listener and
        // click handlers. A header given to addHeader before the adapter existed is attached here.
        mCommentAdapter = new CommentPrimaryAdapter(list);
        mCommentAdapter.setSendHelper(mSendHelper);
        mCommentAdapter.setCommentListener(this);
        mCommentAdapter.setOnItemClickListener(this);
        mCommentAdapter.setOnItemLongClickListener(this);
        if (mHeaderView != null) {
            mCommentAdapter.addHeaderView(mHeaderView);
        }
        return mCommentAdapter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getAttachActivity(), RecyclerView.VERTICAL, false);
    }

    @Override
    public void onRefresh() {
        // 评论刷新时，触发监听
        onCommentRefresh();
        mApi.getPrimaryCommentList(commentParams.getPostId(), commentParams.getOutputId(), 1, new SimpleCallback<CommentBean>(CommentBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<CommentBean>> response) {
                super.onListSuccess(response);
                CommentFragment.this.convertList(commentParams.getPostId(), commentParams.getOutputId(), response.getData());
                refreshList(response);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // The flag tells onResponseError this was a refresh; onLoadMore passes true.
                onResponseError(false);
            }
        });
    }

    /**
     * 设置监听-可忽略
     */
    public void setCommentListener(CommentListener commentListener) {
        mCommentListener = commentListener;
    }

    @Override
    public void onLoadMore() {
        // The page number comes from the inherited counter rather than being tracked here.
        mApi.getPrimaryCommentList(commentParams.getPostId(), commentParams.getOutputId(), page, new SimpleCallback<CommentBean>(CommentBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<CommentBean>> response) {
                super.onListSuccess(response);
                CommentFragment.this.convertList(commentParams.getPostId(), commentParams.getOutputId(), response.getData());
                addList(response);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                onResponseError(true);
            }
        });
    }

    @Override
    public void onViewInitialized() {
        // Forwards to the outer listener first, then applies the background color, which needs the
        // parsed commentParams.
        if (mCommentListener != null) {
            mCommentListener.onViewInitialized();
        }
        if (mSmartRefreshLayout != null && commentParams != null) {
            mSmartRefreshLayout.setBackgroundColor(ThemeUtils.getColor(getAttachActivity(), commentParams.getBackgroundColor()));
        }
    }

    @Override
    public void onTotalCountChanged(int count) {
        // count is a change, not a total: +1 for a new comment or reply, and minus (1 + reply
        // count) on delete. For example, deleting a comment with 3 loaded replies passes -4 and
        // turns a total of 10 into 6. The listener gets the same change, and the event is posted
        // even without params.
        if (commentParams != null) {
            commentParams.setTotalCount(commentParams.getTotalCount() + count);
        }
        if (mCommentListener != null) {
            mCommentListener.onTotalCountChanged(count);
        }
        MsgEvent.create("comment_event_count_changed").post();
    }

    @Override
    public void onCommentClick(CommentBean comment) {
        if (mCommentListener != null) {
            mCommentListener.onCommentClick(comment);
        }
    }

    @Override
    public void onCommentRefresh() {
        if (mCommentListener != null) {
            mCommentListener.onCommentRefresh();
        }
    }

    @Override
    public void addHeader(int resId) {
        // Inflated with no parent, so the header is not attached until addHeader gives it to the
        // adapter.
        addHeader(getLayoutInflater().inflate(resId, null));
    }

    @Override
    public void addHeader(View headerView) {
        // The view is kept so createAdapter can attach it later. If the adapter already exists,
        // any old headers are removed first, so at most one header is shown; the position shift in
        // the click handlers relies on this.
        mHeaderView = headerView;
        if (mAdapter != null && mHeaderView != null) {
            if (mAdapter.getHeaderLayoutCount() > 0) {
                mAdapter.removeAllHeaderView();
            }
            mAdapter.addHeaderView(mHeaderView);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public long getTotalCount() {
        // Gives 0 until initData has parsed the parameters.
        if (commentParams != null) {
            return commentParams.getTotalCount();
        }
        return 0;
    }

    @Override
    public void replyWorks() {
        // Top-level posting only happens when replying is allowed. On success the new comment is
        // added to the list data, the list scrolls to the top, the total goes up by one, and the
        // empty or complete state is chosen from the adapter's data size.
        if (mSendHelper != null && commentParams != null && commentParams.isCanReply()) {
            mSendHelper.send(getAttachActivity(), commentParams.getPostId(), commentParams.getOutputId(), bean -> {
                showToast("评论成功");
                addNewData(bean);
                scrollToPosition(0);
                onTotalCountChanged(1);
                if (mAdapter.getData().size() == 0) {
                    showEmpty();
                } else {
                    showComplete();
                }
            });
        }
    }

    @Override
    public void refreshComment() {
        retryData();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the input popup so it does not stay over the page after the user leaves.
        if (mSendHelper != null) {
            // 页面停止时关闭评论输入框
            mSendHelper.dismissPopup();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        CommentBean item = mAdapter.getItem(position);
        // 已删除的评论或不允许评论时不处理
        if (mSendHelper.isVisible(item) || !commentParams.isCanReply()) {
            return;
        }

        onCommentClick(item);

        // The click position counts data items only, while scrolling and notifyItemChanged use
        // adapter positions that include the header. With a header, the data item at 2 becomes 3.
        if (mAdapter.hasHeaderLayout()) {
            position++;
        }
        // A final copy is needed because the lambda captures it after position was changed.
        final int itemPosition = position;
        // The scroll is requested first and the reply popup opens 100 ms later, with the tapped
        // comment's id used as both reply target ids.
        scrollToPosition(itemPosition);
        // 延迟弹出评论输入框
        postDelayed(() -> mSendHelper.showSendPopup(getAttachActivity(),
                commentParams.getPostId(),
                commentParams.getOutputId(),
                item.getId(),
                item.getProfile(),
                item.getId(),
                false, comment -> {
                    // The reply list is created on first use. Each new reply goes to index 0, the
                    // row is redrawn at the header-shifted position and the total goes up by one.
                    if (item.getSubComments() == null) {
                        item.setSubComments(new ArrayList<>());
                    }

                    item.getSubComments().add(0, comment);
                    mAdapter.notifyItemChanged(itemPosition);
                    onTotalCountChanged(1);
                    showToast("评论成功");
                }), 100);

    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions past the data, such as footers, return false so the long click is not
        // consumed. Every data row returns true, even when it is ignored.
        if (position < mAdapter.getData().size()) {
            CommentBean item = mAdapter.getItem(position);
            // 已删除的评论或不允许评论时不处理
            if (mSendHelper.isVisible(item) || !commentParams.isCanReply()) {
                return true;
            }
            mSendHelper.showOperatorMenu(getAttachActivity(), item, commentParams.getProfileId(), new CommentSendHelper.ReplyListener() {
                @Override
                public void onDeleted(CommentBean comment) {
                    // Deleting removes the comment together with its loaded replies, so the count
                    // is 1 plus the size of the reply list.
                    int count = 1;
                    if (item.getSubComments() != null) {
                        count += item.getSubComments().size();
                    }
                    mAdapter.remove(item);
                    onTotalCountChanged(-count);
                    if (mAdapter.getData().size() == 0) {
                        showEmpty();
                    } else {
                        showComplete();
                    }
                }

                @Override
                public void onReply(CommentBean comment) {
                    // The checks are repeated for the comment the menu returns. Unlike a plain
                    // click, the popup opens at once, and the ids come from the comment itself
                    // rather than from commentParams.
                    if (mSendHelper.isVisible(comment) || !commentParams.isCanReply()) {
                        return;
                    }
                    onCommentClick(comment);
                    int position1 = position;
                    if (mAdapter.hasHeaderLayout()) {
                        position1 += 1;
                    }
                    final int itemPosition = position1;
                    scrollToPosition(itemPosition);
                    mSendHelper.showSendPopup(getAttachActivity(),
                            comment.getPostId(),
                            comment.getResellingId(),
                            comment.getId(),
                            comment.getProfile(),
                            comment.getId(),
                            false, item1 -> {
                                if (comment.getSubComments() == null) {
                                    comment.setSubComments(new ArrayList<>());
                                }
                                comment.getSubComments().add(0, item1);
                                mAdapter.notifyItemChanged(itemPosition);
                                onTotalCountChanged(1);
                                // 评论成功
                                showToast("评论成功");
                            });
                }
            });
            return true;
        }
        return false;
    }


    /**
     * 是否显示内部文字
     */
    public boolean showInnerText() {
        // Fixed at false here.
        return false;
    }

    /**
     * 使用RecyclerView的空布局
     */
    @Override
    protected boolean useRecyclerEmpty() {
        // Together with useStatusActions returning false, this lets supportRecyclerEmpty set up
        // the adapter's empty view.
        return true;
    }

    /**
     * 不使用状态布局
     */
    @Override
    public boolean useStatusActions() {
        return false;
    }


    /**
     * 空状态文字
     */
    public int getHint() {
        return R.string.comment_empty_hint;
    }

    /**
     * 空状态图片
     */
    public int getEmptyRes() {
        // The image is chosen from the dark-mode state at the time of the call.
        return MoeDrawableUtils.isDarkMode() ? R.drawable.comment_ic_shop_empty_night : R.drawable.comment_ic_shop_empty;
    }


    @Override
    protected void supportRecyclerEmpty() {
        // The empty layout is picked once, from the dark-mode state at setup. The header stays
        // visible while empty and the footer does not; setUseEmpty(false) leaves the empty view
        // set but turned off.
        if (mAdapter != null && !useStatusActions() && useRecyclerEmpty()) {
            mAdapter.setHeaderWithEmptyEnable(true);
            mAdapter.setFooterWithEmptyEnable(false);
            mAdapter.setEmptyView(MoeDrawableUtils.isDarkMode() ? R.layout.comment_empty_layout_first_night : R.layout.comment_empty_layout_first);
            mAdapter.setUseEmpty(false);
        }
    }
}
