/*
 * Hosts a search screen: an input box above one container holding a suggestion fragment and a
 * hidden result fragment, both given the key_type extra. Submitting non-empty text from the
 * keyboard, or receiving a non-empty TextValue event, shows the result fragment and passes it the
 * key. Clearing the box hides the result fragment again so the suggestions show. initViews must
 * run before search, setSuggestVisible or event handling can reach the result fragment.
 */
package com.brirelio.basemodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.EventTracker;
import app.core.ParamsBuilder;
import app.core.SearchResultFragment;
import app.core.SimpleTextWatcher;
import app.core.SuggestFragment;
import app.core.TextValue;
import app.core.TitleBarActivity;

import com.brirelio.basemodule.R;

public class BaseSearchActivity extends TitleBarActivity {

    public EditText searchEditText;
    /**
     * Holds the SearchResultFragment, not the SuggestFragment; it stays null until initViews runs,
     * which is why search and setSuggestVisible check it first.
     */
    public SearchResultFragment suggestFragment;
    public int keyType;

    @Override
    public int getLayoutId() {
        return R.layout.base_activity_search;
    }

    @Override
    public void initViews() {
        super.initViews();
        // A missing key_type extra yields -1, which is passed unchanged to both fragments.
        keyType = getInt("key_type", -1);

        searchEditText = findViewById(R.id.et_search);
        TextView tvCancel = findViewById(R.id.tv_cancel);

        searchEditText.setOnEditorActionListener(this::onSearchAction);
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Only the empty case acts here; typing new text does not search, so old results
                // stay until the next submit.
                if (TextUtils.isEmpty(s)) {
                    setSuggestVisible(false);
                }
            }
        });
        setClickListener(R.id.tv_cancel);

        // Focus and keyboard are deferred by 200 ms, so they run after initViews has returned.
        postDelayed(this::focusAndShowKeyboard, 200);

        //初始化
        Fragment suggestFragmentTemp = getSupportFragmentManager().findFragmentByTag(SuggestFragment.TAG);
        // Adding only when no fragment with this tag exists keeps a restored fragment from being
        // duplicated in the container after recreation.
        if (suggestFragmentTemp == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_container, SuggestFragment.class, ParamsBuilder.create().putInt("key_type", keyType).getBundle(), SuggestFragment.TAG)
                    .commitNowAllowingStateLoss();
        }

        Fragment searchResultFragmentTemp = getSupportFragmentManager().findFragmentByTag(SearchResultFragment.TAG);
        // commitNow makes the fragment exist before initViews returns. If a fragment with this tag
        // is already found, the field refers to that restored fragment.
        if (searchResultFragmentTemp == null) {
            suggestFragment = new SearchResultFragment();
            suggestFragment.setArguments(ParamsBuilder.create().putInt("key_type", keyType).getBundle());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_container, suggestFragment, SearchResultFragment.TAG)
                    .hide(suggestFragment)
                    .commitNowAllowingStateLoss();
        } else {
            suggestFragment = (SearchResultFragment) searchResultFragmentTemp;
        }
    }

    private void focusAndShowKeyboard() {
        searchEditText.requestFocus();
        showKeyboard(searchEditText);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers an Enter key from a hardware keyboard. Returning true consumes the event
        // even when the empty-text toast is shown instead of a search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            String searchKey = searchEditText.getText().toString();
            if (TextUtils.isEmpty(searchKey)) {
                showToast("搜索内容不能为空哦~");
            } else {
                search(searchKey);
            }
            return true;
        }
        return false;
    }

    public static void start(Context context, int keyType) {
        Intent intent = new Intent(context, BaseSearchActivity.class);
        intent.putExtra("key_type", keyType);
        // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added before
        // starting.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void initData() {

    }

    public void search(String searchKey) {
        // The result fragment is made visible before it receives the key.
        setSuggestVisible(true);
        if (suggestFragment != null) {
            suggestFragment.setSearchKey(searchKey);
        }
    }

    public void setSuggestVisible(boolean visible) {
        if (suggestFragment != null) {
            if (visible) {
                // Committing synchronously makes a show and a hide issued back to back take effect
                // in call order.
                getSupportFragmentManager().beginTransaction()
                        .show(suggestFragment)
                        .commitNowAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .hide(suggestFragment)
                        .commitNowAllowingStateLoss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            onBackPressed();
        }
    }

    @Override
    public void onMsgEvent(EventTracker msgEvent) {
        super.onMsgEvent(msgEvent);
        // Only TextValue events with text trigger a search. For example, a value of abc fills the
        // box, puts the cursor at index 3 after the last character, and searches for abc.
        if (msgEvent instanceof TextValue) {
            String value = ((TextValue) msgEvent).getValue();
            if (!TextUtils.isEmpty(value)) {
                searchEditText.setText(value);
                // Failures moving focus or the cursor are swallowed so the search below still
                // runs.
                try {
                    searchEditText.requestFocus();
                    searchEditText.setSelection(value.length());
                } catch (Exception ignored) {
                }
                search(((TextValue) msgEvent).getValue());
            }
        }
    }
}
