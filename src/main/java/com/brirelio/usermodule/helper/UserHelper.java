package com.brirelio.usermodule.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.BaseFragment2;
import app.core.FullscreenH5WebFragment;
import app.core.ToastUtils;
import app.core.TypedResponseCallback;
import app.core.UserApi;
import app.core.UserInfoManager;

import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.ProfileCenter;
import com.brirelio.basemodule.fragment.popup.CommonOperatorPopup;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's bits the mine, profile and VIP pages share: the member badge, the unpaid
 * order badge, the order and address pages (H5 pages whose URLs come with the profile centre) and
 * reporting another user.
 */
public final class UserHelper {

    public static final UserHelper INSTANCE = new UserHelper();

    /** The reasons offered when reporting a user, in display order; the chosen one is the note. */
    private static final String[] REPORT_REASONS = {"色情低俗", "违法诈骗", "低差广告", "虚假不实", "搬运抄袭", "谩骂攻击", "青少年不宜", "引人不适"};

    private UserHelper() {
    }

    /** The VIP mark beside the name: shown only while the stored member is VIP. */
    public void setUserMemberType(ImageView view) {
        if (UserInfoManager.getInstance().isVip()) {
            view.setImageResource(R.drawable.bg_vip_common_header_identify);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /** The number of unpaid orders, hidden at 0 and capped at "99+". */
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

    public void goTransactions(BaseFragment2<?> fragment) {
        ProfileCenter center = profileCenter();
        openPage(fragment, center == null ? null : center.getAllTransactionsUrl());
    }

    public void goPendingTransactions(BaseFragment2<?> fragment) {
        ProfileCenter center = profileCenter();
        openPage(fragment, center == null ? null : center.getPendingTransactionsUrl());
    }

    public void goPaidTransactions(BaseFragment2<?> fragment) {
        ProfileCenter center = profileCenter();
        openPage(fragment, center == null ? null : center.getPaidTransactionsUrl());
    }

    public void goRefundedTransactions(BaseFragment2<?> fragment) {
        ProfileCenter center = profileCenter();
        openPage(fragment, center == null ? null : center.getRefundedTransactionsUrl());
    }

    public void goAddress(BaseFragment2<?> fragment) {
        ProfileCenter center = profileCenter();
        openPage(fragment, center == null ? null : center.getAddressUrl());
    }

    /**
     * Lets the user pick a reason and reports the profile with it as the note; the server's
     * answer is shown as a toast.
     */
    public void doReport(Activity activity, UserApi api, String profileId) {
        List<CommonOperatorPopup.ItemBean> items = new ArrayList<>();
        for (String reason : REPORT_REASONS) {
            items.add(CommonOperatorPopup.ItemBean.create(reason));
        }
        new CommonOperatorPopup(activity)
                .setTitle("举报")
                .setItems(items)
                .setItemClickListener((content, position) -> api.submitComplaint(profileId, content,
                        new TypedResponseCallback<String>(String.class) {
                            @Override
                            public void onSuccess(PageResponse<String> response) {
                                super.onSuccess(response);
                                ToastUtils.show(response.getData());
                            }

                            @Override
                            public void onError(int code, String message) {
                                super.onError(code, message);
                                ToastUtils.show(message);
                            }
                        }))
                .show(activity);
    }

    private static ProfileCenter profileCenter() {
        MemberInfoBean info = UserInfoManager.getInstance().getMemberInfo();
        if (info == null || info.getMember() == null) {
            return null;
        }
        return info.getMember().getProfileCenter();
    }

    private static void openPage(BaseFragment2<?> fragment, String url) {
        FullscreenH5WebFragment.launchFromFragment(fragment, url, "");
    }
}
