/*
 * Base for fragments that show a paged list with pull-to-refresh and load-more. initView wires the
 * refresh layout, adapter, header and RecyclerView; subclasses supply the adapter and layout
 * manager, fetch data in onRefresh and onLoadMore, and report results back through refreshList,
 * addList or onResponseError. The page counter, the server pagination in currentPage and the local
 * hasNextPageLocal flag decide whether another page is requested, and refresh and load-more each
 * refuse to start while the other runs. Empty and error states go to the StatusLayout unless the
 * adapter's own empty view is used.
 */
package com.brirelio.basemodule.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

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

public abstract class BaseRefreshRecyclerViewFragment<T>
        extends BaseFragment<BaseActivity>
        implements OnRefreshListener, StatusAction {

    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected BaseLoadMoreModule mLoadMoreModule;

    /**
     * Target adapter position for scrollToPosition when the row lies below the visible range; move
     * marks that a follow-up alignment is pending.
     */
    protected int index;
    protected boolean move;

    protected StatusLayout mStatusLayout;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected List<T> mDatas;

    /**
     * One-based page number; incremented before onLoadMore and decremented again when that load
     * fails.
     */
    protected int page = 1;
    /**
     * Cleared when an appended page is empty or, with useNextPageLocal, shorter than 15 items;
     * reset on pull refresh. The load-more listener reads it only when useNextPageLocal is true.
     */
    protected boolean hasNextPageLocal = true; // 下一页

    /**
     * Pagination from the latest response; hasNextPage is false until one arrives.
     */
    protected Pagination currentPage;

    protected View mHeaderView;
    protected BaseRefreshRecyclerCallback mCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.base_layout_refresh_recycler_view;
    }

    @Override
    protected void configCustomView() {
        super.configCustomView();

        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setBackgroundColor(ThemeUtils.getColor(getAttachActivity(), R.attr.theme_background_secondary_color));
        }
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.status_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        // Load-more is driven by the adapter's load-more module, not by the refresh layout.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mDatas = new ArrayList<>();
        // The adapter must exist before addHeader, which does nothing while mAdapter is null, and
        // before initRecyclerView attaches it.
        initAdapter();
        addHeader(createHeaderView());
        initRecyclerView();
        supportRecyclerEmpty();
    }

    public void setCallback(BaseRefreshRecyclerCallback callback) {
        mCallback = callback;
    }

    @Nullable
    public View createHeaderView() {
        return mHeaderView;
    }

    @Nullable
    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Stores the header even when it cannot be attached yet. With clearHeader true, the default,
     * any previous headers are removed so repeated calls do not stack them.
     */
    public void addHeader(@Nullable View header) {
        mHeaderView = header;
        if (mAdapter != null && header != null) {
            if (clearHeader()) {
                mAdapter.removeAllHeaderView();
            }
            mAdapter.addHeaderView(header);
        }
    }

    public void removeHeader(@Nullable View header) {
        if (mAdapter != null) {
            mAdapter.removeHeaderView(header);
        }
    }

    public void removeAllHeader() {
        if (mAdapter != null) {
            mAdapter.removeAllHeaderView();
        }
    }

    public void setAllViewsWrapContent() {
        ViewUtils.setViewParams(mSmartRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ViewUtils.setViewParams(mStatusLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ViewUtils.setViewParams(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData() {
        page = 1;
        autoRefresh();
        onRefresh();
        showLoading();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull refresh during a running load-more is cancelled rather than queued; the load-more
        // listener does the mirror check.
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
        mLoadMoreModule.setEnableLoadMore(true);
        mLoadMoreModule.setAutoLoadMore(true);
        // Lets load-more trigger even when the first page does not fill the screen.
        mLoadMoreModule.setEnableLoadMoreIfNotFullPage(true);
        mLoadMoreModule.setOnLoadMoreListener(() -> {
            if (isRefreshing()) {
                loadMoreComplete();
                return;
            }
            // 用于处理需要使用本地下一页
            if (useNextPageLocal() && !hasNextPageLocal()) {
                loadMoreEnd();
                return;
            }
            if (!hasNextPage()) {
                loadMoreEnd();
                return;
            }
            // Advanced before onLoadMore so the subclass requests the next page;
            // onResponseError(true) rolls it back.
            page++;

            onLoadMore();
        });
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

    /**
     * Reports true when there is no module, which makes onRefresh(RefreshLayout) finish
     * immediately.
     */
    private boolean isLoadingMore() {
        if (mLoadMoreModule == null) {
            return true;
        }
        return mLoadMoreModule.isLoading();
    }

    private void initRecyclerView() {
        // Second half of scrollToPosition: after a smooth scroll brings the target row on screen,
        // the next scroll callback aligns its top with the list top. For example, index 12 with
        // first visible 9 uses child 3, scrolled by its top offset.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    if (move) {
                        move = false;
                        int n = index - linearLayoutManager.findFirstVisibleItemPosition();
                        // If the target is still not among the laid-out children, the pending move
                        // is dropped.
                        if (0 <= n && n < recyclerView.getChildCount()) {
                            int top = recyclerView.getChildAt(n).getTop();
                            recyclerView.smoothScrollBy(0, top);
                        }
                    }
                }

            }
        });

        mRecyclerView.setLayoutManager(createLayoutManager());
        ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }

        // 多种的itemDecoration
        ItemDecoration[] items = createItemDecorations();
        if (items != null && items.length > 0) {
            for (ItemDecoration item : items) {
                mRecyclerView.addItemDecoration(item);
            }
        }

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Adds to the existing padding rather than replacing it, so repeated calls accumulate.
     */
    protected void setRecyclerViewPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mRecyclerView.setPadding(paddingLeft + mRecyclerView.getPaddingLeft(), paddingTop + mRecyclerView.getPaddingTop(),
                paddingRight + mRecyclerView.getPaddingRight(), paddingBottom + mRecyclerView.getPaddingBottom());
    }

    protected void release() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mLoadMoreModule != null) {
            mLoadMoreModule.loadMoreComplete();
        }
    }

    /**
     * Handles a page-one result: it stops both indicators, replaces mDatas wholesale and reports
     * the new count to mCallback. A null or empty list clears the rows, shows the empty state and
     * reports 0.
     */
    public void refreshList(PageResponse<List<T>> pageResponse) {
        currentPage = pageResponse.getPagination();
        mSmartRefreshLayout.finishRefresh();
        page = 1;
        mLoadMoreModule.loadMoreComplete();
        List<T> list = pageResponse.getData();
        if (list == null || list.size() == 0) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            showEmpty();
            if (!useStatusActions()) {
                // When status actions are off, the adapter's own empty view is switched on only
                // after an empty result.
                mAdapter.setUseEmpty(true);
            }
            if (mCallback != null) {
                mCallback.onRefreshComplete(0);
            }
            return;
        }
        // Fewer than 15 items counts as the last page: 9 items ends paging, while 15 keeps it
        // open.
        if (useNextPageLocal() && list.size() < 15) {
            hasNextPageLocal = false;
        }

        showComplete();
        mDatas.clear();
        // filterData may drop items, so the count reported below is taken after filtering.
        mDatas.addAll(filterData(pageResponse.getData()));
        mAdapter.notifyDataSetChanged();
        if (mCallback != null) {
            mCallback.onRefreshComplete(mDatas.size());
        }
    }

    /**
     * more tells which path failed. A load-more failure rolls page back so a retry asks for the
     * same page. A refresh failure shows the error state only when no rows are already on screen.
     */
    public void onResponseError(boolean more) {
        if (more) {
            page--;
            loadMoreFail();
        } else {
            mSmartRefreshLayout.finishRefresh();
            if (mDatas.size() > 0) {
                return;
            }
            showError(null);
        }
    }

    public void addList(PageResponse<List<T>> pageResponse) {
        currentPage = pageResponse.getPagination();
        List<T> list = pageResponse.getData();
        loadMoreComplete();
        if (list == null || list.size() == 0) {
            hasNextPageLocal = false;
            loadMoreEnd();
            return;
        }
        // The short page is still appended below; the module just stops asking for more.
        if (useNextPageLocal() && list.size() < 15) {
            hasNextPageLocal = false;
            loadMoreEnd();
        }
        // The insert position counts header rows: with 1 header and 20 items, the new rows start
        // at adapter position 21.
        int position = mDatas.size() + mAdapter.getHeaderLayoutCount();
        list = filterData(pageResponse.getData());
        int insertCount = list.size();
        mDatas.addAll(list);
        mAdapter.notifyItemRangeInserted(position, insertCount);
    }

    public void addNewData(T data) {
        addData(0, data);
    }

    public void addData(T data) {
        addData(mDatas.size(), data);
    }

    /**
     * position indexes mDatas; the adapter notification shifts it by the header count.
     */
    public void addData(int position, T data) {
        mDatas.add(position, data);
        mAdapter.notifyItemInserted(position + mAdapter.getHeaderLayoutCount());
    }

    public abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter(List<T> datas);

    public abstract LayoutManager createLayoutManager();

    public abstract void onRefresh();

    public abstract void onLoadMore();

    protected boolean hideLoadMoreEndLayout() {
        return false;
    }

    public ItemDecoration createItemDecoration() {
        return null;
    }

    public ItemDecoration[] createItemDecorations() {
        return new ItemDecoration[0];
    }

    /**
     * Server-driven paging: a non-empty next page URL means more exists. With no response yet it
     * is false, so load-more ends.
     */
    public boolean hasNextPage() {
        if (currentPage != null) {
            return !TextUtils.isEmpty(currentPage.getNextPageUrl());
        }
        return false;
    }

    protected boolean useNextPageLocal() {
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
     * Handles three cases. A target at or above the first visible row needs only a plain smooth
     * scroll. A visible row is aligned by its top offset. A row below the screen is scrolled to
     * and then aligned by the scroll listener through move. Does nothing unless the layout manager
     * is a LinearLayoutManager.
     */
    public void scrollToPosition(int position) {
        LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            index = position;
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            if (position <= firstItem) {
                mRecyclerView.smoothScrollToPosition(position);
            } else if (position <= lastItem) {
                // The child index is relative to the first visible row: position 7 with first
                // visible 5 uses child 2.
                int top = mRecyclerView.getChildAt(position - firstItem).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            } else {
                mRecyclerView.smoothScrollToPosition(position);
                move = true;
            }
        }
    }

    public void autoRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        if (mSmartRefreshLayout != null) {
            // Runs the header animation with no delay over 200 ms at full drag; the trailing true
            // is the animation-only flag, which is why initData calls onRefresh itself.
            mSmartRefreshLayout.autoRefresh(0, 200, 1f, true);
        }
    }

    protected boolean useRecyclerEmpty() {
        return false;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    public boolean clearHeader() {
        return true;
    }

    /**
     * Hook applied to every loaded page before it is stored; the default keeps the list as is.
     */
    protected List<T> filterData(List<T> datas) {
        return datas;
    }

    /**
     * Applies only when status actions are off and the subclass opts in; the empty layout is
     * installed but stays hidden until refreshList gets an empty page.
     */
    protected void supportRecyclerEmpty() {
        if (mAdapter != null && !useStatusActions() && useRecyclerEmpty()) {
            mAdapter.setHeaderWithEmptyEnable(true);
            mAdapter.setFooterWithEmptyEnable(false);
            mAdapter.setEmptyView(R.layout.common_layout_empty);
            mAdapter.setUseEmpty(false);
        }
    }
}
