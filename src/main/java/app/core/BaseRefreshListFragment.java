/*
 * Drives a pull-to-refresh RecyclerView list that loads data page by page. initViews binds the
 * layout views, builds the subclass adapter over the shared items list, configures its load-more
 * module, then attaches the header, decorations and adapter. A refresh (loadData or a pull) resets
 * currentPage to 1 and calls refreshData; refreshPage replaces items from a response. Scrolling to
 * the end runs onLoadMore, which bumps currentPage and calls loadData2; appendPage adds that
 * page's rows. The pagination and hasMore values taken from each response decide whether another
 * page is requested, and placeholder, loading and error states go through StatusControllers.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.widget.layout.StatusLayout;
import com.brirelio.basemodule.R;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.network.entity.Pagination;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import io.github.telbevel.theme.ThemeUtils;

public abstract class BaseRefreshListFragment<T>
        extends BaseFragment2<BalancePresenter>
        implements OnRefreshListener, StatusController {

    public StatusLayout statusLayout;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public BaseLoadMoreModule loadMore;
    public BaseQuickAdapter<T, BaseViewHolder> adapter;

    /**
     * Starts at 1 and goes back to 1 on every refresh. onLoadMore increments it before calling
     * loadData2.
     */
    public int currentPage = 1;
    /**
     * Backing list handed to createAdapter, so the adapter reads this same list; it is only filled
     * or cleared in place and each change is followed by a notify call.
     */
    public List<T> items;
    /**
     * Only lowered by refreshPage and appendPage when a page comes back short or empty, and raised
     * again by onRefresh.
     */
    public boolean hasMore = true;
    /**
     * Pagination of the last response seen by refreshPage or appendPage; hasNextPage reads its
     * next page URL.
     */
    public Pagination pagination;

    public View headerView;
    /**
     * Set when scrollToPosition targets a row below the screen; the scroll listener then finishes
     * the alignment once the row is laid out.
     */
    public boolean scrollPending;
    public int scrollPosition;

    public PageListener pageListener;

    /**
     * When true, setHeaderView removes existing headers first so each call replaces the header;
     * when false, repeated calls stack headers.
     */
    public boolean isHeaderEnabled() {
        return true;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * True only when a pagination is known and it carries a non-empty next page URL, so a null
     * pagination stops load-more.
     */
    public boolean hasNextPage() {
        return pagination != null
                && !TextUtils.isEmpty(pagination.getNextPageUrl());
    }

    /**
     * With a null adapter (before initViews) the view is only stored; initViews later passes it
     * back through here once the adapter exists.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (adapter != null && headerView != null) {
            if (isHeaderEnabled()) {
                adapter.removeAllHeaderView();
            }
            adapter.addHeaderView(headerView);
        }
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * Subclasses returning true treat any page shorter than 15 rows as the last one.
     */
    public boolean isPagingEnabled() {
        return false;
    }

    public boolean isNoMoreDataEnabled() {
        return false;
    }

    /**
     * 是否启用空状态页布局
     * 没有数据的时候，在Recyclerview 显示一个空图。
     *
     * @return 是否启用空布局
     */
    public boolean isEmptyLayoutEnabled() {
        return false;
    }

    /**
     * Hook applied to each page before it enters items; it may change the row count, which
     * appendPage reads only after the transform.
     */
    public List<T> transformData(List<T> list) {
        return list;
    }

    public void onLoadMoreResult(boolean successed) {
        if (!successed) {
            refreshLayout.finishRefresh();
            if (items.size() > 0) {
                return;
            }
            showError();
            setButtonClickListener(v -> loadData());
        } else {
            currentPage--;
            onLoadMoreError();
            return;
        }
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public RecyclerView.ItemDecoration[] createItemDecorations() {
        return new RecyclerView.ItemDecoration[0];
    }

    public abstract void loadData2();

    public abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter(List<T> items);

    public abstract RecyclerView.LayoutManager createLayoutManager();

    public void appendPage(PageResponse<List<T>> pageResponse) {
        pagination = pageResponse.getPagination();
        List<T> list = pageResponse.getData();
        stopLoadMore();
        // An empty or missing page ends load-more without touching items.
        if (list == null || list.size() == 0) {
            hasMore = false;
            onLoadMoreSuccessed();
            return;
        }
        // A short page, e.g. 14 rows with paging enabled, ends load-more but its rows are still
        // appended below.
        if (isPagingEnabled() && list.size() < 15) {
            hasMore = false;
            onLoadMoreSuccessed();
        }
        // The start must be taken before addAll. With 20 items and adapter.getHeaderLayoutCount() returning 1, the
        // new rows are inserted from position 21.
        int start = items.size() + adapter.getHeaderLayoutCount();
        list = transformData(pageResponse.getData());
        int count = list.size();
        items.addAll(list);
        adapter.notifyItemRangeInserted(start, count);
    }

    /**
     * Resets paging state before replacing rows, so a later onLoadMore asks for page 2 again.
     */
    public void refreshPage(PageResponse<List<T>> pageResponse) {
        pagination = pageResponse.getPagination();
        refreshLayout.finishRefresh();
        currentPage = 1;
        loadMore.loadMoreComplete();
        List<T> list = pageResponse.getData();
        // An empty result clears the list, notifies the listener with a count of 0 and returns
        // before the short-page check.
        if (list == null || list.size() == 0) {
            items.clear();
            adapter.notifyDataSetChanged();
            clearStatus();
            if (!isEmpty()) {
                adapter.setUseEmpty(true);
            }
            if (pageListener != null) {
                pageListener.onItemCountChanged(0);
            }
            return;
        }
        // hasMore is only lowered here; a full page leaves it as it was.
        if (isPagingEnabled() && list.size() < 15) {
            hasMore = false;
        }
        clearStatus();
        items.clear();
        items.addAll(transformData(pageResponse.getData()));
        adapter.notifyDataSetChanged();
        if (pageListener != null) {
            pageListener.onItemCountChanged(items.size());
        }
    }

    /**
     * Null-checked so it can be called before initViews has bound the views.
     */
    public void stopAllLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (loadMore != null) {
            loadMore.loadMoreComplete();
        }
    }

    public abstract void refreshData();

    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            // Triggers the pull-to-refresh animation with no delay over 200 ms; loadData still
            // calls refreshData itself after this.
            refreshLayout.autoRefresh(0, 200, 1.0f, true);
        }
    }

    /**
     * Only acts with a LinearLayoutManager; a target at or above the first visible row is scrolled
     * to directly.
     */
    public void scrollToPosition(final int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            scrollPosition = position;
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            if (position <= firstVisibleItem) {
                recyclerView.smoothScrollToPosition(position);
            } else if (position <= lastVisibleItem) {
                // For a visible row, the child index is the position minus the first visible
                // position, e.g. position 7 with first visible 5 is child 2, and scrolling by its
                // top moves it to the top edge.
                int top = recyclerView.getChildAt(position - firstVisibleItem).getTop();
                recyclerView.smoothScrollBy(0, top);
            } else {
                // A row below the screen is first brought into view; scrollPending lets the scroll
                // listener align it to the top afterwards.
                recyclerView.smoothScrollToPosition(position);
                scrollPending = true;
            }
        }
    }

    public void addItemAt(int index, T item) {
        items.add(index, item);
        // Item index is shifted by the header count, e.g. index 0 with one header notifies adapter
        // position 1.
        adapter.notifyItemInserted(index + adapter.getHeaderLayoutCount());
    }

    public void addItemFirst(T item) {
        addItemAt(0, item);
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Adds to the current padding instead of replacing it, so 16 on top of an existing 8 gives 24,
     * and each call accumulates.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        recyclerView.setPadding(left + recyclerView.getPaddingLeft(),
                top + recyclerView.getPaddingTop(),
                right + recyclerView.getPaddingRight(),
                bottom + recyclerView.getPaddingBottom());
    }

    public void showEmptyIfNeeded() {
        if (adapter == null) {
            return;
        }
        // Configures the adapter's empty view with the common empty layout, showing headers but
        // not footers while empty, with its use switched off until refreshPage turns it on.
        if (!isEmpty() && isEmptyLayoutEnabled()) {
            adapter.setHeaderWithEmptyEnable(true);
            adapter.setFooterWithEmptyEnable(false);
            adapter.setEmptyView(R.layout.common_layout_empty);
            adapter.setUseEmpty(false);
        }
    }

    @Override
    public void applyStatusBarMode() {
        super.applyStatusBarMode();
        if (refreshLayout != null) {
            // Null-checked because this can run before initViews; the background colour is
            // resolved from a theme attribute.
            refreshLayout.setBackgroundColor(ThemeUtils.getColor(getBaseActivity(), R.attr.theme_background_secondary_color));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_layout_refresh_recycler_view;
    }

    @Override
    public void loadData() {
        // Resets to page 1, scrolls up, shows the loading state, then asks the subclass for fresh
        // data.
        currentPage = 1;
        scrollToTopAndRefresh();
        showLoading();
        refreshData();
    }

    @Override
    public void initViews() {
        statusLayout = findViewById(R.id.status_layout);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.smart_refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        // Items must exist before initLoadMore, which hands them to createAdapter; the adapter
        // must exist before the header is added and before initRecyclerView attaches it.
        items = new ArrayList<>();
        initLoadMore();
        setHeaderView(getHeaderView());
        initRecyclerView();
        showEmptyIfNeeded();
    }

    public final void initLoadMore() {
        adapter = createAdapter(items);
        loadMore = adapter.getLoadMoreModule();
        // Load-more fires automatically on reaching the end, even when the first page does not
        // fill the screen.
        loadMore.setAutoLoadMore(true);
        loadMore.setEnableLoadMoreIfNotFullPage(true);
        loadMore.setEnableLoadMore(true);
        loadMore.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onLoadMore() {
        // A load-more arriving during a refresh is completed at once so the two requests do not
        // overlap.
        if (isRefreshing()) {
            stopLoadMore();
            return;
        }
        // With paging enabled and no more pages, load-more ends; otherwise it still ends unless
        // the pagination gives a next page URL.
        if (isPagingEnabled() && !getHasMore()) {
            onLoadMoreSuccessed();
        } else if (!hasNextPage()) {
            onLoadMoreSuccessed();
        } else {
            // The page number is raised before loadData2 so the subclass requests the next page.
            ++currentPage;
            loadData2();
        }
    }

    public final void initRecyclerView() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = BaseRefreshListFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // The flag is cleared on the first scroll event after scrollToPosition; if the
                    // target row is not among the children yet, the alignment is skipped.
                    if (scrollPending) {
                        scrollPending = false;

                        // Turns the adapter position into a child index by subtracting the first
                        // visible position, then bounds-checks it against the child count.
                        final int position = scrollPosition - linearLayoutManager.findFirstVisibleItemPosition();

                        if (position >= 0 && position < recyclerView.getChildCount()) {
                            int top = recyclerView.getChildAt(position).getTop();
                            recyclerView.smoothScrollBy(0, top);
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(createLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        RecyclerView.ItemDecoration[] itemDecorations = createItemDecorations();

        if (itemDecorations != null && itemDecorations.length > 0) {
            for (RecyclerView.ItemDecoration decoration : itemDecorations) {
                recyclerView.addItemDecoration(decoration);
            }
        }
        // The adapter is attached last, after the layout manager and every decoration are in
        // place.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        if (!isLoadMoreIdle()) {
            currentPage = 1;
            hasMore = true;
            refreshData();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    public final boolean isLoadMoreIdle() {
        if (loadMore == null) {
            return true;
        }
        return loadMore.isLoading();
    }

    public final boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    public final void stopLoadMore() {
        loadMore.loadMoreComplete();
    }

    public void onLoadMoreSuccessed() {
        // Passes isNoMoreDataEnabled on to loadMoreEnd, so the subclass controls how the end of
        // the list is shown.
        loadMore.loadMoreEnd(isNoMoreDataEnabled());
    }

    public final void onLoadMoreError() {
        loadMore.loadMoreFail();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    // region table status (StatusController's defaults, see BaseRefreshListFragment2)
    @Override
    public void showLoading() {
        StatusControllers.showLoading(this);
    }

    @Override
    public void setButtonClickListener(View.OnClickListener listener) {
        StatusControllers.setButtonClickListener(this, listener);
    }

    @Override
    public int getDrawableRes() {
        return StatusControllers.getDrawableRes(this);
    }

    @Override
    public int getColorRes() {
        return StatusControllers.getColorRes(this);
    }

    @Override
    public int getHint() {
        return StatusControllers.getHint(this);
    }

    @Override
    public void showPlaceholder(Drawable drawable, CharSequence hint, int buttonTextResId, View.OnClickListener listener) {
        StatusControllers.showPlaceholder(this, drawable, hint, buttonTextResId, listener);
    }

    @Override
    public void clearStatus() {
        StatusControllers.clearStatus(this);
    }

    @Override
    public void setIconRes(int iconRes) {
        StatusControllers.setIconRes(this, iconRes);
    }

    @Override
    public boolean isStatusShowing() {
        return StatusControllers.isStatusShowing(this);
    }

    @Override
    public void showError() {
        StatusControllers.showError(this);
    }

    @Override
    public void setEmptyView(int drawableResId, int hintResId, int buttonTextResId, View.OnClickListener listener) {
        StatusControllers.setEmptyView(this, drawableResId, hintResId, buttonTextResId, listener);
    }

    @Override
    public boolean isEmpty() {
        return StatusControllers.isEmpty(this);
    }
}
