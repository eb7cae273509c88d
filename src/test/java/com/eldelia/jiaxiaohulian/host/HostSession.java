package com.eldelia.jiaxiaohulian.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bokecc.sdk.mobile.push.standin.PhoneMedia;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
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
// A common phone's screen (360 x 640 dp); the tests keep Robolectric's default.
@Config(shadows = {PictureCamera.class, PhoneMedia.Recorder.class, PhoneMedia.Screen.class, HostSession.PhoneWebView.class}, qualifiers = "w360dp-h640dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class HostSession {
    static final String START = "host.start";
    static final String LAUNCHER = "activity.auth.StartPageActivity";
    private static final String APP_PACKAGE = "com.eldelia.jiaxiaohulian";
    private static final int STEP_MS = 50;

    /** An open activity and the request code it was started with (-1: not for a result). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        /** Stopped under a screen above it or another app's (WeChat's). */
        boolean stopped;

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
    private final WeChatStandIn weChat = new WeChatStandIn();

    @Test
    public void run() throws Exception {
        // As the platform does when the app starts: the manifest's AGConnect provider starts the messaging triggers.
        Robolectric.setupContentProvider(AGConnectInitializeProvider.class);
        shadowOf(bluetooth()).setEnabled(true);
        WeChatStandIn.install();
        PhoneMedia.install();
        command("start " + System.getProperty(START));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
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
                    if (stack.isEmpty() || !tapLink(rest)) {
                        tap(find(rest));
                    }
                    break;
                case "hold":
                    touch(find(rest), 0, 0, ViewConfiguration.getLongPressTimeout() + 100);
                    break;
                case "swipe":
                    touch(find(rest), -windows().get(0).getWidth() / 3f, 0, 0);
                    break;
                case "scroll":
                    touch(find(rest), 0, -windows().get(0).getHeight() / 3f, 0);
                    break;
                case "wheel": {
                    String[] parts = rest.split("\\s+");
                    turn(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                    break;
                }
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
                    startByName(rest.isEmpty() ? LAUNCHER : rest);
                    break;
                case "background":
                    background(rest.isEmpty() ? 2000 : Long.parseLong(rest));
                    break;
                case "beacon": {
                    String[] parts = rest.split("\\s+");
                    beacon(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : -60);
                    break;
                }
                case "push":
                    push(rest);
                    break;
                case "wechat":
                    weChat.answer(rest);
                    break;
                case "png":
                    png(rest.isEmpty() ? "screen.png" : rest);
                    return true;
                case "picture":
                    PictureCamera.picture = java.nio.file.Files.readAllBytes(new File(rest).toPath());
                    System.out.println("(the camera's next pictures are " + rest + ")");
                    return true;
                case "video":
                    PhoneMedia.video = java.nio.file.Files.readAllBytes(new File(rest).toPath());
                    System.out.println("(the camera's next videos are " + rest + ")");
                    return true;
                case "gallery":
                    gallery(new File(rest));
                    System.out.println("(the phone's gallery holds " + rest + ")");
                    return true;
                case "scan":
                    scan(top().controller.get().getWindow().getDecorView(), rest);
                    break;
                default:
                    System.out.println("? commands: tap ID|TEXT, hold ID|TEXT, swipe ID|TEXT, scroll ID|TEXT, wheel N VALUE, type ID TEXT, back, background [MS], beacon MAC [RSSI], wait [MS], show, png [FILE], start [ACTIVITY [KEY=VALUE...]], push TITLE|CONTENT|JSON, push tap, wechat CODE|refuse|fail, picture FILE, video FILE, gallery FILE, scan TEXT, quit");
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

    private void startByName(String text) throws ClassNotFoundException, IOException, PackageManager.NameNotFoundException {
        String[] parts = text.trim().split("\\s+");
        String name = parts[0].startsWith(".") ? APP_PACKAGE + parts[0]
                : parts[0].startsWith("com.") || parts[0].startsWith("android") ? parts[0] : APP_PACKAGE + "." + parts[0];
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            intent.putExtra(parts[i].substring(0, eq), parts[i].substring(eq + 1));
        }
        // as am start: from outside the app only what the manifest exports (the launcher, WeChat's and the bank's return screens)
        if (!RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).exported) {
            System.out.println("(refused: " + name + " is not exported; from outside the app the phone starts only the launcher and the screens the manifest exports)");
            return;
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

    /** The phone's camera app: writes the handed-over picture (video) where the app asked; false for another intent. */
    private static boolean takePicture(Intent intent) throws IOException {
        android.net.Uri output = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        boolean video = android.provider.MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction());
        if (!video && !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) || output == null) {
            return false;
        }
        // through the app's file provider, which granted the camera the address
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(video ? PhoneMedia.video : PictureCamera.picture);
        }
        return true;
    }

    /** The pictures and videos handed over to the phone's gallery (copies in its DCIM folder), the latest last. */
    private final List<File> gallery = new ArrayList<>();

    private void gallery(File file) throws IOException {
        File dcim = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File copy = new File(dcim, file.getName());
        java.nio.file.Files.copy(file.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        gallery.remove(copy);
        gallery.add(copy);
    }

    /**
     * The phone's picker (ACTION_GET_CONTENT, ACTION_PICK): the user picks the latest picture or video of the gallery
     * of the type asked for (image/*, video/*, else either) and it answers with its address; null for another intent
     * or when the gallery holds none.
     */
    private Intent pick(Intent intent) {
        if (!Intent.ACTION_GET_CONTENT.equals(intent.getAction()) && !Intent.ACTION_PICK.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getType() == null ? "*/*" : intent.getType();
        for (int i = gallery.size() - 1; i >= 0; i--) {
            String kind = gallery.get(i).getName().toLowerCase().endsWith(".mp4") ? "video/" : "image/";
            if (type.startsWith(kind) || !type.startsWith("image/") && !type.startsWith("video/")) {
                return new Intent().setData(android.net.Uri.fromFile(gallery.get(i)));
            }
        }
        return null;
    }

    /** The phone's permission prompt (what Activity.requestPermissions starts): the user allows all that is asked. */
    private static Intent allowPermissions(Intent intent) {
        String[] asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        return new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
    }

    /**
     * Another app's screen over the app's (the phone's camera, the permission prompt, a picker, a browser): the
     * app's screen pauses (and stops, unless it is the prompt, which only covers part of it), the other app does
     * its part (a picker picks from the gallery; a browser, or a picker with nothing to pick, is left at once: its
     * answer is "cancelled"), and the app's screen comes back.
     */
    private void outside(Intent intent, int requestCode) throws IOException {
        Screen screen = top();
        if (screen == null) {
            System.out.println("(outside the app: " + intent + ")");
            return;
        }
        boolean prompt = "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());
        screen.controller.pause();
        if (!prompt) {
            screen.controller.stop();
        }
        if (weChat.take(intent)) {
            // WeChat's screen stays over the app's until the wechat command answers
            screen.stopped = true;
            return;
        }
        ShadowActivity shadow = shadowOf(screen.controller.get());
        Intent picked = pick(intent);
        boolean took = takePicture(intent);
        if (!prompt) {
            // as a phone does for the manifest's target SDK (30 and up): the screen starts again, takes the answer, then resumes
            screen.controller.restart();
        }
        if (prompt) {
            System.out.println("(allowed at the phone's prompt)");
            shadow.receiveResult(intent, Activity.RESULT_OK, allowPermissions(intent));
        } else if (took) {
            System.out.println("(the camera took the handed-over picture or video)");
            shadow.receiveResult(intent, Activity.RESULT_OK, null);
        } else if (picked != null) {
            System.out.println("(picked from the gallery: " + picked.getData() + ")");
            shadow.receiveResult(intent, Activity.RESULT_OK, picked);
        } else {
            System.out.println("(outside the app: " + intent + ")");
            if (requestCode >= 0) {
                shadow.receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
        }
        screen.controller.resume();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws ClassNotFoundException, IOException {
        if (intent.getComponent() == null || !APP_PACKAGE.equals(intent.getComponent().getPackageName())) {
            outside(intent, requestCode);
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (bringForward(type, intent)) {
            return;
        }
        Screen below = top();
        boolean running = below != null && !below.stopped;
        if (running) {
            below.controller.pause();
        }
        try {
            stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, requestCode));
        } catch (RuntimeException e) {
            if (running) {
                below.controller.resume();
            }
            throw e;
        }
        if (running) {
            below.controller.stop();
        }
        if (below != null) {
            below.stopped = true;
        }
    }

    /**
     * The manifest's launch mode: a singleTop screen on top, or a singleTask one anywhere in the stack, takes the
     * intent itself (onNewIntent) and comes forward; the screens above a singleTask one finish. False otherwise.
     */
    private boolean bringForward(Class<? extends Activity> type, Intent intent) {
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        int at = stack.size() - 1;
        while (at >= 0 && (stack.get(at).controller.get().getClass() != type || stack.get(at).controller.get().isFinishing())) {
            at--;
        }
        if (at < 0 || !(mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP && at == stack.size() - 1)) {
            return false;
        }
        Screen screen = stack.get(at);
        if (!top().stopped) {
            top().controller.pause();
        }
        if (screen.stopped) {
            screen.controller.restart();
        }
        screen.controller.newIntent(intent).resume();
        screen.stopped = false;
        while (stack.size() > at + 1) {
            Screen above = stack.remove(stack.size() - 1);
            if (!above.stopped) {
                above.controller.stop();
            }
            destroy(above);
        }
        return true;
    }

    /** Starts what the app started and closes what it finished, as the phone would. */
    private void follow() throws ClassNotFoundException, IOException {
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
            // as a phone does: the finishing screen pauses, the one below starts again, takes the result and resumes
            if (!screen.stopped) {
                screen.controller.pause();
            }
            if (wasTop && below != null) {
                below.controller.restart();
                if (screen.requestCode >= 0) {
                    ShadowActivity finished = shadowOf(screen.controller.get());
                    shadowOf(below.controller.get()).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
                }
                below.controller.resume();
                below.stopped = false;
            }
            if (!screen.stopped) {
                screen.controller.stop();
            }
            destroy(screen);
        }
        if (open && stack.isEmpty()) {
            System.out.println("(the app closed)");
        }
    }

    /**
     * Destroys a screen as the phone does: the windows opened over it (its dialogs, popups, an in-app message)
     * close with it, and the receivers registered through it are dropped.
     */
    private static void destroy(Screen screen) {
        List<View> windows = windows(screen.controller.get(), false);
        screen.controller.destroy();
        for (View window : windows) {
            if (WindowManagerGlobal.getInstance().getWindowViews().contains(window)) {
                WindowManagerGlobal.getInstance().removeView(window, true);
            }
        }
        java.util.Set<android.content.BroadcastReceiver> dropped = new java.util.HashSet<>();
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.context == screen.controller.get().getBaseContext() && dropped.add(receiver.broadcastReceiver)) {
                RuntimeEnvironment.getApplication().unregisterReceiver(receiver.broadcastReceiver);
            }
        }
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The phone's home key, then the app's icon after MS milliseconds: the top screen stops and comes back. */
    private void background(long millis) throws Exception {
        Screen screen = top();
        if (screen == null) {
            return;
        }
        screen.controller.pause().stop();
        System.out.println("(the app is in the background)");
        pass(millis);
        screen.controller.restart().resume();
    }

    // ---- Bluetooth ----

    /** Beacons in range, by address; the phone's scanner reports each to every running scan. */
    private final Map<String, ScanResult> beacons = new LinkedHashMap<>();

    private static BluetoothAdapter bluetooth() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** "beacon MAC [RSSI]": a beacon named JWM-xx (its address's last byte) is in range from now on, at that signal. */
    private void beacon(String mac, int rssi) {
        BluetoothDevice device = bluetooth().getRemoteDevice(mac);
        shadowOf(device).setName("JWM-" + mac.substring(15));
        beacons.put(mac, new ScanResult(device, null, rssi, 0));
        System.out.println("(beacon " + device.getName() + " " + mac + " in range at " + rssi + " dBm)");
    }

    /** The beacons' adverts reach the scans that run. */
    private void advertise() {
        for (ScanCallback scan : new ArrayList<>(shadowOf(bluetooth().getBluetoothLeScanner()).getScanCallbacks())) {
            for (ScanResult beacon : beacons.values()) {
                scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, beacon);
            }
        }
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
        // the phone reports the app's task with the screen on top, or none when the app is closed
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        if (!stack.isEmpty()) {
            task.baseActivity = stack.get(0).controller.get().getComponentName();
            task.topActivity = top().controller.get().getComponentName();
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(stack.isEmpty() ? Collections.emptyList() : Collections.singletonList(task));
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
        advertise();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        follow();
        // the screen is drawn, as a phone's is each frame: a sliding page or a scroll moves on only as it is drawn
        if (!stack.isEmpty()) {
            draw();
        }
    }

    // ---- the screen ----

    private static LayoutParams params(View window) {
        return (LayoutParams) window.getLayoutParams();
    }

    private static boolean popup(View window) {
        return params(window).type >= LayoutParams.FIRST_SUB_WINDOW && params(window).type <= LayoutParams.LAST_SUB_WINDOW;
    }

    /**
     * A screen's windows, bottom to top as the phone's window manager stacks them: its own, then the others opened
     * over it (its dialogs, an in-app message; over the top screen also those of no screen), each in the order they
     * opened and with its popups right above it. The top screen's shown ones only: a screen under another is hidden.
     */
    private static List<View> windows(Activity activity, boolean top) {
        View screen = activity.getWindow().getDecorView();
        List<View> windows = new ArrayList<>(Collections.singletonList(screen));
        for (android.os.IBinder token : top ? Arrays.asList(params(screen).token, null) : Collections.singletonList(params(screen).token)) {
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (window != screen && !popup(window) && params(window).token == token) {
                    windows.add(window);
                }
            }
        }
        for (int i = 0; i < windows.size(); i++) {
            int above = i + 1;
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (popup(window) && params(window).token != null && params(window).token == windows.get(i).getWindowToken()) {
                    windows.add(above++, window);
                }
            }
        }
        windows.removeIf(window -> top && window.getVisibility() != View.VISIBLE);
        return windows;
    }

    private List<View> windows() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("the app is closed");
        }
        return windows(top().controller.get(), true);
    }

    /**
     * The views the finger reaches, the topmost window's first: that window's, and those under it as long as the
     * windows above let touches outside them through (not touch-modal: a banner, a popup that takes no focus).
     */
    private List<View> reached() {
        List<View> windows = windows();
        List<View> views = new ArrayList<>();
        for (int i = windows.size() - 1; i >= 0; i--) {
            int flags = params(windows.get(i)).flags;
            if ((flags & LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
                collect(windows.get(i), views);
                if ((flags & (LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) {
                    break;
                }
            }
        }
        return views;
    }

    private void show() {
        if (stack.isEmpty()) {
            System.out.println("== (the phone's home screen: the app is closed; start opens it)");
            System.out.println();
            return;
        }
        if (weChat.inFront()) {
            System.out.println("== WeChat (a stand-in) over the app: " + weChat.describe());
            System.out.println();
            return;
        }
        System.out.println("== " + top().controller.get().getClass().getName());
        List<View> windows = windows();
        for (View window : windows) {
            if (window != windows.get(0)) {
                System.out.println(popup(window) ? "-- popup" : window.getClass() == windows.get(0).getClass() ? "-- dialog" : "-- window");
            }
            print(window);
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
        if (view instanceof NumberPicker) {
            NumberPicker wheel = (NumberPicker) view;
            System.out.println("  wheel  NumberPicker  \"" + wheel.getValue() + "\"  (" + wheel.getMinValue() + "-" + wheel.getMaxValue() + ")");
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

    /** The visible view with this id name, else with this text or hint, else containing it, in the windows the finger reaches (the topmost first); KEY#N is the Nth such view. */
    private View find(String key) {
        Matcher numbered = Pattern.compile("(.+)#(\\d+)").matcher(key);
        int skip = numbered.matches() ? Integer.parseInt(numbered.group(2)) - 1 : 0;
        String name = numbered.matches() ? numbered.group(1) : key;
        List<View> views = reached();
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

    /** "wheel N VALUE": a finger turns the Nth wheel of the window it is on to VALUE, and the wheel reports the change. */
    private void turn(int n, int value) throws ReflectiveOperationException {
        List<View> views = reached();
        for (View view : views) {
            if (view instanceof NumberPicker && --n == 0) {
                NumberPicker wheel = (NumberPicker) view;
                int old = wheel.getValue();
                wheel.setValue(value);
                java.lang.reflect.Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
                listener.setAccessible(true);
                if (listener.get(wheel) != null && old != wheel.getValue()) {
                    ((NumberPicker.OnValueChangeListener) listener.get(wheel)).onValueChange(wheel, old, wheel.getValue());
                }
                return;
            }
        }
        throw new IllegalArgumentException("no wheel " + n);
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
     * A finger's tap on the view's centre (touch), scrolled into sight first as the finger would: what takes touches
     * there acts, as on the phone (an enabled, clickable view or its clickable parent; a list or grid row the list
     * clicks as an item, unless the row takes clicks itself; a view that takes no clicks, a drawing pad, gets a dot).
     */
    private static void tap(View target) {
        target.requestRectangleOnScreen(new android.graphics.Rect(0, 0, target.getWidth(), target.getHeight()), true);
        touch(target, 0, 0, 0);
    }

    /**
     * A finger on the view's centre, dispatched through its window as the phone does: down, held for holdMs (a
     * long press fires after its timeout), moved dx pixels sideways (a swipe) or dy up or down (a scroll: it stops
     * before it lifts, so the list stays where it was dragged to) in ten steps, then up.
     */
    private static void touch(View target, float dx, float dy, long holdMs) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = target.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (dy != 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    // ---- web pages: the host draws no HTML; the links of a stand-in page are read from its source ----

    private static final Pattern LINK = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>");
    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>");
    private static final okhttp3.OkHttpClient PAGES = new okhttp3.OkHttpClient();

    /** The links of the page a web view shows, text to address. */
    public static Map<String, String> links(WebView web) {
        Map<String, String> links = new LinkedHashMap<>();
        Matcher link = LINK.matcher(source(shadowOf(web).getLastLoadedUrl()));
        while (link.find()) {
            links.put(link.group(2), link.group(1).replace("&amp;", "&"));
        }
        return links;
    }

    /** The source of the page at this address ("" when it is not a web address or can't be read). */
    private static String source(String url) {
        if (url == null || !url.startsWith("http")) {
            return "";
        }
        // Read as the app's requests go: through the server setting, whatever host the address names.
        okhttp3.Request request = com.eldelia.basemodellibrary.okhttp.CommonOkHttpClient.redirect(new okhttp3.Request.Builder().url(url.trim()).build());
        try (okhttp3.Response page = PAGES.newCall(request).execute()) {
            if (!page.isSuccessful()) {
                throw new IOException("HTTP " + page.code());
            }
            return page.body().string();
        } catch (IOException | IllegalArgumentException e) {
            System.out.println("(page not read: " + e + ")");
            return "";
        }
    }

    /**
     * The phone's web view: a page it loads starts, its title goes to the app's chrome client, and it finishes; the
     * app's client hears the start and the finish, and the chrome client the progress, 10 at the start and 100 once
     * the page is read, as a phone's do. A javascript: address runs on the page shown, which stays (the host runs no
     * scripts).
     */
    @Implements(WebView.class)
    public static class PhoneWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            if (url.startsWith("javascript:")) {
                return;
            }
            super.loadUrl(url, headers);
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                if (!url.equals(getLastLoadedUrl())) {
                    return;
                }
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageStarted((WebView) realView, url, null);
                }
                if (getWebChromeClient() != null) {
                    getWebChromeClient().onProgressChanged((WebView) realView, 10);
                }
                Matcher title = TITLE.matcher(source(url));
                if (title.find() && getWebChromeClient() != null) {
                    getWebChromeClient().onReceivedTitle((WebView) realView, title.group(1));
                }
                if (getWebChromeClient() != null) {
                    getWebChromeClient().onProgressChanged((WebView) realView, 100);
                }
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageFinished((WebView) realView, url);
                }
            });
        }
    }

    /** Follows the link with this text on a shown page, as the web view would: its client first. */
    private boolean tapLink(String text) {
        List<View> views = reached();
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

    /**
     * The back key's down and up, to the focused window as the phone sends them: the topmost that takes focus (a
     * dialog or a focusable popup first), else the screen, whose activity takes them through dispatchKeyEvent.
     */
    private void back() {
        if (stack.isEmpty()) {
            return;
        }
        View focused = null;
        for (View window : windows()) {
            if ((params(window).flags & LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                focused = window;
            }
        }
        long down = SystemClock.uptimeMillis();
        focused.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        focused.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /**
     * Draws every window shown, bottom to top, where the window manager puts it: by its gravity and offset on the
     * screen (a popup: in the window it belongs to), at its alpha; the topmost window that dims what is under it dims it.
     */
    private Bitmap draw() {
        List<View> windows = windows();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, windows.get(0).getWidth()), Math.max(1, windows.get(0).getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View dims = null;
        for (View window : windows) {
            dims = (params(window).flags & LayoutParams.FLAG_DIM_BEHIND) != 0 ? window : dims;
        }
        Map<android.os.IBinder, android.graphics.Rect> frames = new java.util.HashMap<>();
        for (View window : windows) {
            LayoutParams params = params(window);
            android.graphics.Rect frame = new android.graphics.Rect();
            android.view.Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), popup(window) && frames.containsKey(params.token)
                    ? frames.get(params.token) : new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, frame);
            frames.put(window.getWindowToken(), frame);
            if (window == dims) {
                canvas.drawColor(android.graphics.Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            canvas.saveLayerAlpha(null, (int) (params.alpha * 255));
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private void png(String path) throws Exception {
        Bitmap bitmap = draw();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(path).getAbsolutePath());
    }
}
