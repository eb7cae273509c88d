package com.eldelia.jiaxiaohulian.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bokecc.sdk.mobile.push.standin.PhoneMedia;
import com.eldelia.basemodellibrary.okhttp.CommonOkHttpClient;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.activity.auth.model.LoginNewModel1;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.standin.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Test support: runs the stand-in server around a test (the phone's media player reading what the app gives it), stores a login and waits for the main looper's answers. */
public class StandInRule extends ExternalResource {
    public StandInServer server;
    private boolean uploads;

    /** Also sends the Qiniu SDK's uploads (plain HTTP to its own hosts) to the stand-in, as their HTTP proxy. */
    @SuppressWarnings("unchecked")
    public <R extends StandInRule> R withUploads() {
        uploads = true;
        return (R) this;
    }

    @Override
    protected void before() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty(CommonOkHttpClient.SERVER_PROPERTY, server.url());
        PhoneMedia.player();
        if (uploads) {
            URL url = new URL(server.url());
            System.setProperty("http.proxyHost", url.getHost());
            System.setProperty("http.proxyPort", String.valueOf(url.getPort()));
        }
    }

    @Override
    protected void after() {
        System.clearProperty(CommonOkHttpClient.SERVER_PROPERTY);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Stores a login as the login screen does: the identity, with its name in the stand-in's data and a fresh token,
     * which it gives back. A parent's children get a paid service term, running a year from today (the stand-in's
     * data grants none; only tests pay).
     */
    public String signIn(String phone, String userId, String role) {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = StandInServer.find(server.data().getAsJsonArray("users"), "phone", phone);
        JsonObject identity = StandInServer.find(user.getAsJsonArray("identities"), "userId", userId);
        if ("0".equals(role) && identity.has("children")) {
            for (JsonElement child : identity.getAsJsonArray("children")) {
                StandInServer.find(server.data().getAsJsonArray("students"), "stuId", child.getAsString())
                        .addProperty("serviceEnd", LocalDate.now().plusYears(1).toString());
            }
        }
        AuthData auth = new AuthData();
        auth.setUserId(userId);
        auth.setIdentity(userId);
        auth.setRole(role);
        auth.setName(StandInServer.text(identity, "name"));
        auth.setToken(server.issueToken(phone));
        new SharepreferenceUtils(context).saveAuthorization(auth);
        SharepreferenceUtils.saveString(context, "userId", userId);
        SharepreferenceUtils.saveString(context, "token", auth.getToken());
        return auth.getToken();
    }

    /** Sends a request through RequestCenter and returns the parsed model (or the failure). */
    @SuppressWarnings("unchecked")
    public <T> T call(Consumer<DisposeDataListener> request) throws InterruptedException {
        Object[] answer = new Object[1];
        request.accept(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                answer[0] = responseObj;
            }

            @Override
            public void onFailure(Object reasonObj) {
                answer[0] = reasonObj;
            }
        });
        await(() -> answer[0] != null);
        return (T) answer[0];
    }

    /** Whether the stand-in lets the name log in with the password. */
    public boolean logsIn(String name, String password) throws InterruptedException {
        Object answer = call(l -> RequestCenter.login(Base64Utils.encodeToString(name), Base64Utils.encodeToString(password), "127.0.0.1", l));
        return answer instanceof LoginNewModel1 && "0".equals(((LoginNewModel1) answer).getResultCode());
    }

    /** A finger's tap on the view's centre, through its window as on the phone (a touch focuses or clicks what it reaches). */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Lets the main looper run for about half a second, for answers already on their way. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Lets the main looper run (network answers and the SDKs' callbacks arrive on it), its clock going on with real
     * time, until the condition holds; fails when it does not within 15 s.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 750 && !done; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            done = condition.getAsBoolean();
        }
        assertTrue("timed out", done);
    }
}
