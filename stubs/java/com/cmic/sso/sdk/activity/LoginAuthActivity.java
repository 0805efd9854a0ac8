// Stand-in for the China Mobile SSO SDK inside JVerification (not served): its sign-in page
// activity. One-tap sign-in is not available, so if it is ever started it closes at once,
// cancelled.
package com.cmic.sso.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class LoginAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
