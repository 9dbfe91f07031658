/*
 * The start: plays the Android system under Robolectric. It starts the stand-in server (which points
 * the JVM proxy settings at itself), registers a test account, launches the manifest's launcher
 * activity, follows each activity the app starts, prints each screen's visible text and writes a PNG
 * of it under target/screens/. Its name keeps it out of `mvn test`; run it with
 *   mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * Settings (system properties): start.phone, start.password (the test account), start.idle (seconds
 * a screen may stay before the start stops following, default 8).
 */
package com.mitano.ehealth.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final int MAX_SCREENS = 30;
    private static String lastToast;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer server = StandInServer.start();
        String phone = System.getProperty("start.phone", "13800000000");
        String password = System.getProperty("start.password", "abc12345");
        server.addUser(phone, password);
        System.out.println("[start] test account " + phone + " / " + password);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static void follow(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long idle = Long.parseLong(System.getProperty("start.idle", "8")) * 1000;
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] " + e.getMessage() + " is not in the build yet (pom.xml excludes)");
                return;
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
            // Time runs on the main looper as it does on a device, until the app starts another screen.
            for (long waited = 0; intent == null && waited < idle; waited += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                intent = shadowOf(app).getNextStartedActivity();
            }
            show(screen, activity);
        }
    }

    /** Prints the screen's visible text (and a dialog or toast over it) and writes its PNG. */
    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        File png = new File("target/screens", String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        System.out.println("[start] screen " + screen + ": " + activity.getClass().getName() + " -> " + png);
        StringBuilder text = new StringBuilder();
        collect(root, text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("  [dialog]\n");
            collect(dialog.getWindow().getDecorView(), text);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            text.append("  [toast] ").append(toast).append('\n');
        }
        lastToast = toast;
        System.out.print(text);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            png.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) text.append("  ").append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
        }
    }
}
