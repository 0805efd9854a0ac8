package com.brirelio.usermodule.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.ApiCallback;
import app.core.ServiceLocator;
import app.core.UserInfoManager;

import com.brirelio.basemodule.R;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.ProfileCenter;
import com.brirelio.basemodule.fragment.popup.CommonOperatorPopup;
import com.brirelio.network.entity.PageResponse;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user pages share: reporting a user (a reason picked from a list, sent as the
 * complaint's note), the member badge and the unpaid-orders badge of the logged-in user, and the
 * H5 pages of the member center (orders by state, addresses).
 */
public final class UserHelper {

    public static final UserHelper INSTANCE = new UserHelper();

    /** The reasons offered, in this order; the chosen text is the complaint's note. */
    static final String[] REPORT_REASONS = {"色情低俗", "违法诈骗", "低差广告", "虚假不实", "搬运抄袭", "谩骂攻击", "青少年不宜", "引人不适"};

    private UserHelper() {
    }

    public void doReport(Activity activity, app.core.UserApi api, String profileId) {
        chooseReason(activity, note -> api.submitComplaint(profileId, note, new ApiCallback<String>(String.class) {
            @Override
            public void onPageSuccess(PageResponse<String> result) {
                ToastUtils.show(R.string.common_operate_report_success_tips);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                ToastUtils.show(message);
            }
        }));
    }

    public void doReport(Activity activity, com.brirelio.usermodule.api.UserApi api, String profileId) {
        chooseReason(activity, note -> api.userReport(profileId, note, new com.brirelio.basemodule.api.callback.SimpleCallback<String>(String.class) {
            @Override
            public void onSuccess(PageResponse<String> result) {
                ToastUtils.show(R.string.common_operate_report_success_tips);
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtils.show(message);
            }
        }));
    }

    private interface ReasonListener {
        void onReason(String note);
    }

    private void chooseReason(Activity activity, ReasonListener listener) {
        List<CommonOperatorPopup.ItemBean> items = new ArrayList<>();
        for (String reason : REPORT_REASONS) {
            items.add(CommonOperatorPopup.ItemBean.create(reason));
        }
        String cancel = activity.getString(R.string.common_cancel);
        items.add(CommonOperatorPopup.ItemBean.create(cancel));
        new CommonOperatorPopup(activity)
                .setTitle(activity.getString(R.string.common_operate_text_report))
                .setItems(items)
                .setItemClickListener((content, position) -> {
                    if (position < REPORT_REASONS.length) {
                        listener.onReason(content);
                    }
                })
                .show(activity);
    }

    /** The badge of the logged-in user's member type: 2 certified, 3 official, else none. */
    public void setUserMemberType(ImageView view) {
        int type = UserInfoManager.getInstance().getMemberType2();
        if (type == 2) {
            view.setImageResource(R.drawable.ic_user_cert_comm);
            view.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            view.setImageResource(R.drawable.ic_user_offical);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /** The logged-in user's unpaid orders: hidden at 0, "99+" above 99. */
    public void setWaitPayBadge(TextView view) {
        ProfileCenter center = profileCenter();
        long count = center == null ? 0 : center.getPendingTransactionCount();
        if (count <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    public void goAddress(Fragment fragment) {
        ProfileCenter center = profileCenter();
        open(fragment, "收货地址", center == null ? null : center.getAddressUrl());
    }

    public void goTransactions(Fragment fragment) {
        ProfileCenter center = profileCenter();
        open(fragment, "全部订单", center == null ? null : center.getAllTransactionsUrl());
    }

    public void goPendingTransactions(Fragment fragment) {
        ProfileCenter center = profileCenter();
        open(fragment, "待付款", center == null ? null : center.getPendingTransactionsUrl());
    }

    public void goPaidTransactions(Fragment fragment) {
        ProfileCenter center = profileCenter();
        open(fragment, "已付款", center == null ? null : center.getPaidTransactionsUrl());
    }

    public void goRefundedTransactions(Fragment fragment) {
        ProfileCenter center = profileCenter();
        open(fragment, "退款/售后", center == null ? null : center.getRefundedTransactionsUrl());
    }

    private static ProfileCenter profileCenter() {
        MemberInfoBean info = UserInfoManager.getInstance().getMemberInfo();
        return info == null || info.getMember() == null ? null : info.getMember().getProfileCenter();
    }

    private static void open(Fragment fragment, String title, String url) {
        Context context = fragment.getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        ServiceLocator.getInstance().openWeb(context, title, url);
    }
}
