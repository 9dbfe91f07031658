/*
 * The start: plays the Android system under Robolectric. It starts the stand-in server (which points
 * the JVM proxy settings at itself), registers a test account, launches the manifest's launcher
 * activity, follows each activity the app starts, prints each screen's visible text and writes a PNG
 * of it under target/screens/; on MainActivity it also shows each of the four pages and the slide menu. Its name keeps it out of `mvn test`; run it with
 *   mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * Settings (system properties): start.phone, start.password (the test account), start.idle (seconds
 * a screen may stay before the start stops following, default 8), start.version (the latest version
 * the stand-in offers, default the app's own).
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.mitano.ehealth.BuildConfig;
import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.MainActivity;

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
        server.store.release.version = System.getProperty("start.version", BuildConfig.VERSION_NAME);
        server.store.release.downloadUrl = "http://203.0.113.10/download/ehealth.apk";
        for (String position : new String[]{"assess_top", "service_top"}) {
            List<Store.Banner> banners = new ArrayList<Store.Banner>();
            for (int i = 1; i <= 2; i++) {
                Store.Banner banner = new Store.Banner();
                banner.imageUrl = "http://203.0.113.10/images/" + position + i + ".png";
                banner.linkUrl = "http://ehealth.example/assess/baike.html";
                banners.add(banner);
            }
            server.store.banners.put(position, banners);
        }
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
                System.out.println("[start] " + e.getMessage() + " is not in the build");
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
            show(screen, activity, "", activity.getWindow().getDecorView());
            if (activity instanceof MainActivity) pages(screen, (MainActivity) activity);
        }
    }

    /** Main's four pages through its tab buttons, then the slide menu opened. */
    private static void pages(int screen, MainActivity main) throws Exception {
        int[] tabs = {R.id.tab_01, R.id.tab_02, R.id.tab_03, R.id.tab_04};
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle(main.getWindow().getDecorView());
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            show(screen, main, "-page" + (i + 1), page.getView());
        }
        main.openSlideMenu();
        settle(main.getWindow().getDecorView());
        show(screen, main, "-menu", main.frameLayout);
    }

    /** Lets a second of time pass, drawing the screen as frames do so that animations (the drawer) advance. */
    private static void settle(View root) throws InterruptedException {
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            root.draw(frame);
        }
    }

    /** Prints the visible text of part of the screen (and a dialog or toast over it) and writes the screen's PNG. */
    private static void show(int screen, Activity activity, String name, View part) throws Exception {
        View root = activity.getWindow().getDecorView();
        File png = new File("target/screens", String.format("%02d-%s%s.png", screen, activity.getClass().getSimpleName(), name));
        System.out.println("[start] screen " + screen + name + ": " + activity.getClass().getName() + " -> " + png);
        StringBuilder text = new StringBuilder();
        collect(part, text);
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
        if (view == null || !view.isShown()) return;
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
