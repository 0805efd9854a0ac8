/*
 * Loads the base data's search words into a shared list and shows them as tags through a
 * TagAdapter built on that same list. Tapping a tag posts a TextValue under KEY_EVENT_SEARCH that
 * carries the tapped word.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.brirelio.basemodule.R;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's first page: the hot search words of the base data as tags. Tapping one
 * posts a TextValue carrying the word, which the search screen searches for.
 */
public class SuggestFragment extends BaseFragment2<BalancePresenter> {

    public static final String TAG = SuggestFragment.class.getSimpleName();
    public static final String KEY_EVENT_SEARCH = "key_event_common_search";

    public TagFlowLayout tagLayout;
    /**
     * The tag adapter holds this very list, so loadData refills it in place rather than replacing
     * it, then notifies the adapter.
     */
    public final List<String> words = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_search_hot;
    }

    @Override
    public void initViews() {
        tagLayout = findViewById(R.id.tag_layout);
        tagLayout.setAdapter(new TagAdapter<String>(words) {
            @Override
            public View getView(FlowLayout parent, int position, String word) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.base_item_tag, parent, false);
                textView.setText(word);
                return textView;
            }
        });
        tagLayout.setOnTagClickListener((view, position, parent) -> {
            // The word is read from the list the adapter drew, so the position matches the tapped
            // tag.
            TextValue.create(KEY_EVENT_SEARCH, words.get(position)).post();
            return true;
        });
    }

    @Override
    public void loadData() {
        BaseDataManager.INSTANCE.getBaseData(this, baseData -> {
            // A null base data or a null word list leaves the current tags unchanged. Otherwise
            // the list is cleared before adding, so repeated loads do not pile up words.
            if (baseData != null && baseData.getSearchWords() != null) {
                words.clear();
                words.addAll(baseData.getSearchWords());
                tagLayout.getAdapter().notifyDataChanged();
            }
        });
    }
}
