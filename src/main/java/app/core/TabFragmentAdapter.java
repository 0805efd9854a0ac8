package app.core;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cy.tablayoutniubility.CyFragStatePageAdapterVp2;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a ViewPager2 paired with a tab strip (see TabLinkageBuilder): one fragment per item
 * from createFragment, and for its tab the layout and the binding the subclass gives.
 */
public abstract class TabFragmentAdapter<T> extends CyFragStatePageAdapterVp2 {

    public final List<T> items = new ArrayList<>();

    public TabFragmentAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public abstract Fragment createFragment(T item, int position);

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return createFragment(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public TabFragmentAdapter<T> setItems(List<T> list) {
        int removed = items.size();
        items.clear();
        notifyItemRangeRemoved(0, removed);
        return addItems(list);
    }

    public TabFragmentAdapter<T> addItems(List<T> list) {
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
        return this;
    }

    /** The layout of the tab of item; subclasses give it here or under one of the names below. */
    public int getTabLayoutId(int position, T item) {
        return getItemLayoutId(position, item);
    }

    public int getItemLayoutId(int position, T item) {
        return getItemLayout(position, item);
    }

    public int getItemLayout(int position, T item) {
        throw new IllegalStateException("no tab layout given for " + item);
    }

    /** Fills the tab of item; selected is true for the tab of the current page. */
    public void bindTab(BaseViewHolder2 holder, int position, T item, boolean selected) {
        bindItem(holder, position, item, selected);
    }

    public void bindItem(BaseViewHolder2 holder, int position, T item, boolean selected) {
    }
}
