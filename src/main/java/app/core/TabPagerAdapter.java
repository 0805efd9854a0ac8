package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brirelio.baselib.adapter.FragmentPagerAdapter;

/**
 * The pages of a tab bar (see FragmentPagerAdapter): fragments with titles in the order added,
 * found by class, with titles that can change after adding.
 */
public class TabPagerAdapter<F extends Fragment> extends FragmentPagerAdapter<F> {

    public TabPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    public TabPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    /** The position of the first page of that class, -1 when there is none. */
    public int indexOf(Class<? extends Fragment> type) {
        for (int i = 0; i < getCount(); i++) {
            if (type.isInstance(getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    public void setPageTitle(int position, CharSequence title) {
        titles.set(position, title);
        notifyDataSetChanged();
    }

    /** The page shown now, null before the pager showed one. */
    public F getCurrentFragment() {
        return getShowFragment();
    }
}
