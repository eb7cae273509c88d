package com.eldelia.jiaxiaohulian.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.baiduface.camera.PictureCamera;
import com.huawei.agconnect.core.provider.AGConnectInitializeProvider;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The phone's part of the start, run by AppHost: starts the activity named in the START property, then reads
 * commands from standard input (see README "Start"), starts the activities the app starts, returns to the one
 * below when one finishes, and prints the screen after each command. Not a test (surefire does not run it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureCamera.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HostSession {
    static final String START = "host.start";
    private static final String APP_PACKAGE = "com.eldelia.jiaxiaohulian";
    private static final int STEP_MS = 50;

    /** An open activity and the request code it was started with (-1: not for a result). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private int toastsSeen;
    private String[] lastPush = {"", "", ""};
    private long lastPushId;

    @Test
    public void run() throws Exception {
        // As the platform does when the app starts: the manifest's AGConnect provider starts the messaging triggers.
        Robolectric.setupContentProvider(AGConnectInitializeProvider.class);
        command("start " + System.getProperty(START));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            if (!line.trim().isEmpty() && !command(line.trim())) {
                return;
            }
        }
    }

    /** Runs one command line; false on quit. */
    private boolean command(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "quit":
                    return false;
                case "show":
                    break;
                case "tap":
                    if (!tapLink(rest)) {
                        tap(find(rest));
                    }
                    break;
                case "type": {
                    String[] parts = rest.split("\\s+", 2);
                    ((TextView) find(parts[0])).setText(parts.length > 1 ? parts[1] : "");
                    break;
                }
                case "back":
                    back();
                    break;
                case "wait":
                    pass(rest.isEmpty() ? 1000 : Long.parseLong(rest));
                    break;
                case "start":
                    startByName(rest);
                    break;
                case "push":
                    push(rest);
                    break;
                case "png":
                    png(rest.isEmpty() ? "screen.png" : rest);
                    return true;
                case "picture":
                    PictureCamera.picture = java.nio.file.Files.readAllBytes(new File(rest).toPath());
                    System.out.println("(the camera's next pictures are " + rest + ")");
                    return true;
                case "scan":
                    scan(top().controller.get().getWindow().getDecorView(), rest);
                    break;
                default:
                    System.out.println("? commands: tap ID|TEXT, type ID TEXT, back, wait [MS], show, png [FILE], start ACTIVITY [KEY=VALUE...], push TITLE|CONTENT|JSON, push tap, picture FILE, scan TEXT, quit");
                    return true;
            }
            settle();
        } catch (Throwable e) {
            System.out.println("! " + e);
            StackTraceElement[] trace = e.getStackTrace();
            for (int i = 0; i < Math.min(4, trace.length); i++) {
                System.out.println("!   at " + trace[i]);
            }
        }
        show();
        return true;
    }

    // ---- activities ----

    private void startByName(String text) throws ClassNotFoundException {
        String[] parts = text.trim().split("\\s+");
        String name = parts[0].startsWith(".") ? APP_PACKAGE + parts[0]
                : parts[0].startsWith("com.") || parts[0].startsWith("android") ? parts[0] : APP_PACKAGE + "." + parts[0];
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            intent.putExtra(parts[i].substring(0, eq), parts[i].substring(eq + 1));
        }
        launch(intent, -1);
    }

    /** Holds the code up to the scanner on the screen: its QR picture goes to the screen's scanner view. */
    private static boolean scan(View view, String code) {
        if (view instanceof cn.bingoogolapple.qrcode.core.QRCodeView) {
            ((cn.bingoogolapple.qrcode.core.QRCodeView) view).decodeQRCode(cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(code, 400));
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (scan(((android.view.ViewGroup) view).getChildAt(i), code)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The phone's camera app: writes the handed-over picture where the app asked and answers RESULT_OK. */
    private boolean takePicture(Intent intent, int requestCode) throws IOException {
        android.net.Uri output = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) || output == null || top() == null) {
            return false;
        }
        // The app's file provider maps "external" to the external storage directory.
        List<String> segments = output.getPathSegments();
        File file = new File(android.os.Environment.getExternalStorageDirectory(), String.join("/", segments.subList(1, segments.size())));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PictureCamera.picture);
        }
        shadowOf(top().controller.get()).receiveResult(intent, Activity.RESULT_OK, null);
        return true;
    }

    /** The phone's permission prompt (what Activity.requestPermissions starts): the user allows all that is asked. */
    private boolean allowPermissions(Intent intent) {
        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return false;
        }
        String[] asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        shadowOf(top().controller.get()).receiveResult(intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
        return true;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            try {
                if (allowPermissions(intent)) {
                    System.out.println("(allowed at the phone's prompt)");
                    return;
                }
                if (takePicture(intent, requestCode)) {
                    System.out.println("(the camera took the handed-over picture)");
                    return;
                }
            } catch (IOException e) {
                System.out.println("! " + e);
            }
            System.out.println("(outside the app: " + intent + ")");
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Screen below = top();
        if (below != null) {
            below.controller.pause();
        }
        try {
            stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, requestCode));
        } catch (RuntimeException e) {
            if (below != null) {
                below.controller.resume();
            }
            throw e;
        }
        if (below != null) {
            below.controller.stop();
        }
    }

    /** Starts what the app started and closes what it finished, as the phone would. */
    private void follow() throws ClassNotFoundException {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            launch(started.intent, started.requestCode);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        boolean open = !stack.isEmpty();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (!screen.controller.get().isFinishing()) {
                continue;
            }
            stack.remove(i);
            boolean wasTop = i == stack.size();
            Screen below = top();
            if (wasTop && below != null && screen.requestCode >= 0) {
                ShadowActivity finished = shadowOf(screen.controller.get());
                shadowOf(below.controller.get()).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
            }
            if (wasTop && below != null) {
                below.controller.restart().resume();
            }
            screen.controller.pause().stop().destroy();
        }
        if (open && stack.isEmpty()) {
            System.out.println("(the app closed)");
        }
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    // ---- push ----

    /** "push TITLE|CONTENT|JSON": the push service shows a notification; "push tap": the last one is tapped. */
    private void push(String text) {
        if (!"tap".equals(text)) {
            String[] parts = text.split("\\|", 3);
            lastPush = new String[]{parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : ""};
            lastPushId = XGPushManager.deliverNotification(RuntimeEnvironment.getApplication(), lastPush[0], lastPush[1], lastPush[2]);
            return;
        }
        // the phone reports the app's task with the screen on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = stack.get(0).controller.get().getComponentName();
        task.topActivity = top().controller.get().getComponentName();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        XGPushManager.deliverNotificationClick(RuntimeEnvironment.getApplication(), lastPushId, lastPush[0], lastPush[1], lastPush[2],
                XGPushClickedResult.NOTIFACTION_CLICKED_TYPE);
    }

    // ---- time ----

    /** Lets the app run until it is quiet (about a second at most), network answers included. */
    private void settle() throws Exception {
        int quiet = 0;
        for (int round = 0; round < 30 && quiet < 6; round++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            step();
        }
    }

    private void pass(long millis) throws Exception {
        for (long done = 0; done < millis; done += STEP_MS) {
            step();
        }
    }

    private void step() throws Exception {
        Thread.sleep(STEP_MS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        follow();
    }

    // ---- the screen ----

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** The window the finger is on: a showing dialog, else the top activity. */
    private View window() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().controller.get().getWindow().getDecorView();
    }

    private void show() {
        if (stack.isEmpty()) {
            return;
        }
        System.out.println("== " + top().controller.get().getClass().getName());
        print(top().controller.get().getWindow().getDecorView());
        if (dialog() != null) {
            System.out.println("-- dialog");
            print(dialog().getWindow().getDecorView());
        }
        if (popup() != null) {
            System.out.println("-- popup");
            print(popup().getContentView());
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println();
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || view instanceof EditText || text != null && text.length() > 0) {
            StringBuilder line = new StringBuilder("  ").append(id != null ? id : "-").append("  ").append(view.getClass().getSimpleName());
            if (text != null) {
                line.append("  \"").append(text.toString().replace("\n", "\\n")).append('"');
            }
            if (view instanceof EditText && ((EditText) view).getHint() != null) {
                line.append("  (hint: ").append(((EditText) view).getHint()).append(')');
            }
            System.out.println(line);
        }
        if (view instanceof WebView) {
            System.out.println("  page " + shadowOf((WebView) view).getLastLoadedUrl());
            for (String link : links((WebView) view).keySet()) {
                System.out.println("    link \"" + link + "\"");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    /** The view's id name, or null when it has none or only a framework id. */
    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return "android".equals(view.getResources().getResourcePackageName(view.getId())) ? null
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The visible view with this id name, else with this text or hint, else containing it (a showing popup's first); KEY#N is the Nth such view. */
    private View find(String key) {
        Matcher numbered = Pattern.compile("(.+)#(\\d+)").matcher(key);
        int skip = numbered.matches() ? Integer.parseInt(numbered.group(2)) - 1 : 0;
        String name = numbered.matches() ? numbered.group(1) : key;
        List<View> views = new ArrayList<>();
        if (popup() != null) {
            collect(popup().getContentView(), views);
        }
        collect(window(), views);
        int left = skip;
        for (View view : views) {
            if (name.equals(idName(view)) && left-- == 0) {
                return view;
            }
        }
        for (boolean whole : new boolean[]{true, false}) {
            left = skip;
            for (View view : views) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    for (CharSequence text : new CharSequence[]{textView.getText(), textView.getHint()}) {
                        if (text != null && (whole ? text.toString().equals(name) : text.toString().contains(name))) {
                            if (left-- == 0) {
                                return view;
                            }
                            break;
                        }
                    }
                }
            }
        }
        throw new IllegalArgumentException("no view " + key);
    }

    private static void collect(View view, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * Clicks the view or its nearest clickable parent; a list or grid item is clicked as an item. A view that
     * takes no clicks gets the finger's touch at its centre instead (a drawing pad gets a dot).
     */
    private static void tap(View target) {
        for (View view = target; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.isClickable() || view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
        long now = android.os.SystemClock.uptimeMillis();
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // ---- web pages: the host draws no HTML; the links of a stand-in page are read from its source ----

    private static final Pattern LINK = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>");
    private static final okhttp3.OkHttpClient PAGES = new okhttp3.OkHttpClient();

    /** The links of the page a web view shows, text to address. */
    private static Map<String, String> links(WebView web) {
        Map<String, String> links = new LinkedHashMap<>();
        String url = shadowOf(web).getLastLoadedUrl();
        if (url == null || !url.startsWith("http")) {
            return links;
        }
        // Read as the app's requests go: through the server setting, whatever host the address names.
        okhttp3.Request request = com.eldelia.basemodellibrary.okhttp.CommonOkHttpClient.redirect(new okhttp3.Request.Builder().url(url.trim()).build());
        try (okhttp3.Response page = PAGES.newCall(request).execute()) {
            if (!page.isSuccessful()) {
                throw new IOException("HTTP " + page.code());
            }
            Matcher link = LINK.matcher(page.body().string());
            while (link.find()) {
                links.put(link.group(2), link.group(1).replace("&amp;", "&"));
            }
        } catch (IOException | IllegalArgumentException e) {
            System.out.println("(page not read: " + e + ")");
        }
        return links;
    }

    /** Follows the link with this text on a shown page, as the web view would: its client first. */
    private boolean tapLink(String text) {
        List<View> views = new ArrayList<>();
        collect(top().controller.get().getWindow().getDecorView(), views);
        if (popup() != null) {
            collect(popup().getContentView(), views);
        }
        for (View view : views) {
            if (view instanceof WebView) {
                WebView web = (WebView) view;
                String href = links(web).get(text);
                if (href != null) {
                    WebViewClient client = shadowOf(web).getWebViewClient();
                    if (client == null || !client.shouldOverrideUrlLoading(web, href)) {
                        web.loadUrl(href);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private void back() {
        Dialog dialog = dialog();
        if (popup() != null && popup().isFocusable()) {
            popup().dismiss();
        } else if (dialog != null) {
            dialog.onBackPressed();
        } else {
            top().controller.get().onBackPressed();
        }
    }

    private void png(String path) throws Exception {
        View view = window();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(path).getAbsolutePath());
    }
}
