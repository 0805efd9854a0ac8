/*
 * Carries one-shot popup events as key and value pairs through LiveData; dismiss sends the
 * "dismiss" key with no data.
 */
package app.core;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class PopupEventViewModel extends ViewModel {
    @NotNull
    public final MutableLiveData<Pair<String, Object>> event = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<Pair<String, Object>> getEvent() {
        return this.event;
    }

    public final void dismiss() {
        postEvent("dismiss", null);
    }

    // Emits the event, then clears it so it is not delivered again.
    public final void postEvent(String key, Object data) {
        this.event.setValue(new Pair<>(key, data));
        // Observers therefore also receive null right after each event and must ignore it;
        // setValue has to be called on the main thread.
        this.event.setValue(null);
    }
}
