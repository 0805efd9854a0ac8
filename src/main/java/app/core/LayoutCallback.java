/*
 * Single callback that receives a RefreshLayout through onLayoutReady.
 */
package app.core;

import androidx.annotation.NonNull;

public interface LayoutCallback {
    void onLayoutReady(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout callback);
}
