/*
 * Base for title-bar fragments that show a paged list in a RecyclerView, wrapped in a
 * pull-to-refresh layout and a status layout. Subclasses supply the adapter and layout manager,
 * and implement onRefresh and onLoadMore to send requests. They report results back through
 * refreshList, addList or onResponseError. The field page is shared state: it is reset to 1 on
 * refresh, incremented just before onLoadMore and decremented when a load-more request fails.
 * Pull-to-refresh and the adapter's load-more module each check the other, so only one runs at a
 * time.
 */
package com.brirelio.basemodule.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.action.StatusAction;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.baselib.widget.layout.StatusLayout;
import com.brirelio.basemodule.R;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.network.entity.Pagination;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.github.telbevel.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏 刷新视图 Fragment
 * 带 Status
 * 带刷新
 * 带 Error 状态
 */
public abstract class BaseTitleRefreshRecyclerViewFragment<T> extends TitleBarFragment<BaseActivity> implements OnRefreshListener, StatusAction {
    protected StatusLayout mStatusLayout;

    protected SmartRefreshLayout mSmartRefreshLayout;

    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected BaseLoadMoreModule mLoadMoreModule;
    /**
     * The same list instance is handed to createAdapter. It is always changed in place and
     * followed by a notify call, so replacing it would detach it from the adapter.
     */
    protected List<T> mDatas;

    protected BaseRefreshRecyclerCallback mCallback;

    /**
     * Pagination from the latest response. While it is null, hasNextPage returns false and
     * getNextPageUrl returns null.
     */
    protected Pagination currentPage;
    /**
     * One-based page number for subclass requests.
     */
    protected int page = 1;

    /**
     * index holds the target position and move is set when scrollToPosition needs a second step.
     * The scroll listener in initRecyclerView consumes both.
     */
    protected int index;
    protected boolean move;

    protected View mHeaderView;

    /**
     * Consulted only when useNextPageLocal returns true. It is cleared when a page arrives with
     * fewer than 15 items, or with none on load-more.
     */
    protected boolean hasNextPageLocal = true;

    @Override
    protected int getLayoutId() {
        return R.layout.base_layout_title_refresh_recycler_view;
    }

    @Override
    protected void configCustomView() {
        super.configCustomView();
        // Skips tinting if the refresh layout has not been assigned yet.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setBackgroundColor(ThemeUtils.getColor(getAttachActivity(), R.attr.theme_background_secondary_color));
        }
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.status_layout);
        mRecyclerView = findViewById(R.id.recycler_view);

        mSmartRefreshLayout = findViewById(R.id.smart_refresh);
        // The refresh layout handles only pull-to-refresh. Its own load-more stays off because
        // paging runs through the adapter's load-more module.
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);

        // mDatas must exist before initAdapter passes it to createAdapter. addHeader needs the
        // adapter, and initRecyclerView attaches it, so this order matters.
        mDatas = new ArrayList<>();
        initAdapter();
        addHeader(createHeaderView());
        initRecyclerView();

        supportRecyclerEmpty();
    }

    public void setCallback(BaseRefreshRecyclerCallback callback) {
        mCallback = callback;
    }

    /**
     * By default this returns the current mHeaderView, which is null at first, so initView adds no
     * header unless a subclass overrides this.
     */
    public View createHeaderView() {
        return mHeaderView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The view is stored even when the adapter is still null. When clearHeader returns true (the
     * default), existing headers are removed first, so repeated calls replace the header rather
     * than stack.
     */
    public void addHeader(View headerView) {
        mHeaderView = headerView;
        if (mAdapter != null && mHeaderView != null) {
            if (clearHeader()) {
                mAdapter.removeAllHeaderView();
            }
            mAdapter.addHeaderView(mHeaderView);
        }
    }

    public void removeHeader(View headerView) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.removeHeaderView(headerView);
    }

    public void removeAllHeader() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.removeAllHeaderView();
    }

    public boolean clearHeader() {
        return true;
    }

    public void setAllViewsWrapContent() {
        ViewUtils.setViewParams(mSmartRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ViewUtils.setViewParams(mStatusLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ViewUtils.setViewParams(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Resets the page, scrolls to the top and starts the refresh animation. It then calls the
     * abstract onRefresh directly to request the first page, and shows the loading status.
     */
    @Override
    protected void initData() {
        page = 1;
        autoRefresh();
        onRefresh();
        showLoading();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull during load-more (or with no load-more module, since isLoadingMore then returns
        // true) is ended at once without a request.
        if (isLoadingMore()) {
            mSmartRefreshLayout.finishRefresh();
            return;
        }
        page = 1;
        hasNextPageLocal = true;
        onRefresh();
    }

    private void initAdapter() {
        mAdapter = createAdapter(mDatas);
        mLoadMoreModule = mAdapter.getLoadMoreModule();
        // 初始化上拉加载更多组件
        mLoadMoreModule.setEnableLoadMore(true);
        mLoadMoreModule.setAutoLoadMore(true);
        mLoadMoreModule.setEnableLoadMoreIfNotFullPage(true);
        // Checks run in order: a running refresh wins, then the local short-page flag, then the
        // server's next-page URL. Only when all pass is page incremented before onLoadMore. For
        // example, after page 2 with a non-empty next URL, page becomes 3.
        mLoadMoreModule.setOnLoadMoreListener(() -> {
            if (isRefreshing()) {
                // 防止刷新未完成 加载更多混乱执行
                loadMoreComplete();
                return;
            }
            if (useNextPageLocal() && !hasNextPageLocal()) {
                loadMoreEnd();
                return;
            }
            if (!hasNextPage()) {
                loadMoreEnd();
                return;
            }
            page++;
            onLoadMore();
        });
    }

    /**
     * Passed as the argument to loadMoreEnd whenever the list ends.
     */
    protected boolean hideLoadMoreEndLayout() {
        return false;
    }

    protected void enableLoadMore(boolean enableLoadMore) {
        if (mLoadMoreModule != null) {
            mLoadMoreModule.setEnableLoadMore(enableLoadMore);
        }
    }

    protected void loadMoreEnd() {
        mLoadMoreModule.loadMoreEnd(hideLoadMoreEndLayout());
    }

    private void loadMoreComplete() {
        mLoadMoreModule.loadMoreComplete();
    }

    private void loadMoreFail() {
        mLoadMoreModule.loadMoreFail();
    }

    private boolean isRefreshing() {
        return mSmartRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        // A missing module counts as loading, which makes the pull-to-refresh listener cancel.
        if (mLoadMoreModule == null) {
            return true;
        }
        return mLoadMoreModule.isLoading();
    }

    private void initRecyclerView() {
        // Completes the far case of scrollToPosition. After smoothScrollToPosition brings the
        // target into view, the next scroll event finds its child offset and scrolls that child to
        // the top. For example, index 20 with first visible 14 gives n = 6, and the list scrolls
        // by child 6's top.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;

                    if (move) {
                        move = false;

                        int n = index - llm.findFirstVisibleItemPosition();

                        if (0 <= n && n < recyclerView.getChildCount()) {
                            recyclerView.smoothScrollBy(0, recyclerView.getChildAt(n).getTop());
                        }
                    }
                }
            }
        });

        mRecyclerView.setLayoutManager(createLayoutManager());

        // The single decoration is added first, then every entry of the array.
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }

        RecyclerView.ItemDecoration[] itemDecorations = createItemDecorations();
        if (itemDecorations != null && itemDecorations.length > 0) {
            for (RecyclerView.ItemDecoration itemDecoration1 : itemDecorations) {
                mRecyclerView.addItemDecoration(itemDecoration1);
            }
        }

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Adds to the existing padding rather than replacing it, so calls accumulate. For example, a
     * top of 8 plus 4 gives 12.
     */
    protected void setRecyclerViewPadding(int left, int top, int right, int bottom) {
        mRecyclerView.setPadding(left + mRecyclerView.getPaddingLeft(),
                top + mRecyclerView.getPaddingTop(),
                right + mRecyclerView.getPaddingRight(),
                bottom + mRecyclerView.getPaddingBottom());
    }

    /**
     * Stops both the refresh and the load-more indicators without touching the data.
     */
    protected void release() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mLoadMoreModule != null) {
            mLoadMoreModule.loadMoreComplete();
        }
    }

    protected boolean useNextPageLocal() {
        return false;
    }

    // 刷新数据的回调
    public void refreshList(PageResponse<List<T>> response) {
        // The pagination is stored first so hasNextPage reflects this response. Both indicators
        // are stopped, and page returns to 1.
        this.currentPage = response.getPagination();
        // 关闭刷新状态
        mSmartRefreshLayout.finishRefresh();
        page = 1;
        // 关闭加载更多状态
        mLoadMoreModule.loadMoreComplete();
        List<T> list = response.getData();
        if (list == null || list.size() == 0) {
            // 没有数据
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            showEmpty();
            // The adapter's empty view, set up disabled by supportRecyclerEmpty, is enabled only
            // on this path.
            if (!useStatusActions()) {
                mAdapter.setUseEmpty(true);
            }
            if (mCallback != null) {
                mCallback.onRefreshComplete(0);
            }
            return;
        }
        if (useNextPageLocal()) {
            // With local paging, a short first page marks the end. For example, 10 items clears
            // the flag, so the next load-more ends without a request.
            if (list.size() < 15) {
                hasNextPageLocal = false;
            }
        }
        showComplete();
        mDatas.clear();
        // The data is filtered before storing, so the callback receives the filtered count.
        mDatas.addAll(filterData(response.getData()));
        mAdapter.notifyDataSetChanged();
        if (mCallback != null) {
            mCallback.onRefreshComplete(mDatas.size());
        }
    }

    /**
     * Hook applied to every page before it is stored. The inserted range and callback counts use
     * the filtered size.
     */
    protected List<T> filterData(List<T> data) {
        return data;
    }

    // 请求错误时
    public void onResponseError(boolean isLoadMore) {
        // Undoes the increment made before onLoadMore, so the next attempt asks for the same page.
        if (isLoadMore) {
            page--;
            loadMoreFail();
        } else {
            mSmartRefreshLayout.finishRefresh();
            // On refresh failure, an existing list stays visible and the error status is shown
            // only when the list is empty.
            if (mDatas.size() > 0) {
                // 如果已经有数据了 不显示错误页面
                return;
            }
            showError(null);
        }
    }

    // 加载更多的回调
    public void addList(PageResponse<List<T>> response) {
        this.currentPage = response.getPagination();
        List<T> list = response.getData();
        // 关闭加载状态
        loadMoreComplete();
        // 如果已经没了就 直接加载结束
        if (list == null || list.size() == 0) {
            // An empty page ends paging and clears the local flag, even when useNextPageLocal
            // returns false.
            hasNextPageLocal = false;
            loadMoreEnd();
            return;
        }
        if (useNextPageLocal()) {
            // A short page ends paging, but its items are still appended below.
            if (list.size() < 15) {
                hasNextPageLocal = false;
                loadMoreEnd();
            }
        }
        // 偏移量
        int pos = mDatas.size() + mAdapter.getHeaderLayoutCount();
        List<T> newList = filterData(response.getData());
        int size = newList.size();
        mDatas.addAll(newList);
        mAdapter.notifyItemRangeInserted(pos, size);
    }

    public void addNewData(@Nullable T data) {
        addData(0, data);
    }

    public void addData(@Nullable T data) {
        addData(mDatas.size(), data);
    }

    /**
     * index refers to mDatas. The adapter position adds the header count, so addNewData inserts
     * just below any headers.
     */
    public void addData(int index, @Nullable T data) {
        mDatas.add(index, data);
        mAdapter.notifyItemInserted(index + mAdapter.getHeaderLayoutCount());
    }

    public abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter(List<T> datas);

    public abstract RecyclerView.LayoutManager createLayoutManager();

    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public RecyclerView.ItemDecoration[] createItemDecorations() {
        return new RecyclerView.ItemDecoration[]{};
    }

    /**
     * 是否还有下一页
     */
    public boolean hasNextPage() {
        // This is true only when the last response carried a non-empty next page URL.
        if (currentPage != null) {
            return !TextUtils.isEmpty(currentPage.getNextPageUrl());
        }
        return false;
    }

    public boolean hasNextPageLocal() {
        return hasNextPageLocal;
    }

    public String getNextPageUrl() {
        if (currentPage != null) {
            return currentPage.getNextPageUrl();
        }
        return null;
    }

    /**
     * Targets at or above the first visible row use smoothScrollToPosition. A visible target is
     * scrolled by its child's top so it reaches the top edge. For example, first 5 and position 8
     * use child 3. A target below the visible rows also sets move, so the scroll listener can
     * finish the alignment.
     */
    public void scrollToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            index = position;
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();

            if (position <= firstItem) {
                mRecyclerView.smoothScrollToPosition(position);
            } else if (position <= lastItem) {
                int top = mRecyclerView.getChildAt(position - firstItem).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            } else {
                mRecyclerView.smoothScrollToPosition(position);
                move = true;
            }
        }
    }

    /**
     * Scrolls to the top, then starts the refresh layout's automatic refresh with no delay and a
     * 200 ms animation.
     */
    public void autoRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.autoRefresh(0, 200, 1.0F, true);
        }
    }

    /**
     * Runs only when status actions are off and useRecyclerEmpty returns true. The empty layout is
     * registered but disabled until refreshList receives an empty page, and it shows alongside
     * headers but not footers.
     */
    protected void supportRecyclerEmpty() {
        if (mAdapter == null) {
            return;
        }
        if (!useStatusActions() && useRecyclerEmpty()) {
            mAdapter.setHeaderWithEmptyEnable(true);
            mAdapter.setFooterWithEmptyEnable(false);
            mAdapter.setEmptyView(R.layout.common_layout_empty);
            mAdapter.setUseEmpty(false);
        }
    }

    protected boolean useRecyclerEmpty() {
        return false;
    }

    /**
     * Implementations send the request for page and report back through refreshList, addList or
     * onResponseError.
     */
    public abstract void onRefresh();

    public abstract void onLoadMore();

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

}
