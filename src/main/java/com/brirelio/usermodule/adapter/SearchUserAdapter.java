/*
 * Shows a list of ProfileBean search results with avatar, pendant and nickname. A tap on the
 * avatar or anywhere else on the row opens that user's profile through the user router.
 */
package com.brirelio.usermodule.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.api.UserApi;

import java.util.List;

public class SearchUserAdapter extends BaseLoadMoreAdapter<ProfileBean> implements OnItemChildClickListener, OnItemClickListener {

    protected UserApi api;

    /**
     * 40dp avatar size, applied to both the avatar and the pendant image.
     */
    final int HEAD_SIZE = DisplayUtils.dp2px(40);

    public SearchUserAdapter(List<ProfileBean> list) {
        super(R.layout.user_item_user_search, list);
        api = UserApi.create();
        addChildClickViewIds(R.id.iv_header);
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ProfileBean item, @NonNull List<?> payloads) {
        super.convert(holder, item, payloads);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ProfileBean item) {
        UserImageView ivHeader = holder.getView(R.id.iv_header);
        TextView tvNickname = holder.getView(R.id.tv_nickname);

        // A null item leaves the recycled row's views as they were last bound.
        if (item != null) {
            ivHeader.loadAvatarImage(item, HEAD_SIZE);
            ivHeader.loadPendantImage(item, HEAD_SIZE);
            tvNickname.setText(item.getNickname());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
        ProfileBean msgBean = getItem(position);
        if (view.getId() == R.id.iv_header) {
            RouterHelper.getUserRouter().goUserInfoFragment(view.getContext(), msgBean.getId());
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        ProfileBean msgBean = getItem(position);
        RouterHelper.getUserRouter().goUserInfoFragment(view.getContext(), msgBean.getId());
    }

}
