// Stand-in for the JVerification SDK (not served): its sign-in page activity (China Telecom).
// One-tap sign-in is not available, so if it is ever started it closes at once, cancelled.
package cn.jiguang.verifysdk;

import android.app.Activity;
import android.os.Bundle;

public class CtLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
