/*
 * Ties an EventBus subscription to the chat screen's lifetime, so subclasses receive MessageEvent
 * posts on the main thread by overriding onMsgEvent.
 */
package app.core;

import android.os.Bundle;

import com.brirelio.immodule.ui.ImBaseChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A chat screen (see ImBaseChatActivity) that also hears the app's events while it exists.
 */
public abstract class BaseChatActivity extends ImBaseChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the parent's teardown keeps events from reaching a screen being
        // destroyed and drops the bus's reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MessageEvent event) {
    }
}
