/*
 * Robolectric tests of app start-up and of the SMS-code login flow, run against the server object
 * that Waits.newProcess() returns before each test. Each network test chains CanYouAPI calls
 * through call, which hands the call a TextHttpResponseHandler and waits until a body arrives. The
 * body is then parsed with fastjson into Result wrappers, where these tests expect status 0 on
 * success and a non-zero status on refusal.
 */
package com.vallavel.bkcell;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.TextHttpResponseHandler;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.model.User;
import com.vallavel.bkcell.network.CanYouAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import cz.msebera.android.httpclient.Header;
import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Runs before every test, so each test uses the object from its own Waits.newProcess()
        // call.
        server = Waits.newProcess();
    }

    @Test
    public void manifestApplicationIsAppAndOnCreateRanWhole() {
        // Checks that the application Robolectric built from the manifest is an App, and that
        // App.getInstance returns that same object.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        // Non-null Data.user, Data.editUser and App.refWatcher are taken to show that start-up set
        // all three.
        assertNotNull(Data.user);
        assertNotNull(Data.editUser);
        assertNotNull(App.refWatcher);
    }

    @Test
    public void smsCodeThenLoginGivesTheUserWhoseDetailsLoad() {
        String phone = "13800000001";
        sendCode(phone);
        String login = call(new Call() {
            public void run(TextHttpResponseHandler h) {
                // Reads back the code the server recorded for this phone, which sendCode has
                // already requested and waited for.
                CanYouAPI.login(phone, server.lastCode(phone), h);
            }
        });
        // The login result's data is the user id, which is then the key passed to getUser.
        Result<Integer> id = JSON.parseObject(login, new TypeReference<Result<Integer>>() {
        });
        assertEquals(0, id.getStatus());
        String detail = call(new Call() {
            public void run(TextHttpResponseHandler h) {
                CanYouAPI.getUser(id.getData(), h);
            }
        });
        Result<User> user = JSON.parseObject(detail, new TypeReference<Result<User>>() {
        });
        assertEquals(0, user.getStatus());
        assertEquals(phone, user.getData().getPhoneNumber());
        // The id from login must equal the loaded user's id, which ties both calls to one account.
        assertEquals((int) id.getData(), user.getData().getId());
    }

    @Test
    public void loginWithAWrongCodeIsRefusedWithTheServersMessage() {
        String phone = "13800000001";
        sendCode(phone);
        // Picks a code that always differs from the real one: if the sent code is 000000 the wrong
        // code is 111111, otherwise it is 000000.
        String wrong = "000000".equals(server.lastCode(phone)) ? "111111" : "000000";
        Result<Integer> result = JSON.parseObject(call(new Call() {
            public void run(TextHttpResponseHandler h) {
                CanYouAPI.login(phone, wrong, h);
            }
        }), new TypeReference<Result<Integer>>() {
        });
        assertNotEquals(0, result.getStatus());
        // A refused login must still carry a non-empty message from the server.
        assertTrue(result.getMsg().length() > 0);
    }

    private void sendCode(String phone) {
        call(new Call() {
            public void run(TextHttpResponseHandler h) {
                CanYouAPI.getSmsCode(phone, h);
            }
        });
    }

    interface Call {
        void run(TextHttpResponseHandler handler);
    }

    /** Runs one CanYouAPI call and waits for the body its handler receives. */
    static String call(Call call) {
        // An AtomicReference, so a value set from inside a handler callback is seen by the polling
        // condition in Waits.until.
        AtomicReference<String> body = new AtomicReference<>();
        call.run(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String s) {
                body.set(s);
            }

            @Override
            public void onFailure(int status, Header[] headers, String s, Throwable t) {
                // A failure also stores a body, the text "failed" plus status and cause, so the
                // wait ends and the caller receives text that is not a JSON result.
                body.set("failed " + status + " " + t);
            }
        });
        // Waits until one of the two callbacks has stored a non-null body.
        Waits.until(() -> body.get() != null);
        return body.get();
    }
}
