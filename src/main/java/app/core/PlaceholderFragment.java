/*
 * Shows a fixed empty-state page: the shared empty layout with its text set to the no-data string.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brirelio.shopmodule.R;

/**
 * A tab page with nothing to list: the empty-state view with its hint.
 */
public class PlaceholderFragment extends Fragment {

    /**
     * Takes no arguments, so every instance looks the same.
     */
    public static PlaceholderFragment newInstance() {
        return new PlaceholderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.common_layout_empty, container, false);
        ((TextView) view.findViewById(R.id.iv_status_text)).setText(R.string.common_status_layout_no_data);
        return view;
    }
}
