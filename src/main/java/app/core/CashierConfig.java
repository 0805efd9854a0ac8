/*
 * Supplies a payload built by BasePayload.createPayload from the fixed pair "cashier" and "main",
 * reading no other state.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierConfig extends BasePayload {
    @Override
    public JSONObject buildPayload() throws JSONException {
        return BasePayload.createPayload("cashier", "main");
    }
}
