package app.core;

/**
 * A page of the chat screens: initViews finds the views when the page's view is made,
 * initListeners wires them once the page is shown (right after the transaction that shows it, so
 * its views are in the window, where the chat's panels are added).
 */
public abstract class BaseImFragment extends BaseFragment<Presenter> {

    public void initListeners() {
    }

    @Override
    public void loadData() {
        super.loadData();
        post(() -> {
            if (!isViewDetached()) {
                initListeners();
            }
        });
    }
}
