/*
 * Shows a paged list of balance records in a pull-to-refresh screen, opened through a
 * single-fragment host activity with an int type in its bundle. The type picks the title and is
 * sent with every page request. onRefresh replaces the list and onLoadMore appends to it, both
 * using the inherited page counter. A withdraw flag from asynchronously fetched base data reaches
 * the adapter whichever of the two is ready first, and tapping a row opens a detail screen for
 * that record.
 */
package com.brirelio.usermodule.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.users.BalanceUsageBean;
import com.brirelio.basemodule.fragment.BaseTitleRefreshRecyclerViewFragment;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.api.UserApi;

import io.github.telbevel.theme.ThemeUtils;

import java.math.BigDecimal;
import java.util.List;

public class MineBalanceListFragment extends BaseTitleRefreshRecyclerViewFragment<BalanceUsageBean> {

    UserApi mApi = UserApi.create(this);
    boolean canWithdraw = false;
    WithDrawAdapter mWithdrawAdapter;
    int mType = 0;

    @Override
    protected void initData() {
        if (getBundle() != null){
            // Falls back to 0 when the key is absent. The same key is written by startActivity
            // below.
            mType = getInt("key_value", 0);
        }
        super.initData();

        // Type 4 selects the first title; every other type, including the default 0, selects the
        // second.
        setTitle(mType == 4 ? "兑换记录" : "收支明细");
        // The parent is painted white only when it is a ViewGroup; any other parent is left
        // unchanged.
        if (getTitleBar() != null && getTitleBar().getParent() != null){
            ViewParent parent = getTitleBar().getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setBackgroundColor(getColor(R.color.white));
            }
        }

        // If the adapter already exists it is updated and redrawn here. Otherwise createAdapter
        // copies canWithdraw when it runs, so either order ends with the adapter holding the
        // latest value. A null bean leaves the flag unchanged.
        BaseDataManager.INSTANCE.getBaseData(this, dataBean -> {
            if (dataBean != null){
                canWithdraw = dataBean.canWithdrawAble();
                if (mWithdrawAdapter != null){
                    mWithdrawAdapter.setCanWithdraw(canWithdraw);
                    mWithdrawAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Uses type 0, the same value initData falls back to.
     */
    public static void startActivity(Fragment fragment) {
        startActivity(fragment,0);
    }

    public static void startActivity(Fragment fragment, int type) {
        SingleFragmentActivity.startFromFragment(fragment, MineBalanceListFragment.class,
                BundleBuilder.create().putInt("key_value", type).get());
    }

    @Override
    public BaseLoadMoreAdapter<BalanceUsageBean> createAdapter(List<BalanceUsageBean> data) {
        // Kept in a field so the base-data callback can reach this instance later.
        mWithdrawAdapter = new WithDrawAdapter(data);
        mWithdrawAdapter.setCanWithdraw(canWithdraw);
        mWithdrawAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's own data list, so the record passed on is the one
            // shown in the tapped row.
            MineBalanceDetailFragment.startActivity(MineBalanceListFragment.this, mWithdrawAdapter.getItem(position));
        });
        return mWithdrawAdapter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getAttachActivity());
    }

    @Override
    public void onRefresh() {
        // Both requests share the inherited page field. The error path passes false here and true
        // in onLoadMore, telling the shared handler whether a refresh or a load-more failed.
        mApi.getUsageList(mType, page, new SimpleCallback<BalanceUsageBean>(BalanceUsageBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<BalanceUsageBean>> data) {
                super.onListSuccess(data);
                refreshList(data);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                onResponseError(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        mApi.getUsageList(mType, page, new SimpleCallback<BalanceUsageBean>(BalanceUsageBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<BalanceUsageBean>> data) {
                super.onListSuccess(data);
                addList(data);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                onResponseError(true);
            }
        });
    }

    /**
     * Binds each record into a user_item_withdraw row.
     */
    public static class WithDrawAdapter extends BaseLoadMoreAdapter<BalanceUsageBean> {
        boolean canWithdraw = false;

        public WithDrawAdapter(List<BalanceUsageBean> data) {
            super(R.layout.user_item_withdraw, data);
        }

        public void setCanWithdraw(boolean canWithdraw) {
            this.canWithdraw = canWithdraw;
        }

        @Override
        protected void convert(BaseViewHolder helper, BalanceUsageBean item) {
            TextView tv_type = helper.getView(R.id.tv_type);
            TextView tv_time = helper.getView(R.id.tv_time);
            TextView tv_price = helper.getView(R.id.tv_price);
            TextView tv_price_desc = helper.getView(R.id.tv_price_desc);

            tv_type.setText(item.getTypeEx());
            tv_time.setText(item.getCreatedAt());
            tv_price.setText(createPrice(item));
            tv_price_desc.setText(item.getStatusEx());
            // Status 4 gets the primary text color and every other status gets the secondary
            // color.
            if (item.getStatus() == 4){
                tv_price_desc.setTextColor(ThemeUtils.getColor(tv_price_desc.getContext(), R.attr.theme_text_primary_color));
            } else {
                tv_price_desc.setTextColor(ThemeUtils.getColor(tv_price_desc.getContext(), R.attr.theme_text_content_secondary_color));
            }
            // INVISIBLE hides the label but keeps its space in the row layout.
            tv_price_desc.setVisibility(View.INVISIBLE);
        }

        /**
         * The sign is written separately and the amount is formatted from its absolute value. For
         * example, an offset of -12 yields "-", then the formatted 12, then the unit suffix. An
         * offset of 0 counts as non-negative and gets "+". The builder itself is returned as the
         * CharSequence.
         */
        private CharSequence createPrice(BalanceUsageBean item) {
            StringBuilder builder = new StringBuilder();
            if (item.getOffset() >= 0) {
                builder.append("+");
            } else {
                builder.append("-");
            }

            builder.append(BigDecimalUtils.currencyFormatNew3(BigDecimal.valueOf(Math.abs(item.getOffset()))));
            builder.append("萌币");

            return builder;
        }
    }
}
