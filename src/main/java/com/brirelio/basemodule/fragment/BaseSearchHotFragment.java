/*
 * Shows a tappable list of hot search words from the shared base data and turns a tap into a
 * common search event. initView reads the search category from the key_type argument, defaulting
 * to works, and binds a tag adapter to mTags. initData later fills mTags from BaseDataManager and
 * asks the layout to redraw.
 */
package com.brirelio.basemodule.fragment;

import android.view.View;
import android.widget.TextView;

import com.brirelio.basemodule.R;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.enums.SearchType;
import com.brirelio.basemodule.event.SearchEvent;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class BaseSearchHotFragment extends BaseFragment<BaseActivity> {

    public static final String TAG = BaseSearchHotFragment.class.getSimpleName();

    protected int mType;

    protected TagFlowLayout mTagLayout;
    protected List<String> mTags;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_search_hot;
    }

    @Override
    public void initView() {
        mType = getInt("key_type", SearchType.TYPE_WORKS);
        mTagLayout = findViewById(R.id.tag_layout);
        mTags = new ArrayList<>();
        mTagLayout.setAdapter(new TagAdapter<String>(mTags) {

            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.base_item_tag, parent, false);
                textView.setText(tag);
                return textView;
            }
        });
        // Posts the tapped word under the common search key so whichever screen subscribes can run
        // the search.
        mTagLayout.setOnTagClickListener((view, position, parent) -> {
            SearchEvent.create(SearchEvent.KEY_EVENT_COMMON_SEARCH, mTags.get(position)).post();
            return true;
        });
    }

    @Override
    public void initData() {
        BaseDataManager.INSTANCE.getBaseData(this, baseDataBean -> {
            // A missing or empty word list leaves any tags already shown untouched.
            if (baseDataBean.getSearchWords() != null && baseDataBean.getSearchWords().size() > 0) {
                this.mTags.clear();
                this.mTags.addAll(baseDataBean.getSearchWords());
                // The adapter holds the same mTags list, so refilling it in place and notifying is
                // enough.
                mTagLayout.getAdapter().notifyDataChanged();
            }
        });
    }
}
