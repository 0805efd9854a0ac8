package app.core;

import android.os.Bundle;

import com.brirelio.usermodule.R;

/**
 * One message group of the messages tab (key_type 1 likes, 2 follows, 3 comments, 4 system) on
 * its own page: a title bar named after the group over the group's MessageListFragment.
 */
public class MessageDetailFragment extends BaseFragment<Presenter> {

    @Override
    public int getLayoutId() {
        return R.layout.base_activity_single_fragment_with_title;
    }

    @Override
    public void initView() {
        int type = getInt("key_type", -1);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(getString(titleOf(type)));
        }
    }

    @Override
    public void initData() {
        int type = getInt("key_type", -1);
        // The list goes in once the page's view is in place; a later load keeps it.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            MessageListFragment list = new MessageListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", type);
            list.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, list).commitNow();
        }
    }

    private static int titleOf(int type) {
        switch (type) {
            case 1:
                return R.string.user_message_title_like;
            case 2:
                return R.string.user_message_title_follow;
            case 3:
                return R.string.user_message_title_comment;
            default:
                return R.string.user_message_title_system;
        }
    }
}
