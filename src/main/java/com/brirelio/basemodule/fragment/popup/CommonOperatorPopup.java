/*
 * Shows a bottom sheet of text rows with an optional title, and reports the tapped row before
 * closing. The setters store the title, title size, rows and listener and may run before or after
 * onCreate: before it, onCreate reads the values when it builds the views; after it, they are
 * pushed to the existing views. The adapter is given the same items list that setItems refills in
 * place, so both stay in step. show applies the PopupConfig with a navigation bar color chosen by
 * night mode.
 */
package com.brirelio.basemodule.fragment.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseProductAdapter;
import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 操作列表弹窗
 */
public class CommonOperatorPopup extends BottomPopupView {

    public RecyclerView recyclerView;

    public OperatorAdapter adapter;

    public String title;

    public TextView titleView;

    public int titleSize;

    public List<ItemBean> items = new ArrayList<>();

    public ItemClickListener itemClickListener;

    @Override
    public void onCreate() {
        super.onCreate();

        titleView = findViewById(R.id.tv_title);
        titleView.setVisibility(GONE);

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
        // A titleSize of 0 or less keeps the size from the layout; setTextSize(int) takes the
        // value in scaled pixels.
        if (titleSize > 0) {
            titleView.setTextSize(titleSize);
        }

        this.recyclerView = findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter shares this.items, not a copy, and showTopDivider is true only when a title
        // exists, so without a title the first row's divider is hidden.
        adapter = new OperatorAdapter(this.items, !TextUtils.isEmpty(title));

        adapter.I0(this::onItemClick);
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.common_popup_operate;
    }

    @Override
    public int getMaxHeight() {
        // Caps the height at 70% of the base limit, e.g. a base of 2000 gives 1400; the int cast
        // truncates any fraction.
        return (int) (super.getMaxHeight() * 0.7f);
    }

    /**
     * 设置条目
     *
     * @param items 要展示的条目
     * @return CommonOperatorPopup
     */
    public CommonOperatorPopup setItems(List<ItemBean> items) {
        // Refills the existing list instead of replacing it, because the adapter holds that same
        // reference; a null argument makes addAll throw NullPointerException. Before onCreate the
        // adapter is null and the rows are used when it is built.
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题文案
     * @return CommonOperatorPopup
     */
    public CommonOperatorPopup setTitle(String title) {
        this.title = title;

        // Only a non-empty title is pushed to the view; an empty one set after onCreate leaves the
        // shown title as it is, while before onCreate it hides the title row.
        if (!TextUtils.isEmpty(this.title) && this.titleView != null) {
            this.titleView.setVisibility(VISIBLE);
            this.titleView.setText(this.title);
        }
        return this;
    }

    /**
     * 设置标题字号
     *
     * @param size 标题字号
     * @return CommonOperatorPopup
     */
    public CommonOperatorPopup setTitleSize(int size) {
        this.titleSize = size;

        // Sizes of 0 or less are stored but not applied.
        if (this.titleSize > 0 && this.titleView != null) {
            this.titleView.setTextSize(this.titleSize);
        }
        return this;
    }

    /**
     * 设置item点击事件
     *
     * @param listener 点击事件
     * @return CommonOperatorPopup
     */
    public CommonOperatorPopup setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }
    /**
     * Turns focus and full screen off and sets the night-mode navigation bar color before showing
     * this instance.
     */
    public void show(Context context) {
        //处理深色模式
        int color = ContextCompat.getColor(context, ThemeHelper.isNightMode() ? R.color.black20 : R.color.white20);
        //设置popup参数
        new PopupConfig.Builder(context)
                .setNoFocus(false)
                .setFullScreen(false)
                .setNavigationBarColor(color)
                .apply(this).show();
    }

    /**
     * Positions outside items are not reported, and a null item reports empty content. dismiss() runs
     * even when no listener is set.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (itemClickListener != null && position < items.size()) {
            ItemBean item = items.get(position);
            itemClickListener.onItemSelected(item == null ? "" : item.getContent(), position);
        }
        //关闭弹窗
        dismiss();
    }

    /**
     * 条目点击回调
     */
    public interface ItemClickListener {
        /**
         * 点击条目
         *
         * @param content  条目内容
         * @param position 位置
         */
        void onItemSelected(String content, int position);

    }

    /**
     * One row: its text and a color int, where -1 means the theme title color.
     */
    public static class ItemBean implements Serializable {
        public String content;
        public int color = -1;

        public ItemBean(String content, int color) {
            this.content = content;
            this.color = color;
        }

        public static ItemBean create(String content, int color) {
            return new ItemBean(content, color);
        }

        /**
         * Uses -1, so the row takes the theme's title text color.
         */
        public static ItemBean create(String content) {
            return new ItemBean(content, -1);
        }

        public int getColor() {
            return color;
        }

        public String getContent() {
            return content;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class OperatorAdapter extends BaseProductAdapter<ItemBean> {
        public boolean showTopDivider = true;

        public OperatorAdapter(@Nullable List<ItemBean> data, boolean showTopDivider) {
            super(R.layout.common_popup_operate_item, data);
            this.showTopDivider = showTopDivider;
        }

        /**
         * Binds one row; both the divider and the color branches set a value every time, since
         * RecyclerView reuses row views and they would otherwise keep the previous row's state. A
         * color of -1 is also the int for opaque white (0xFFFFFFFF), so that exact color always
         * shows as the theme title color.
         */
        @Override
        public void H(@NotNull BaseViewHolder helper, ItemBean item) {
            TextView textView = helper.getView(R.id.tv_content);
            View divider = helper.getView(R.id.v_line);
            if (helper.getLayoutPosition() == 0 && !showTopDivider) {
                divider.setVisibility(GONE);
            } else {
                divider.setVisibility(VISIBLE);
            }
            textView.setText(item.getContent());
            if (item.getColor() == -1) {
                int color = io.github.telbevel.theme.ThemeUtils.getColor(textView.getContext(), R.attr.theme_text_title_color);
                textView.setTextColor(color);
            } else {
                textView.setTextColor(item.getColor());
            }
        }
    }

    /**
     * Creates an empty popup; configure it through the setters, then call show(context).
     */
    public CommonOperatorPopup(@NonNull Context context) {
        super(context);
    }
}
