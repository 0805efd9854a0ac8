/*
 * Handles the result of the report request for CommentReportFragment. onError and onSuccess each
 * run the base handling first, then show the same report tip on the fragment and dismiss its
 * loading indicator.
 */
package app.core;

import com.brirelio.commentmodule.R;
import com.brirelio.network.entity.PageResponse;

public class ReportCallback extends ApiCallback<String> {

    public final CommentReportFragment fragment;

    public ReportCallback(CommentReportFragment fragment, Class<String> cls) {
        super(cls);
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
        fragment.showTip(R.string.common_operate_report_success_tips);
        fragment.dismissLoading();
    }

    @Override
    public void onSuccess(PageResponse<String> response) {
        super.onSuccess(response);

        fragment.showTip(R.string.common_operate_report_success_tips);
        fragment.dismissLoading();
    }
}
