package com.brirelio.basemodule.fragment.web.actions;

/**
 * getLoginInfo: answers the page with the logged-in user's ids, name, avatar and token ({} when
 * logged out).
 */
public class LoginInfoTask extends BaseJsBridgeTask {

    @Override
    public String run(String input) {
        return createLoginInfo().toString();
    }
}
