/*
 * Binds each member in a selection list to one text view that shows "@nickname". A trailing badge
 * drawable is chosen by member type: type 2 and type 3 get their own drawables, and any other
 * type, or a missing member, clears the badge. A missing profile gives empty text.
 */
package com.brirelio.shopmodule.ui.saysome.adapter;

import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseAdapter;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.shopmodule.R;

import java.util.List;

public class SaySomeAnswerAdapter extends BaseAdapter<MemberInfoBean> {

    public SaySomeAnswerAdapter(List<MemberInfoBean> data) {
        super(R.layout.say_item_member_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberInfoBean item) {
        TextView tvAnswer = helper.getView(R.id.tv_answer);
        if (item.getProfile() != null) {
            tvAnswer.setText(String.format("@%s", item.getProfile().getNickname()));
        } else {
            tvAnswer.setText("");
        }
        // The drawables are set or cleared on every bind, so a recycled row never keeps the
        // previous member's badge.
        if (item.getMember() != null) {
            int type = item.getMember().getType();
            if (type == 2) {
                tvAnswer.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_user_cert_comm), null);
            } else if (type == 3) {
                tvAnswer.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_user_offical), null);
            } else {
                tvAnswer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            tvAnswer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
