/*
 * List adapter with load-more support that applies the current theme to each item view when the
 * view is attached to the window.
 */
package app.core;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class ThemedBaseAdapter<T>
        extends BaseProductAdapter<T> implements LoadMoreModule {

    public ThemedBaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        // The base attach handling runs first and the theme is applied afterwards, so a recycled
        // view is re-themed every time it is attached again.
        super.onViewAttachedToWindow(holder);
        // 对显示的条目视图应用主题
        io.github.telbevel.theme.MultiTheme.applyTheme(holder.itemView);
    }

}
