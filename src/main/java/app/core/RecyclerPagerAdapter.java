/*
 * Adapts a RecyclerView.Adapter to a ViewPager. Each page comes from asking the wrapped adapter
 * for a view holder of the position's view type and binding it. The holder itself is the page key
 * that ViewPager hands back in destroyItem, isViewFromObject and setPrimaryItem. Any change the
 * wrapped adapter reports becomes a full notifyDataSetChanged, and getItemPosition answers
 * POSITION_NONE, so every live page is destroyed and built again.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Shows the items of a RecyclerView adapter as the pages of a ViewPager: each page is a view holder the adapter
 * creates and binds. primaryItem is the view of the page shown now.
 */
public class RecyclerPagerAdapter extends PagerAdapter {
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter adapter;
    private View primaryItem;

    public RecyclerPagerAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
        // Each range change, insertion or removal becomes a refresh of the whole pager. Payload
        // changes reach onItemRangeChanged through the observer's two-argument overload.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return adapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // createViewHolder and bindViewHolder run the adapter's own create and bind steps. No
        // holder is recycled, so each instantiation creates a new view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(container, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // The page view must be added here, because ViewPager itself only keeps the returned key.
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = ((RecyclerView.ViewHolder) object).itemView;
        container.removeView(view);
        // Clearing it keeps getPrimaryItem from returning a view already removed from the pager.
        if (view == primaryItem) primaryItem = null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This relies on instantiateItem returning the holder, whose itemView is the page's child
        // view.
        return view == ((RecyclerView.ViewHolder) object).itemView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this each time the current page settles, possibly many times for the
        // same page.
        primaryItem = ((RecyclerView.ViewHolder) object).itemView;
    }

    /**
     * Pages are rebuilt on a data change.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Null before the first setPrimaryItem, or after that page has been destroyed.
     */
    public View getPrimaryItem() {
        return primaryItem;
    }
}
