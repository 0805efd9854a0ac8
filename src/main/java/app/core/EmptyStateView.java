/*
 * Builds an empty-state view from a layout with an icon, a message and a refresh text. It keeps
 * the inflated root, the refresh TextView and a fragment for later use.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class EmptyStateView {
    public TextView textView;
    public BaseFragment2<?> dataItem;
    public View view;


    public static EmptyStateView create(Context context, ViewGroup viewGroup, @DrawableRes int iconId, @StringRes int txtId, BaseFragment2<?> dataItem, View.OnClickListener listener) {
        EmptyStateView emptyStateView = new EmptyStateView();
        // Inflated with attachToRoot false, so the caller must add the root to a parent itself.
        View root = LayoutInflater.from(context).inflate(R.layout.item_empty_state, viewGroup, false);
        ImageView icon = root.findViewById(R.id.iv_path_icon);
        // The icon and the message are filled only when the layout contains those views.
        if (icon != null)
            icon.setImageResource(iconId);
        TextView txt = root.findViewById(R.id.tv_txt);
        if (txt != null)
            txt.setText(txtId);
        TextView textView = root.findViewById(R.id.tv_refresh);
        emptyStateView.setTextView(textView);
        // setView must come before setClickListener, which does nothing while view is null.
        emptyStateView.setView(root);
        emptyStateView.setClickListener(listener);
        emptyStateView.setDataItem(dataItem);
        return emptyStateView;
    }

    public TextView getTextView() {
        return textView;
    }

    public BaseFragment2<?> getDataItem() {
        return dataItem;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setDataItem(BaseFragment2<?> dataItem) {
        this.dataItem = dataItem;
    }

    public void setClickListener(View.OnClickListener listener) {
        // The listener goes on the whole root, not only on the refresh text.
        if (view != null)
            view.setOnClickListener(listener);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }


}
