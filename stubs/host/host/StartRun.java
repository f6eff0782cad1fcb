// Stand-in for the Android device and its launcher: starts the app under Robolectric as a launcher
// does, with the stand-in web server up, and does the host's part only: it starts the activities and
// services the app asks for, delivers results, answers permission requests as a user would, runs the
// app's own timers, performs the clicks and typing it is told, and saves a PNG of each screen.
package host;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Options (system properties, all optional):
 * start.activity  activity to open instead of the launcher's, e.g. activities.MainActivity
 * start.extras    its intent extras, key=value;key=int:3;key=bool:true
 * start.prefs     default preferences set before the start, key=value;... (true/false, numbers, text)
 * start.files     files put on the device's shared storage before the start, keeping their dates:
 *                 folder=file,file;... (folder relative to the shared storage's root)
 * start.steps     what the user does, in order, each once its view is on screen, separated by ';':
 *                 id (click), id=text (type), id=text! (type and submit), text:Label (click the view
 *                 showing Label), long:id, item:N@id (click row N of a list), longitem:N@id, back, wait:ms,
 *                 scroll:id (scroll a list down by its height), swipe:id (swipe leftwards across the view),
 *                 pick:F (answer the app's request to pick a file with F: a file, or a colour name
 *                 for a solid image of that colour)
 * start.deny      true: permission requests are denied instead of granted
 * start.qualifiers the device's resource qualifiers, e.g. land (a phone held sideways)
 * start.seconds   how long the app runs once the steps are done (app time, default 10)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<Object> answered = new ArrayList<>();
    private int shots;
    private String lastToast;
    private Bitmap frame;
    private ShadowActivity.IntentForResult pick;

    @Test
    public void run() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (String[] kv : pairs(System.getProperty("start.prefs", ""))) {
            if (kv[1].equals("true") || kv[1].equals("false")) prefs.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
            else if (kv[1].matches("-?\\d+")) prefs.putInt(kv[0], Integer.parseInt(kv[1]));
            else prefs.putString(kv[0], kv[1]);
        }
        prefs.commit();
        if (!System.getProperty("start.qualifiers", "").isEmpty()) RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers"));
        // As on a device, the public folders (Pictures ...) lie in the shared storage's root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (String[] kv : pairs(System.getProperty("start.files", ""))) {
            File dir = new File(Environment.getExternalStorageDirectory(), kv[0]);
            dir.mkdirs();
            for (String f : kv[1].split(",")) Files.copy(new File(f).toPath(), new File(dir, new File(f).getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        }
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = System.getProperty("start.activity", "");
        if (!name.isEmpty()) {
            start = new Intent().setClassName(app, name.startsWith(app.getPackageName()) ? name : app.getPackageName() + "." + name);
        }
        for (String[] kv : pairs(System.getProperty("start.extras", ""))) {
            if (kv[1].startsWith("int:")) start.putExtra(kv[0], Integer.parseInt(kv[1].substring(4)));
            else if (kv[1].startsWith("bool:")) start.putExtra(kv[0], Boolean.parseBoolean(kv[1].substring(5)));
            else start.putExtra(kv[0], kv[1]);
        }
        // The device runs with animations off (animator duration scale 0), as test devices do: under
        // Robolectric, a spinner drawn while it animates moves the clock on by seconds.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        launch(start);
        ArrayDeque<String> steps = new ArrayDeque<>();
        for (String s : System.getProperty("start.steps", "").split(";")) if (!s.trim().isEmpty()) steps.add(s.trim());
        long quietUntil = 0, stepWait = 0;
        for (long t = 0; !stack.isEmpty(); t += 100) {
            tick();
            if (!steps.isEmpty()) {
                if (t >= stepWait && step(steps.peek())) {
                    System.out.println("STEP " + steps.poll());
                    stepWait = t + 1500;
                    quietUntil = 0;
                } else if (t - stepWait > 60000) {
                    throw new AssertionError("step not possible on " + top().getClass().getSimpleName() + ": " + steps.peek());
                }
            } else if (quietUntil == 0) {
                quietUntil = t + 1000L * Integer.parseInt(System.getProperty("start.seconds", "10"));
            } else if (t > quietUntil) {
                break;
            }
        }
        if (!stack.isEmpty()) shoot();
        System.out.println("END on " + (stack.isEmpty() ? "no screen (the app closed)" : top().getClass().getName()));
    }

    /** 100 ms of app time: the main looper runs, worker threads get real time, and the host answers. */
    private void tick() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(30);
        Application app = RuntimeEnvironment.getApplication();
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("TOAST " + (lastToast = toast));
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Service s = Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().get();
            s.onStartCommand(service, 0, 1);
            System.out.println("SERVICE " + service.getComponent().getShortClassName());
        }
        if (stack.isEmpty()) return;
        Activity top = top();
        frame();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request != null && !answered.contains(request)) {
            answered.add(request);
            boolean deny = Boolean.getBoolean("start.deny");
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
            if (deny) shadowOf(app).denyPermissions(request.requestedPermissions);
            else shadowOf(app).grantPermissions(request.requestedPermissions);
            System.out.println((deny ? "DENY " : "GRANT ") + Arrays.toString(request.requestedPermissions));
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        shadowOf(app).getNextStartedActivity();
        if (next != null && next.intent.getComponent() == null && next.intent.getPackage() == null) System.out.println("INTENT " + describe(next.intent));
        if (next != null && next.intent.getComponent() == null) pick = next;
        if (next != null && next.intent.getComponent() != null) {
            if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                    if (c.get().getClass().getName().equals(next.intent.getComponent().getClassName())) {
                        while (stack.peek() != c) stack.pop().pause().stop().destroy();
                        stack.pop().pause().stop().destroy();
                        break;
                    }
                }
            }
            if (!stack.isEmpty() && !top().isFinishing()) stack.peek().pause().stop();
            launch(next.intent);
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            Activity done = stack.pop().pause().stop().destroy().get();
            if (stack.isEmpty()) return;
            Activity back = top();
            shadowOf(back).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            stack.peek().restart().resume().visible().windowFocusChanged(true);
            settle();
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
        System.out.println("SCREEN " + cls.getSimpleName());
        settle();
    }

    /** Lets the new screen draw itself, then saves it. */
    private void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            if (!stack.isEmpty()) frame();
        }
        if (!stack.isEmpty() && !top().isFinishing()) shoot();
    }

    /** The display draws a frame, so drawables that animate from their first draw (cross-fades) run. */
    private void frame() {
        View decor = top().getWindow().getDecorView();
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = decor.getWidth() > 0 && decor.getHeight() > 0 ? Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888) : null;
        }
        if (frame != null) decor.draw(new Canvas(frame));
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void shoot() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = String.format("%02d-%s", ++shots, top().getClass().getSimpleName());
        save(top().getWindow().getDecorView(), new File(dir, name + ".png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) save(dialog.getWindow().getDecorView(), new File(dir, name + "-dialog.png"));
    }

    private static void save(View view, File file) throws Exception {
        int w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + file);
    }

    /** Performs one step if its view is on screen now. */
    private boolean step(String step) throws Exception {
        if (step.equals("back")) {
            // The back key, as the device sends it: an open action mode takes it first.
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        }
        if (step.startsWith("pick:")) {
            if (pick == null) return false;
            File file = new File(step.substring(5));
            if (!file.exists()) {
                file = new File("target", "picked-" + step.substring(5) + ".png");
                Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                image.eraseColor(Color.parseColor(step.substring(5)));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    image.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            shadowOf(top()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file.getAbsoluteFile())));
            pick = null;
            return true;
        }
        if (step.startsWith("wait:")) {
            for (long t = 0; t < Long.parseLong(step.substring(5)); t += 100) tick();
            return true;
        }
        if (step.startsWith("text:")) {
            View v = findText(step.substring(5));
            // A row of a list (a suggestion drop-down, say) is clicked through its list.
            if (v != null && v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                return list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
            return v != null && v.performClick();
        }
        if (step.startsWith("item:") || step.startsWith("longitem:")) {
            String[] parts = step.substring(step.indexOf(':') + 1).split("@");
            View list = find(parts[1]);
            if (!(list instanceof RecyclerView)) return list != null && list instanceof android.widget.AdapterView
                    && ((android.widget.AdapterView<?>) list).performItemClick(((ViewGroup) list).getChildAt(Integer.parseInt(parts[0])), Integer.parseInt(parts[0]), 0);
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(Integer.parseInt(parts[0]));
            if (holder == null) return false;
            return step.startsWith("long") ? holder.itemView.performLongClick() : holder.itemView.performClick();
        }
        if (step.startsWith("scroll:")) {
            View v = find(step.substring(7));
            if (v == null || !v.isShown()) return false;
            v.scrollBy(0, v.getHeight());
            return true;
        }
        if (step.startsWith("swipe:")) {
            View v = find(step.substring(6));
            if (v == null || !v.isShown()) return false;
            long t0 = SystemClock.uptimeMillis();
            float y = v.getHeight() / 2f, from = v.getWidth() * 0.9f, to = v.getWidth() * 0.1f;
            v.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, from, y, 0));
            for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 220, MotionEvent.ACTION_UP, to, y, 0));
            return true;
        }
        if (step.startsWith("long:")) {
            View v = find(step.substring(5));
            return v != null && v.performLongClick();
        }
        int eq = step.indexOf('=');
        View v = find(eq < 0 ? step : step.substring(0, eq));
        if (v == null || !v.isShown()) return false;
        if (eq < 0) return v.performClick();
        String text = step.substring(eq + 1);
        boolean submit = text.endsWith("!");
        if (submit) text = text.substring(0, text.length() - 1);
        if (v instanceof SearchView) {
            // The user taps the search box first, so its text field has the focus.
            v.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
            ((SearchView) v).setQuery(text, submit);
        } else {
            ((EditText) v).setText(text);
            if (submit) ((EditText) v).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        return true;
    }

    private View find(String idName) {
        for (View root : roots()) {
            for (String pkg : new String[]{root.getContext().getPackageName(), "android"}) {
                int id = root.getResources().getIdentifier(idName, "id", pkg);
                // The one on screen first (a pager also holds the pages beside the shown one).
                View v = id == 0 ? null : shown(root, id);
                if (v == null && id != 0) v = root.findViewById(id);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static View shown(View v, int id) {
        if (v.getId() == id && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private View findText(String text) {
        for (View root : roots()) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return clickable(v);
        }
        return null;
    }

    private static View clickable(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p.isClickable() || p.getParent() instanceof android.widget.AdapterView) return p;
        return v;
    }

    /** The windows on screen, the topmost first: the latest popup, the latest dialog, the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** An intent the host has no screen for (a chooser, a system screen), with its extras. */
    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(intent.toString());
        if (intent.getExtras() != null) for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            out.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
        }
        return out.toString();
    }

    private static List<String[]> pairs(String spec) {
        List<String[]> out = new ArrayList<>();
        for (String s : spec.split(";")) if (s.contains("=")) out.add(new String[]{s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1)});
        return out;
    }
}
