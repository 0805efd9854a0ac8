package app.core;

import android.view.View;

/**
 * A page (see BaseFragment) that takes the clicks of the views it binds itself.
 */
public abstract class BaseFragment3 extends BaseFragment<Presenter> implements View.OnClickListener {
}
