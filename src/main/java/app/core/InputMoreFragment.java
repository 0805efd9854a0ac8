/*
 * Hosts the chat input's more panel as an ImInputMoreLayout built in code, without a layout file.
 * The action list may be set before or after the view exists: setActions stores it and pushes it
 * to the layout only once onCreateView has built it, and onCreateView applies whatever list is
 * stored. Results of pages started from it reach resultCallback only when they succeed and carry a
 * data Uri.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelio.immodule.ui.view.ImInputMoreLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of the chat input's more panel: the entries (photo, camera, ...) on their pages.
 * Pages it starts for a result (the camera) hand what comes back to the result callback.
 */
public class InputMoreFragment extends BaseFragment<Presenter> {

    public ImInputMoreLayout moreLayout;
    /**
     * Starts as an empty list, not null, so a view created before setActions still gets a list.
     */
    public List<PanelItem> actions = new ArrayList<>();
    public ResultCallback3 resultCallback;

    public static InputMoreFragment newInstance() {
        InputMoreFragment fragment = new InputMoreFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        moreLayout = new ImInputMoreLayout(inflater.getContext());
        rootView = moreLayout;
        moreLayout.setPanelItems(actions);
        return moreLayout;
    }

    public void setActions(List<PanelItem> actions) {
        this.actions = actions;
        // Before onCreateView the list is only stored; onCreateView applies it later.
        if (moreLayout != null) {
            moreLayout.setPanelItems(actions);
        }
    }

    public void setResultCallback(ResultCallback3 callback) {
        resultCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and any result while no callback is set, are dropped
        // without notice.
        if (resultCode != android.app.Activity.RESULT_OK || resultCallback == null) {
            return;
        }
        // A successful result with no Intent or no Uri in it never reaches the callback either.
        if (data != null && data.getData() != null) {
            resultCallback.onSuccess(data.getData());
        }
    }
}
