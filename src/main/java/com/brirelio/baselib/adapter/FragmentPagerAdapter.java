/*
 * Keeps fragments and their titles in two parallel lists, filled by addFragment in page order, and
 * serves them to a ViewPager by position. setPrimaryItem records the page the pager makes current,
 * so getShowFragment can return it.
 */
package com.brirelio.baselib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with their titles, in the order added; remembers the page shown.
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> fragments = new ArrayList<>();
    /**
     * Same size and order as fragments; an untitled page holds null here so indexes stay aligned.
     */
    protected final List<CharSequence> titles = new ArrayList<>();
    private F showFragment;

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public FragmentPagerAdapter(FragmentManager manager) {
        // Only the current page's fragment is resumed; the others stay at most started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
        // Tells the pager the count changed, so the new page appears.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The object is what the base adapter instantiated for this position, a fragment of type
        // F.
        showFragment = (F) object;
    }

    /** The page shown now, null before the pager showed one. */
    public F getShowFragment() {
        return showFragment;
    }
}
