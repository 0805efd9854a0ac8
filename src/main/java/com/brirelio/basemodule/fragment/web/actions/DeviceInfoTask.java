package com.brirelio.basemodule.fragment.web.actions;

/**
 * getDeviceInfo: answers the page with the device id, channels, dark mode and app version.
 */
public class DeviceInfoTask extends BaseJsBridgeTask {

    @Override
    public String run(String input) {
        return createDeviceInfo().toString();
    }
}
