package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * BRVAH's BaseQuickAdapter with BaseViewHolder, under the name app.core code uses, with the
 * short member names its subclasses call: H binds an item (convert), I0 / F0 set the item and
 * item-child click listeners, P gives the data, y registers clickable child views.
 */
public abstract class BaseProductAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseProductAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item) {
        H(holder, item);
    }

    /** Binds one item to its holder. */
    public void H(@NonNull BaseViewHolder holder, T item) {
    }

    public void I0(@Nullable ItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void I0(@Nullable OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void F0(@Nullable OnItemChildClickListener listener) {
        setOnItemChildClickListener(listener);
    }

    public List<T> P() {
        return getData();
    }

    public void y(int... viewIds) {
        addChildClickViewIds(viewIds);
    }
}
