package com.brirelio.qeforce.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import app.core.ApiCallback;
import app.core.UserApi;
import app.core.UserInfoManager;

import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.qeforce.AppTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** The app's two request stacks against the backend stand-in, through the app's API classes. */
public class NetworkTest extends AppTestBase {

    /** What a request ended with: the response, or the error code and message. */
    static final class Outcome<T> extends ApiCallback<T> {
        /**
         * Each field is set by its own callback. done is true as soon as any of them holds a
         * value, and which one is set tells the test how the request ended.
         */
        final AtomicReference<PageResponse<T>> page = new AtomicReference<>();
        final AtomicReference<PageResponse<List<T>>> list = new AtomicReference<>();
        final AtomicReference<String> error = new AtomicReference<>();

        Outcome(Class<T> type) {
            super(type);
        }

        @Override
        public void onPageSuccess(PageResponse<T> result) {
            page.set(result);
        }

        @Override
        public void onListSuccess(PageResponse<List<T>> result) {
            list.set(result);
        }

        @Override
        public void onFailed(int code, String message) {
            // Joins the code and the message with one space, so a 404 answer reads as 404 followed
            // by the message text.
            error.set(code + " " + message);
        }

        boolean done() {
            return page.get() != null || list.get() != null || error.get() != null;
        }
    }

    @Test
    public void baseDataIsFetchedAndCached() {
        AtomicReference<BaseDataBean> fetched = new AtomicReference<>();
        BaseDataManager.INSTANCE.fetchData(null, fetched::set);
        // the answer goes to the callback first, then into the cache
        waitUntil(() -> fetched.get() != null && BaseDataManager.INSTANCE.getDataFromCache() != null);

        assertFalse(fetched.get().getCategories().isEmpty());
        BaseDataBean cached = BaseDataManager.INSTANCE.getDataFromCache();
        // The cached copy is compared with the callback's by category count and first category
        // name, not by identity.
        assertEquals(fetched.get().getCategories().size(), cached.getCategories().size());
        assertEquals(fetched.get().getCategories().get(0).getName(), cached.getCategories().get(0).getName());
    }

    @Test
    public void smsLoginGivesATokenForCsCallsAndWithoutItTheCallEndsInTheExpiredPath() {
        String memberId = loginAs("13900000001");
        // loginAs stores a user sign, the token that the cs calls send.
        assertFalse(TextUtils.isEmpty(UserInfoManager.getInstance().getUserSign()));

        Outcome<MemberInfoBean> me = new Outcome<>(MemberInfoBean.class);
        UserApi.create().getMyProfile(me);
        waitUntil(me::done);
        assertEquals(memberId, me.page.get().getData().getMember().getId());

        // Without the sign, the same call ends as token expired. The callback gets the fixed code
        // and message, the sign stays cleared, and the login screen starts after idle.
        UserInfoManager.getInstance().clearUserData();
        Outcome<MemberInfoBean> anonymous = new Outcome<>(MemberInfoBean.class);
        UserApi.create().getMyProfile(anonymous);
        waitUntil(anonymous::done);
        assertEquals(ApiCallback.CODE_TOKEN_EXPIRED + " 授权状态已失效,请重新登录", anonymous.error.get());
        assertFalse(UserInfoManager.getInstance().hasUserSign());
        idle();
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void aPagedListEndsWhenNextPageUrlIsEmpty() {
        // Registers twenty accounts, 13700006100 to 13700006119. The loop then asks for page after
        // page until an answer has no pagination or an empty next-page URL.
        for (int i = 0; i < 20; i++) {
            server.loginToken(String.format("1370000%04d", 6100 + i));
        }
        List<ProfileBean> all = new ArrayList<>();
        List<String> nextUrls = new ArrayList<>();
        String next;
        int page = 0;
        do {
            Outcome<ProfileBean> outcome = new Outcome<>(ProfileBean.class);
            // page is incremented before the call, so the first request asks for page 1.
            UserApi.create().searchProfiles("用户61", ++page, outcome);
            waitUntil(outcome::done);
            all.addAll(outcome.list.get().getData());
            // A missing pagination object ends the loop in the same way as an empty URL.
            next = outcome.list.get().getPagination() == null ? null : outcome.list.get().getPagination().getNextPageUrl();
            nextUrls.add(next);
        } while (!TextUtils.isEmpty(next));

        // At least two pages shows that the results were split. Every URL except the last must be
        // non-empty, since the last one is the URL that stopped the loop.
        assertTrue("pages: " + page, page >= 2);
        assertTrue(all.size() >= 20);
        for (int p = 0; p < nextUrls.size() - 1; p++) {
            assertFalse(TextUtils.isEmpty(nextUrls.get(p)));
        }
    }

    @Test
    public void anErrorAnswerReachesOnErrorWithTheServersCodeAndMessage() {
        Outcome<ProfileBean> outcome = new Outcome<>(ProfileBean.class);
        UserApi.create().getPublicProfile("no-such-profile", outcome);
        waitUntil(outcome::done);
        assertEquals("404 用户不存在", outcome.error.get());
    }
}
