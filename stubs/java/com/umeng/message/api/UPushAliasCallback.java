// Stand-in for the Umeng push SDK (not served): result of setting or removing an alias.
package com.umeng.message.api;

public interface UPushAliasCallback {

    void onMessage(boolean isSuccess, String message);
}
