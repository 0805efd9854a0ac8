package app.core;

/**
 * A refreshable, paged list page (see BaseRefreshListFragment2) under the name the shop list pages
 * use; getTintColor is the colour of its empty-state hint.
 */
public abstract class BaseListFragment<T> extends BaseRefreshListFragment2<T> {

    public int getTintColor() {
        return super.getColorRes();
    }

    @Override
    public int getColorRes() {
        return getTintColor();
    }
}
