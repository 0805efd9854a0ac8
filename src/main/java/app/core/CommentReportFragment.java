/*
 * Shows a screen where the user picks one of a fixed set of reasons to report an item, then
 * submits it. launch opens the fragment in a SingleFragmentActivity with the item id under
 * "key_id". initData reads the id back, closes the host when the id is empty, and refills the
 * reportList shared with the adapter. The submit button stays disabled until an item is tapped.
 * onClick sends the first selected reason with the id through CommentApi and hands the result to
 * ReportCallback.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseSelectorAdapter;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.share.ReportBean;
import com.brirelio.commentmodule.R;

import java.util.ArrayList;
import java.util.List;

public class CommentReportFragment extends BaseFragment<Presenter> {

    public AppCompatButton submitButton;
    public RecyclerView recyclerView;

    /**
     * Shared by reference with the adapter, so initData refills it in place and then notifies the
     * adapter instead of replacing the list.
     */
    public List<ReportBean> reportList = new ArrayList<>();
    public ReportAdapter adapter;
    public String reportId;

    public static void launch(Context context, String id) {
        SingleFragmentActivity.start(context, CommentReportFragment.class, BundleBuilder.create().putString("key_id", id).getBundle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_fragment_report;
    }

    @Override
    public void initData() {
        reportId = getString("key_id");
        // Without an id there is nothing to report, so the host activity is closed and the list is
        // never filled.
        if (TextUtils.isEmpty(reportId)) {
            getHostActivity().finish();
            return;
        }
        reportList.clear();
        reportList.addAll(buildReportReasons());
        // adapter is created in initView, so this line relies on initView having run first;
        // otherwise it throws a NullPointerException.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh list of eight reasons on each call; the order here is the order shown in the
     * vertical list.
     */
    public final List<ReportBean> buildReportReasons() {
        List<ReportBean> reasons = new ArrayList<>();
        reasons.add(new ReportBean("色情低俗"));
        reasons.add(new ReportBean("违法诈骗"));
        reasons.add(new ReportBean("低差广告"));
        reasons.add(new ReportBean("虚假不实"));
        reasons.add(new ReportBean("搬运抄袭"));
        reasons.add(new ReportBean("谩骂攻击"));
        reasons.add(new ReportBean("青少年不宜"));
        reasons.add(new ReportBean("引人不适"));
        return reasons;
    }

    @Override
    public void initView() {
        submitButton = (AppCompatButton) findViewById(R.id.btn_submit);
        // Starts disabled so a report cannot be sent before a reason is chosen; onItemSelected
        // enables it, and nothing here disables it again.
        submitButton.setEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        adapter = new ReportAdapter(reportList);
        adapter.I0((adapter, view, position) -> onItemSelected(adapter, view, position));
        recyclerView.setAdapter(adapter);
        addClickListener(R.id.btn_submit);
    }

    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        submitButton.setEnabled(true);
    }

    @Override
    @CallbackMarker
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            if (adapter == null) {
                return;
            }
            // When getFirstSelected returns null, no request is sent.
            ReportBean reason = adapter.getFirstSelected();
            if (reason != null) {
                ApiCallback<String> callback = new ReportCallback(this, String.class);
                CommentApi.createWithOwner(this).reportComment(reportId, reason.getDescription(), callback);
            }
        }
    }

    public static class ReportAdapter extends BaseSelectorAdapter<ReportBean> implements ItemClickListener {

        public ReportAdapter(List<ReportBean> data) {
            super(R.layout.common_item_report, data);
            I0(this);
        }

        @Override
        public void H(@NonNull BaseViewHolder holder, ReportBean item) {
            super.H(holder, item);
            // Shows the reason text after the base class has bound the item.
            holder.<TextView>getView(R.id.text_view).setText(item.getDescription());
        }

        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

        }
    }
}
