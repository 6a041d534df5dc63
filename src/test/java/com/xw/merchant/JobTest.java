package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import server.StubServer;

/**
 * Base of the tests that drive the app as a user does (AppDriver): the server's stand-in starts once
 * for the class, each AppDriver starts it again from its seed, and the screens that a test opened are
 * destroyed after it, while its application still stands, so that their pages (registered with the
 * controllers, which are singletons) don't take the next test's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    /** The one record whose field has the value; fails if there is none or more than one. */
    protected static Map<String, Object> only(List<Map<String, Object>> records, String field, Object value) {
        Map<String, Object> found = null;
        for (Map<String, Object> r : records) {
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                assertNull("more than one with " + field + "=" + value, found);
                found = r;
            }
        }
        assertNotNull("none with " + field + "=" + value + " in " + records, found);
        return found;
    }

    /** The one record of the kind whose field has the value. */
    protected static Map<String, Object> only(String kind, String field, Object value) {
        return only(StubServer.records(kind), field, value);
    }

    /**
     * A request of another phone (not this run's app), in the app's request form, with the session when
     * not null: answers the server's whole answer (its code 0).
     */
    protected static JSONObject post(String sessionId, String path, String json) throws Exception {
        JSONObject body = new JSONObject(json);
        if (sessionId != null) {
            body.put("sessionId", sessionId);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("xw.host") + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        JSONObject answer = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        return answer;
    }

    /** Another merchant, on a phone of their own: registers and logs in as their app does; answers their session. */
    protected static String anotherMerchant(String mobile, String nickname) throws Exception {
        post(null, "account/register", "{\"account\":\"" + mobile + "\",\"mobile\":\"" + mobile
                + "\",\"nickname\":\"" + nickname + "\",\"password\":\"abc123\"}");
        return post(null, "account/login", "{\"account\":\"" + mobile + "\",\"password\":\"abc123\"}")
                .getJSONObject("content").getString("sessionId");
    }

    /** Sets the phone's active network (null: offline, as the app's network check reads it); answers the one it had. */
    protected static NetworkInfo setActiveNetwork(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return before;
    }
}
