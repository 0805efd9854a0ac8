/*
 * Report page for a comment, opened with its id under "key_id". It lists a fixed set of reasons,
 * enables submit once a row is clicked, and sends the id with the first selected reason's
 * description through CommentApi, then shows a tip and closes. A missing or empty id closes the
 * host activity before the list is filled.
 */
package com.brirelio.commentmodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseSelectorAdapter;
import com.brirelio.baselib.aop.SingleClick;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.share.ReportBean;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.commentmodule.api.CommentApi;
import com.brirelio.network.entity.PageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 评论举报
 */
public class CommentReportFragment extends TitleBarFragment<BaseActivity> {
    protected RecyclerView mRecyclerView;
    protected AppCompatButton mSubmitBtn;
    protected String mId;

    protected ReportAdapter mAdapter;

    protected List<ReportBean> mList = new ArrayList<>();

    /**
     * initData reads the id back from this key name.
     */
    public static void startActivity(Context context, String id) {
        SingleFragmentActivity.start(context, CommentReportFragment.class, BundleBuilder.create()
                .putString("key_id", id).get());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_report;
    }

    @Override
    protected void initView() {
        mSubmitBtn = findViewById(R.id.btn_submit);
        // Stays disabled until a row is clicked, so submit always has a selection to read.
        mSubmitBtn.setEnabled(false);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));

        mAdapter = new ReportAdapter(mList);
        // The lambda given to I0 enables submit on any row click; nothing in this class disables
        // it again.
        mAdapter.I0((app.core.ItemClickListener) (adapter, view, position) -> {
            mSubmitBtn.setEnabled(true);
        });

        mRecyclerView.setAdapter(mAdapter);

        setOnClickListener(R.id.btn_submit);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // The alias lets the anonymous callback reach the fragment's fields and toast helpers.
        final CommentReportFragment fragment = this;
        if (v.getId() == R.id.btn_submit) {
            if (fragment.mAdapter != null) {
                // If nothing is selected, nothing is sent and the page stays open.
                ReportBean reportBean = fragment.mAdapter.getFirstSelected();
                if (reportBean != null) {
                    CommentApi.create(fragment).commentReport(fragment.mId, reportBean.getDescription(), new SimpleCallback<String>(String.class) {
                        @Override
                        public void onSuccess(PageResponse<String> response) {
                            super.onSuccess(response);
                            fragment.showToastRes(R.string.common_operate_report_success_tips);
                            fragment.finishActivity();
                        }

                        @Override
                        public void onError(int code, String error) {
                            super.onError(code, error);
                            fragment.showToastRes(R.string.common_operate_report_success_tips);
                            fragment.finishActivity();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void initData() {
        // The id from startActivity is required; without it the host activity is finished and no
        // reasons are loaded.
        mId = getString("key_id");
        if (TextUtils.isEmpty(mId)) {
            getAttachActivity().finish();
            return;
        }

        // mList is the list handed to the adapter in initView. Clearing it first keeps a second
        // initData from adding the reasons twice.
        mList.clear();
        mList.addAll(createList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Display order follows insertion order, and each description string is also the text sent as
     * the report reason.
     */
    private List<ReportBean> createList() {
        List<ReportBean> strings = new ArrayList<>();
        strings.add(new ReportBean("色情低俗"));
        strings.add(new ReportBean("违法诈骗"));
        strings.add(new ReportBean("低差广告"));
        strings.add(new ReportBean("虚假不实"));
        strings.add(new ReportBean("搬运抄袭"));
        strings.add(new ReportBean("谩骂攻击"));
        strings.add(new ReportBean("青少年不宜"));
        strings.add(new ReportBean("引人不适"));
        return strings;
    }


    public static class ReportAdapter extends BaseSelectorAdapter<ReportBean> implements OnItemClickListener {
        public ReportAdapter(List<ReportBean> data) {
            // Each row uses the report item layout, and the adapter sets itself as its own click
            // listener.
            super(R.layout.common_item_report, data);
            setOnItemClickListener(this);
        }


        @Override
        protected void convert(BaseViewHolder holder, ReportBean item) {
            // The base class binds the row first, then the row text is set to the reason's
            // description.
            super.convert(holder, item);
            TextView mTextView = holder.getView(R.id.text_view);
            mTextView.setText(item.getDescription());
        }

        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

        }
    }

}
