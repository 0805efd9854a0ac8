/*
 * Backs a fragment state pager adapter with a public list of items. Each page's fragment comes
 * from the subclass, given the item at that position, and the page count is the list size.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cy.tablayoutniubility.CyFragStatePageAdapterVp2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentAdapter<T, V extends ItemHolder2> extends CyFragStatePageAdapterVp2 implements ListAdapterContract<T, V> {

    public List<T> items = new ArrayList<>();

    public BaseFragmentAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @Override
    @NonNull
    public final Fragment createFragment(int position) {
        return createItemFragment(this.items.get(position), position);
    }

    public abstract Fragment createItemFragment(T item, int position);

    /**
     * Adds the items without notifying the adapter. The return value is an unchecked cast to
     * whatever contract type the caller asks for, so calls can be chained.
     */
    public <W extends ListAdapterContract<T, V>> W appendItems(List<T> itemList) {
        this.items.addAll(itemList);
        return (W) this;
    }

    public <W extends ListAdapterContract<T, V>> W appendAndNotify(List<T> itemList) {
        appendItems(itemList);
        // New items sit at the tail, so the range starts at the new size minus the added count: 3
        // items plus 2 more notifies start 3, count 2.
        notifyItemRangeInserted(items.size() - itemList.size(), itemList.size());
        return (W) this;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindItem(V holder, int position, T item) {
    }

    @Override
    public void onTabScrolled(V fromHolder, int fromPosition, boolean fromSelected, float fromOffset,
                              V toHolder, int toPosition, boolean toSelected, float toOffset) {
    }


}
