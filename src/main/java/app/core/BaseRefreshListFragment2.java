/*
 * Drives a paged list with pull-to-refresh from a SmartRefreshLayout and scroll-triggered
 * load-more from the BaseQuickAdapter load-more module. initViews does five steps in order: it
 * wires the views, builds the adapter over the shared items list, adds the header, configures the
 * RecyclerView and registers the empty view. Subclasses supply the adapter and layout manager and
 * implement loadData and loadMoreData. The result handlers onRefreshSuccess, onLoadMoreSuccess and
 * onLoadFailed update the list and the paging state. A refresh resets pageIndex to 1, onLoadMore
 * increments it and a failed load-more decrements it, while whether a next page exists comes from
 * the pagination's next-page URL.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import org.jetbrains.annotations.NotNull;

/**
 * Generic over the item type T held in items; the adapter is created over that same list object,
 * so this class only clears and refills the list in place.
 */
public abstract class BaseRefreshListFragment2<T> extends BaseFragment<BalancePresenter>
        implements OnRefreshListener, StatusController {

    /**
     * 当前页为第一页
     */
    private static final int FIRST_PAGE = 1;
    /**
     * 分页数量
     */
    private static final int PAGE_LIMIT = 15;
    /**
     * 标题布局
     */
    @Nullable
    public View headerView;
    /**
     * A recyclerView
     */
    public RecyclerView recyclerView;
    /**
     * A smartRefreshLayout
     */
    public SmartRefreshLayout refreshLayout;
    /**
     * A adapter
     */
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * 当前页
     */
    public int pageIndex = FIRST_PAGE;
    /**
     * 加载更多控制器
     */
    public BaseLoadMoreModule loadController;
    /**
     * 接口数据的封装
     */
    public List<T> items;
    /**
     * 没有更多
     */
    public boolean hasMore = true;
    /**
     * 分页数据
     */
    public Pagination pagination;

    // region 状态切换视图
    public StatusLayout statusLayout;
    /**
     * 数量监听器
     */
    public PageListener countListener;

    /**
     * 初始化RecyclerView
     */
    public final void initRecyclerView() {
        // 滚动到目标位置
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // On each scroll event where scrollPending is set, makes one attempt to align the item
            // at scrollTargetPosition with the top of the list; the flag is cleared before the
            // visibility check, so a target that is off screen is dropped rather than retried.
            @Override
            public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = BaseRefreshListFragment2.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int n;
                    if (scrollPending) {
                        scrollPending = false;
                        // Converts the adapter position to a child index: with target 12 and first
                        // visible 10, n is 2, and if child 2's top is 340 px the list
                        // smooth-scrolls by 340 so that item sits at the top.
                        n = scrollTargetPosition - linearLayoutManager.findFirstVisibleItemPosition();
                        // Child indexes cover only laid-out views, so a target before the first
                        // visible item or past the last child is skipped.
                        if (n < 0 || n >= recyclerView.getChildCount()) {
                            return;
                        }
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                }
            }
        });

        // The layout manager comes from the subclass and is set before the adapter is attached.
        recyclerView.setLayoutManager(createLayoutManager());

        // Both the single decoration and the array are added when present; the defaults return
        // null and an empty array, so the base class adds none.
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

        // Attached last; the adapter must already exist, which initViews ensures by calling
        // initAdapter first.
        recyclerView.setAdapter(adapter);
    }

    /**
     * 创建LayoutManager
     *
     * @return LayoutManager
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * 创建ItemDecoration
     *
     * @return ItemDecoration
     */
    @Nullable
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * 创建ItemDecoration
     *
     * @return ItemDecoration
     */
    public RecyclerView.ItemDecoration[] createItemDecorations() {
        return new RecyclerView.ItemDecoration[0];
    }

    /**
     * 加载成功
     */
    public void onRefreshSuccess(PageResponse<List<T>> pageResponse) {
        // The pagination is stored first so that hasNextPage, consulted by the next onLoadMore,
        // reflects this response.
        pagination = pageResponse.getPagination();
        refreshLayout.finishRefresh();

        pageIndex = FIRST_PAGE;

        // Returns the load-more footer to its idle state after a refresh.
        loadController.loadMoreComplete();

        List<T> data = pageResponse.getData();
        // A null or empty page clears the list, reports a count of 0 and turns on the adapter's
        // empty view unless isEmpty() reports true.
        if (data == null || data.size() == 0) {
            items.clear();
            adapter.notifyDataSetChanged();

            clearStatus();

            if (!isEmpty()) {
                adapter.setUseEmpty(true); // 显示为空视图
            }

            if (countListener != null) {
                countListener.onCountChanged(0);
            }
            return;
        }

        // With limiting on, a short first page such as 9 of 15 items ends paging; hasMore is not
        // set back to true here, onRefresh does that before loading.
        if (isLoadMoreLimited() && data.size() < PAGE_LIMIT) {
            hasMore = false;
        }

        clearStatus();

        items.clear();
        // The page is filtered before display and the reported count is the filtered size: 15
        // received with 3 filtered out gives 12, while the short-page test above used the
        // unfiltered 15.
        items.addAll(filterData(pageResponse.getData()));

        adapter.notifyDataSetChanged();

        if (countListener != null) {
            countListener.onCountChanged(items.size());
        }
    }

    /**
     * 是否有下一页
     *
     * @return true:有  false:无
     */
    public boolean hasNextPage() {
        // False when no pagination has arrived yet or its next-page URL is null or empty.
        return pagination != null && !TextUtils.isEmpty(pagination.getNextPageUrl());
    }

    /**
     * 加载失败
     *
     * @param isLoadMore isLoadMore
     */
    public void onLoadFailed(boolean isLoadMore) {
        // A failed load-more undoes the increment made in onLoadMore, e.g. pageIndex 3 goes back
        // to 2, so the next attempt requests the same page.
        if (isLoadMore) {
            pageIndex--;
            finishLoadMore();
        } else {
            refreshLayout.finishRefresh();// 关闭下拉刷新
            // A failed refresh leaves an already filled list as it is; only an empty list switches
            // to the error status, whose button calls reload.
            if (items.size() > 0) {
                return;
            }
            // 列表为空，失败状态
            showError();
            setButtonClickListener(v -> reload());
        }
    }

    /**
     * 设置是否可加载更多
     *
     * @param enabled 是否可用
     */
    public void enableLoadMore(boolean enabled) {
        // The null check lets this be called before initAdapter has created the load module.
        if (loadController != null) {
            loadController.setEnableLoadMore(enabled);
        }
    }

    /**
     * 加载更多成功
     */
    public void onLoadMoreSuccess(PageResponse<List<T>> pageResponse) {
        // 分页数据
        pagination = pageResponse.getPagination();

        List<T> data = pageResponse.getData();

        // hideLoading uses loadController directly, so initAdapter must have run before results
        // arrive.
        hideLoading();

        if (data != null && data.size() != 0) {
            // A short page under limiting marks the end, but its items are still appended below.
            if (isLoadMoreLimited() && data.size() < PAGE_LIMIT) {
                hasMore = false;
                showLoadEnd();
            }

            // Adapter positions count header rows, so the insert starts after them: 30 items and 1
            // header give start 31, with count taken from the filtered page.
            int start = items.size() + adapter.getHeaderLayoutCount();
            // 追加列表数据
            List<T> filterData = filterData(pageResponse.getData());
            int count = filterData.size();
            items.addAll(filterData);

            adapter.notifyItemRangeInserted(start, count);
        } else {
            // An empty or null page always ends paging.
            hasMore = false;
            showLoadEnd();
        }
    }

    /**
     * Returns true when no load module exists, otherwise whatever the module's isLoading()
     * reports.
     */
    public final boolean isLoadFinished() {
        if (loadController == null) {
            return true;
        }
        return loadController.isLoading();
    }

    /**
     * 刷新
     * <br>
     * 调{@link #loadData()}
     *
     * @param refreshCallback refreshCallback
     */
    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshCallback) {
        // When isLoadFinished() is true the pull is closed without loading; otherwise paging
        // restarts at page 1 with hasMore reset, and loadData fetches the first page.
        if (isLoadFinished()) {
            refreshLayout.finishRefresh();
        } else {
            pageIndex = FIRST_PAGE;
            hasMore = true;
            loadData();
        }
    }

    /**
     * 是否正在刷新
     *
     * @return true:刷新中 false:没有刷新
     */
    public final boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    /**
     * 隐藏加载
     */
    public final void hideLoading() {
        loadController.loadMoreComplete();
    }

    /**
     * 无更多数据
     *
     * @return 无更多数据
     */
    public boolean showEndWhenEmpty() {
        // Passed straight to loadMoreEnd by showLoadEnd.
        return false;
    }

    /**
     * 加载结束
     */
    public void showLoadEnd() {
        loadController.loadMoreEnd(showEndWhenEmpty());
    }

    /**
     * 结束加载更多
     */
    public final void finishLoadMore() {
        loadController.loadMoreComplete();
    }

    /**
     * When a subclass returns true, a page shorter than PAGE_LIMIT (15) sets hasMore false, and
     * onLoadMore then stops at the end footer.
     */
    public boolean isLoadMoreLimited() {
        return false;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void showLoading() {
        StatusControllers.showLoading(this);
    }

    /**
     * 初始化成功的View
     */
    @Override
    public void initViews() {
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        // 刷新布局
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        // The refresh layout handles only pull-to-refresh; its own load-more is off because paging
        // runs through the adapter's load module.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        // Created before initAdapter because createAdapter receives it, and the adapter must exist
        // before the header, RecyclerView and empty-view steps that follow use it.
        items = new ArrayList<>();
        // 初始化Adapter
        initAdapter();
        // 添加头视图
        setHeaderView(getHeaderView());
        // 初始化RecyclerView
        initRecyclerView();
        // 添加空数据视图
        showEmptyView();
    }

    /**
     * 创建适配器
     *
     * @param items 数据源
     * @return 适配器
     */
    public abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter(List<T> items);

    /**
     * 设置适配器
     */
    public final void initAdapter() {
        adapter = createAdapter(items);
        // The adapter from createAdapter must provide a load-more module, since the next lines
        // configure it without a null check.
        loadController = adapter.getLoadMoreModule();
        loadController.setEnableLoadMore(true);
        // Load-more also fires when the first page does not fill the screen, and is triggered
        // automatically as the list nears its end.
        loadController.setEnableLoadMoreIfNotFullPage(true);
        loadController.setAutoLoadMore(true);
        loadController.setOnLoadMoreListener(this::onLoadMore);
    }

    /**
     * Checks run in order: a refresh in progress just closes the footer; with limiting on and
     * hasMore false, or with no next-page URL, the end footer is shown; only otherwise does
     * pageIndex advance, e.g. 1 to 2, before loadMoreData runs.
     */
    private void onLoadMore() {
        // 如果正在刷新中 加载更多无效
        if (isRefreshing()) {
            hideLoading();
            return;
        }

        if (isLoadMoreLimited() && !isHasMore()) {
            showLoadEnd();
            return;
        }

        if (!hasNextPage()) {
            showLoadEnd();
            return;
        }

        // 页数自增1
        pageIndex++;
        loadMoreData();
    }

    /**
     * 是否还有更多
     *
     * @return 是否还有更多
     */
    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * 设置padding
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        // Adds to the current padding rather than replacing it, so two calls with top 10 give 20
        // extra pixels.
        recyclerView.setPadding(recyclerView.getPaddingLeft() + left,
                recyclerView.getPaddingTop() + top,
                recyclerView.getPaddingRight() + right,
                recyclerView.getPaddingBottom() + bottom);
    }

    /**
     * 设置空数据视图
     */
    public void showEmptyView() {
        // Does nothing without an adapter, when isEmpty() is true, or when isEmptyEnabled() is
        // false, which is the default.
        if (adapter == null) {
            return;
        }

        if (isEmpty()) {
            return;
        }

        if (!isEmptyEnabled()) {
            return;
        }

        // The header stays visible alongside the empty view while the footer does not.
        adapter.setHeaderWithEmptyEnable(true);
        adapter.setFooterWithEmptyEnable(false);
        adapter.setEmptyView(R.layout.common_layout_empty);
        // The empty layout is registered but kept hidden; onRefreshSuccess turns it on only after
        // an empty first page.
        adapter.setUseEmpty(false);
    }

    /**
     * 是否启用Empty View
     *
     * @return 是否启用Empty View
     */
    public boolean isEmptyEnabled() {
        return false;
    }

    /**
     * 过滤数据
     * <br>
     * 子类实现
     *
     * @param datas datas
     * @return 过滤结果
     */
    public List<T> filterData(List<T> datas) {
        // Identity by default; the returned list must be non-null, since callers read its size and
        // add all of it, and its size drives the counts and insert ranges.
        return datas;
    }

    @Override
    public void reload() {
        // Restarts from page 1, scrolls to the top, shows the loading status and loads again;
        // hasMore is left as it was.
        pageIndex = FIRST_PAGE;
        scrollToTop();
        showLoading();
        loadData();
    }

    @Override
    public void setButtonClickListener(View.OnClickListener listener) {
        StatusControllers.setButtonClickListener(this, listener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.base_layout_title_refresh_recycler_view;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        if (refreshLayout != null) {
            // Skipped until initViews has assigned the refresh layout.
            refreshLayout.setBackgroundColor(io.github.telbevel.theme.ThemeUtils.getColor(getBaseActivity(), R.attr.theme_background_secondary_color));
        }
    }

    /**
     * Read by the scroll listener in initRecyclerView: with scrollTargetPosition set to an adapter
     * position and scrollPending true, the next scroll event aligns that item with the top.
     */
    public boolean scrollPending;
    public int scrollTargetPosition;

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Both steps are null-guarded, so this can run before the views exist.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        if (refreshLayout != null) {
            refreshLayout.autoRefresh(0, 200, 1.0f, true);
        }
    }

    /**
     * 子类实现
     */
    public abstract void loadData();

    /**
     * 子类实现
     */
    public abstract void loadMoreData();

    /**
     * 获取HeaderView
     * <br>
     * 子类实现
     *
     * @return HeaderView
     */
    @Nullable
    public View getHeaderView() {
        return headerView;
    }

    /**
     * 设置header
     *
     * @param headerView header
     */
    public void setHeaderView(@Nullable View headerView) {
        // The header is stored even when it cannot be added yet; with an adapter and a non-null
        // view, shouldShowHeader() true (the default) removes existing headers first so this one
        // is the only header, while false appends it to any already present.
        this.headerView = headerView;

        if (adapter != null && headerView != null) {
            if (shouldShowHeader()) {
                adapter.removeAllHeaderView();
            }
            adapter.addHeaderView(headerView);
        }
    }

    public boolean shouldShowHeader() {
        return true;
    }

    /**
     * 结束下拉刷新和上滑加载
     */
    public void finishRefreshAndLoad() {
        // Each part is null-guarded, so this can run before initViews.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(); // 关闭下拉刷新
        }

        if (loadController != null) {
            loadController.loadMoreComplete();
        }
    }

    // region table status
    @Override
    public int getDrawableRes() {
        // This method and the status methods below delegate to StatusControllers, passing this
        // fragment as the StatusController.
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
    // endregion table status
}
