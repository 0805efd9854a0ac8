/*
 * Binds each member to one list row. The text shows the nickname with an @ prefix, and a drawable
 * on the end side marks the member type. Every branch sets both the text and the drawables
 * explicitly, so a recycled row never keeps the values of the member it showed before.
 */
package app.core;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.shopmodule.R;

import java.util.List;

public class MemberSelectAdapter extends BaseProductAdapter<MemberInfoBean> {

    public MemberSelectAdapter(@Nullable List<MemberInfoBean> data) {
        super(R.layout.say_item_member_select, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MemberInfoBean item) {
        TextView textView = helper.getView(R.id.tv_answer);
        // A missing profile gives empty text instead of leaving the text from the row's earlier
        // binding.
        if (item.getProfile() != null) {
            // For the nickname "abc" the text becomes "@abc"; a null nickname becomes "@null"
            // through String.format.
            textView.setText(String.format("@%s", item.getProfile().getNickname()));
        } else {
            textView.setText("");
        }

        if (item.getMember() != null) {
            // Types 2 and 3 each get their own icon; any other value, and a missing member, clears
            // all four drawables.
            switch (item.getMember().getType()) {
                case 2:
                    // The icon goes in the right slot and is sized by its intrinsic bounds.
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            AppCompatResources.getDrawable(getContext(), R.drawable.ic_user_cert_comm),
                            null);
                    break;
                case 3:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            AppCompatResources.getDrawable(getContext(), R.drawable.ic_user_offical),
                            null);
                    break;
                default:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
