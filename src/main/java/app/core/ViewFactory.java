/*
 * Factory that creates a refresh component view for a given context and refresh layout.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ViewFactory {
    @NonNull
    com.scwang.smart.refresh.layout.api.RefreshComponent createView(@NonNull Context context, @NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshCallback);
}
