/*
 * Fragment that lazily holds an ImmersionHelper and forwards its own lifecycle and configuration
 * events to it. The helper is created on the first getImmersionBar call and dropped in
 * onDestroyView. Until that first call, and again after destruction, the null checks make every
 * forwarded event a no-op.
 */
package app.core;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

public final class ImmersionFragment extends Fragment {
  public ImmersionHelper immersionBar;


  public com.gyf.immersionbar.d getImmersionBar(Object object) {
    // Once a helper exists, later calls reuse it and ignore the object argument.
    if (immersionBar == null) {
      immersionBar =
          new ImmersionHelper(
              object);
    }
    return immersionBar.getImmersionBar();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (immersionBar != null) {
      immersionBar.handleConfigChange(getResources().getConfiguration());
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (immersionBar != null) {
      immersionBar.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (immersionBar != null) {
      immersionBar.onResume();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (immersionBar != null) {
      immersionBar.onDestroy();
      // Clearing the field lets the next getImmersionBar call build a fresh helper for a recreated
      // view.
      immersionBar = null;
    }
  }
}
