/*
 * Single-selection RecyclerView adapter over the public items list, whose element type is left to
 * subclasses. Each bind re-attaches a click listener. A click on a new position refreshes both the
 * new and the old row, records the new position, and then hands the item to onItemClicked.
 * bindItem receives a selected flag derived from clickedPosition. getItemType supplies the view
 * type, which onCreateViewHolder uses directly as the layout resource to inflate.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 基础 RecyclerView 单选适配器
 */
@SuppressWarnings("unchecked")
public abstract class BaseSelectAdapter<T> extends RecyclerView.Adapter<BaseViewHolder2> implements ChainableCollection<T, BaseViewHolder2> {
    public List<T> items = new ArrayList<>();
    /**
     * Both positions start at 0, so the first row binds as selected before any click; after every
     * change the two hold the same value.
     */
    public int selectedPosition = 0;
    public int clickedPosition = 0;

    /**
     * The range starts at the old size, so for 3 items plus 2 appended this notifies (3, 2);
     * addItems alone sends no notification, so its callers must notify themselves.
     */
    public <W extends ChainableCollection> W appendItems(List<T> appendItems) {
        this.addItems(appendItems);
        notifyItemRangeInserted(items.size() - appendItems.size(), appendItems.size());
        return (W) this;
    }

    public <W extends ChainableCollection> W addItems(List<T> appendItems) {
        this.items.addAll(appendItems);
        return (W) this;
    }

    // 绑定条目点击监听器
    public void bindClickListener(BaseViewHolder2 holder) {
        // A new listener replaces the previous one on every onBindViewHolder call, so recycled
        // holders never keep a stale one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The position is read at click time, not captured at bind time, so it stays
                // correct after inserts; NO_POSITION means the holder is no longer in the adapter.
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Both rows are only marked for rebinding here; clicking the already-selected row
                // skips the refresh but still reaches onItemClicked.
                if (selectedPosition != position) {
                    clickedPosition = position;
                    notifyItemChanged(clickedPosition);
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                }
                onItemClicked(holder, position, items.get(position));
            }
        });
    }

    // 处理条目被点击时的动作
    // This method should be handled by inheriting classes.
    public abstract void onItemClicked(BaseViewHolder2 holder, final int position, T item);

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
        bindClickListener(holder);
        // Selection is judged from clickedPosition, which the click path sets before the rows are
        // notified.
        bindItem(holder, position, items.get(position), position == clickedPosition);
    }

    // 将数据项绑定到视图。
    // This method should be handled by inheriting classes.
    public abstract void bindItem(BaseViewHolder2 holder, int position, T item, boolean selected);

    @NonNull
    @Override
    public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type returned by getItemType must be a layout resource id, because it is
        // inflated as one here.
        return new BaseViewHolder2(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    /**
     * Follows the same refresh steps as a click but does not call onItemClicked, and it does no
     * bounds check on position.
     */
    public void selectItem(int position) {
        if (selectedPosition != position) {
            clickedPosition = position;
            notifyItemChanged(clickedPosition);
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position, items.get(position));
    }

    public abstract int getItemType(int position, T item);
}
