package com.brirelio.qeforce.market;

import static org.junit.Assert.assertEquals;

import app.core.OrderCommentFragment;
import app.core.BundleBuilder;

import com.brirelio.shopmodule.R;
import com.google.gson.JsonObject;

import org.junit.Test;

public class ScratchTest extends MarketTestBase {

    @Test
    public void rate() {
        String buyer = "13900000921";
        loginAs(buyer);
        String token = server.loginToken(buyer);
        server.setBalance(buyer, 1000);
        String rid = server.addReselling(SELLER, "评价用", 12);
        JsonObject order = post("/yfs/v1/transactions", token, "type=3&resellingId=" + rid).getAsJsonObject();
        String tx = order.get("transactionId").getAsString();
        post("/v2/cs/pay", token, "transactionId=" + tx + "&payMethod=1&usedBalance=12.00");
        assertEquals(2, server.orderStatus(tx));
        OrderCommentFragment f = open(OrderCommentFragment.class, BundleBuilder.create().putString("key_id", tx).getBundle());
        waitUntil(() -> f.titleText.getText().length() > 0);
        f.ratingBar.setRating(5);
        f.requireActivity().findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> getObject("/yfs/v1/transactions/show?transactionId=" + tx, token).get("rank").getAsInt() == 5);
    }
}
