/*
 * Exercises registration, password reset, settings, profile editing and the bean service's profile
 * save under Robolectric. Each job is driven through the screens a user would pass, and both the
 * views and the user record in the StandInServer's store are checked. A screen is opened by
 * clicking and then building the activity from the intent the click started. Pickers and the
 * camera are played out by feeding results back through shadows, and every asynchronous wait goes
 * through MainLooper.await. The server is started once for the class, so each test uses its own
 * phone number; each test begins logged out, with ButterKnife clicks enabled.
 */
package com.mitano.ehealth.activity;

import static com.mitano.ehealth.MainLooper.await;
import com.mitano.ehealth.LogIn;
import com.mitano.ehealth.ButterKnifeClicks;
import org.junit.Rule;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitano.androidim.client.IMClient;
import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.host.Account;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.host.Store;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.modelservice.BeanService;
import com.mitano.ehealth.modelservice.bean.BaseResult;
import com.mitano.ehealth.modelservice.commitBean.ModifyPersonRecord;
import com.mitano.ehealth.utils.Constants;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.widget.loopView.LoopView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import okhttp3.Call;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, each from the screen the program reaches it by, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final ButterKnifeClicks clicks = new ButterKnifeClicks();
    /**
     * Kept so that tests can add users, read records through server.store and count the requests
     * in server.received.
     */
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void loggedOut() {
        // Clears any session left by an earlier test, so log-in and registration start from
        // nothing.
        SessionManager.getInstance().logoutUser();
    }

    @Test
    public void registersWithAnSmsCodeThenSetsUpTheProfile() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        RegisterActivity register = open(login, R.id.login_register, RegisterActivity.class);
        type(register, R.id.username, "13900000011");
        // The code request must succeed before the code is typed; Account.smsCode supplies the
        // code the server holds for that phone.
        click(register, R.id.get_code);
        awaitToast("发送成功");
        type(register, R.id.pwd, "abc12345");
        type(register, R.id.code, Account.smsCode("13900000011"));
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        click(register, R.id.register);
        // Registration answers asynchronously, so the next screen is awaited instead of being read
        // straight after the click.
        final Intent next = awaitStarted(register);
        assertEquals(EditUserdataActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        Store.User user = server.store.byPhone("13900000011");
        // The session the server gave the new user is the one saved in SPUtils.
        assertEquals(user.session, SPUtils.getString("session", ""));

        // Each picker pauses the profile screen, as it does on a phone; the save still carries the session.
        ActivityController<EditUserdataActivity> controller = Robolectric.buildActivity(EditUserdataActivity.class, next).setup();
        final EditUserdataActivity edit = controller.get();
        type(edit, R.id.nickname, "小红");
        controller.pause();
        click(edit, R.id.ll_sex);
        // Rows moved on each wheel: sex 1 row (shown as 女 below), height and weight 0 rows, so
        // they keep 170 and 60, and birthday's year -3 rows.
        pick(edit, OptionsActivity.class, R.id.options, 1);
        click(edit, R.id.ll_height);
        pick(edit, OptionsActivity.class, R.id.options, 0);
        click(edit, R.id.ll_weight);
        pick(edit, OptionsActivity.class, R.id.options, 0);
        click(edit, R.id.ll_birthday);
        pick(edit, OptionsBirthdayActivity.class, R.id.year, -3);
        byte[] photo = takePhoto(edit, R.id.rl_img);
        controller.resume();
        assertEquals("女", text(edit, R.id.sex));
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -3);
        // Built from today's date in the default time zone: the expected birthday is today's month
        // and day, three years back.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(birthday.getTime());
        assertEquals(day, text(edit, R.id.birthday));
        click(edit, R.id.next_btn);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals("FEMALE", user.gender);
        assertEquals(170, user.height, 0);
        assertEquals(60, user.weight, 0);
        assertEquals(day, user.birthday);
        assertArrayEquals(photo, read(user.iconPath));
        // After the profile save the local session is empty, so the user has to log in again
        // below.
        assertEquals("", SPUtils.getString("session", ""));

        // The new account logs in: the slide menu's name and avatar, then its profile screen, show what was saved.
        logIn("13900000011", "abc12345");
        // Log-in writes the profile's name and avatar URL to SPUtils under Constants.USER_NAME and
        // Constants.USER_HEAD.
        assertEquals("小红", SPUtils.getString(Constants.USER_NAME, ""));
        assertEquals(user.iconPath, SPUtils.getString(Constants.USER_HEAD, ""));
        UserdataActivity userdata = openProfile();
        assertEquals("小红", text(userdata, R.id.nickname));
        assertEquals("女", text(userdata, R.id.sex));
        assertEquals(day, text(userdata, R.id.person_birthday));
        assertEquals("170", text(userdata, R.id.height));
        assertEquals("60", text(userdata, R.id.weight));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        // addUser puts a ready account in the server's store, so this test skips registration.
        server.addUser("13900000012", "abc12345");
        final ResetPasswordActivity reset = open(LoginActivity.class, R.id.login_forget, ResetPasswordActivity.class);
        type(reset, R.id.username, "13900000012");
        click(reset, R.id.get_code);
        awaitToast("发送成功");
        type(reset, R.id.code, Account.smsCode("13900000012"));
        // next_setup moves the same screen from the code step on to the new-password step.
        click(reset, R.id.next_setup);
        type(reset, R.id.pwd, "xyz98765");
        click(reset, R.id.submit);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return reset.isFinishing();
            }
        });
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The old password must now be refused and the login screen must stay open.
        LoginActivity old = fillLogIn("13900000012", "abc12345");
        awaitToast("密码错误");
        assertFalse(old.isFinishing());
        logIn("13900000012", "xyz98765");
    }

    @Test
    public void settingsChangePasswordShowAndClearCacheAboutAndLogOut() throws Exception {
        server.addUser("13900000013", "abc12345");
        logIn("13900000013", "abc12345");
        final Store.User user = server.store.byPhone("13900000013");
        // 2048 bytes in the cache dir show as 2.00KB; the file is written before SettingActivity
        // is set up, because the size is already shown when setupActivity returns.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached"))) {
            out.write(new byte[2048]);
        }
        final SettingActivity shown = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("2.00KB", text(shown, R.id.cache_size));
        click(shown, R.id.clear_cache);
        // Clearing may finish later, so the size is polled until it reads 0B.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "0B".equals(text(shown, R.id.cache_size));
            }
        });

        // Only the new password is typed; afterwards the server holds it and the saved session is
        // unchanged.
        final ResetPwdActivity change = open(shown, R.id.reset_pwd, ResetPwdActivity.class);
        type(change, R.id.pwd, "new12345");
        click(change, R.id.submit);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return change.isFinishing();
            }
        });
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new12345", user.password);
        assertEquals(user.session, SPUtils.getString("session", ""));

        AboutActivity about = open(shown, R.id.about_us, AboutActivity.class);
        assertTrue(text(about, R.id.activity_about_version_tv).startsWith("版本 "));

        // Log-out is tried only once the IM client is connected, so the final wait sees the client
        // go from connected to disconnected.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return IMClient.isConnect();
            }
        });
        click(shown, R.id.logout);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shown.isFinishing();
            }
        });
        assertEquals(-2, shadowOf(shown).getResultCode());
        // Log-out clears the session both on the server and in SPUtils, and SessionManager then
        // reports logged out.
        assertNull(user.session);
        assertEquals("", SPUtils.getString("session", ""));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !IMClient.isConnect();
            }
        });
    }

    @Test
    public void ownProfileIsEditedWithAnAvatarAndReadBack() throws Exception {
        server.addUser("13900000014", "abc12345");
        logIn("13900000014", "abc12345");
        Store.User user = server.store.byPhone("13900000014");
        final UserdataActivity userdata = openProfile();
        // A user made by addUser shows 男 and a height of 170 before any edit.
        assertEquals("男", text(userdata, R.id.sex));
        assertEquals("170", text(userdata, R.id.height));
        type(userdata, R.id.nickname, "老王");
        click(userdata, R.id.ll_height);
        // The height wheel moves 3 rows from 170, one per row, giving 173; this is checked on the
        // server and after reopening.
        pick(userdata, OptionsActivity.class, R.id.options, 3);
        byte[] photo = takePhoto(userdata, R.id.rl_headimg);
        click(userdata, R.id.submit);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return userdata.isFinishing();
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The nickname saved under userName in SPUtils follows the edit.
        assertEquals("老王", SPUtils.getString("userName", ""));
        assertEquals(173, user.height, 0);
        assertArrayEquals(photo, read(user.iconPath));

        // A fresh profile screen loads the values again and must show the edits.
        UserdataActivity again = openProfile();
        assertEquals("老王", text(again, R.id.nickname));
        assertEquals("173", text(again, R.id.height));
    }

    @Test
    public void aCancelledCameraKeepsTheAvatar() throws Exception {
        server.addUser("13900000017", "abc12345");
        logIn("13900000017", "abc12345");
        Store.User user = server.store.byPhone("13900000017");
        String avatar = user.iconPath;
        final UserdataActivity userdata = openProfile();
        click(userdata, R.id.rl_headimg);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        // The camera returns RESULT_CANCELED, and after submit the icon path must still be the one
        // the account started with.
        shadowOf(userdata).receiveResult(shadowOf(userdata).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        click(userdata, R.id.submit);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return userdata.isFinishing();
            }
        });
        assertEquals(avatar, user.iconPath);
    }

    @Test
    public void theBeanServiceProfileSaveUploadsTheAvatar() throws Exception {
        server.addUser("13900000018", "abc12345");
        logIn("13900000018", "abc12345");
        Store.User user = server.store.byPhone("13900000018");
        // Calls BeanService.modifyUserInfo without any screen, with the logged-in user's session
        // and a file in the cache dir as the avatar.
        ModifyPersonRecord record = new ModifyPersonRecord();
        record.session = SPUtils.getString("session", "");
        record.name = "老李";
        record.gender = "W";
        record.height = "175";
        record.weight = "70";
        byte[] photo = "avatar photo".getBytes("UTF-8");
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(photo);
        }
        // A one-element array lets the anonymous callback hand its answer back to the test thread.
        final BaseResult[] answer = new BaseResult[1];
        BaseApplication.serviceFactory.getBeanService().modifyUserInfo(record, avatar, new BeanService.BaseResultCallback() {
            public void onError(Call call, Exception e) {
                throw new AssertionError(e);
            }

            public void onResponse(BaseResult response) {
                answer[0] = response;
            }
        });
        // Only the arrival of an answer is awaited; the answer itself is not read, the server's
        // record is checked instead.
        await(() -> answer[0] != null);
        assertEquals(175, user.height, 0);
        assertArrayEquals(photo, read(user.iconPath));
    }

    @Test
    public void registrationRefusesAWrongCodeAWeakPasswordAndATakenPhone() throws Exception {
        server.addUser("13900000015", "abc12345");
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.username, "13900000015");
        click(register, R.id.get_code);
        // 13900000015 already exists, so the code request for it is refused with a toast.
        awaitToast("该手机号已注册");

        type(register, R.id.username, "13900000016");
        click(register, R.id.get_code);
        awaitToast("发送成功");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        type(register, R.id.code, Account.smsCode("13900000016"));
        type(register, R.id.pwd, "abcdefgh");
        // The request count taken before the click shows that the letters-only password is refused
        // on the device: no request reaches the server.
        int requests = server.received.size();
        click(register, R.id.register);
        // No await, because the toast is already shown by the time the click handler returns.
        assertEquals("密码建议8-14位 字母和数字组合", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.received.size());

        type(register, R.id.pwd, "abc12345");
        // Picks a code sure to differ from the real one: 000000, unless that is the real code,
        // then 111111.
        type(register, R.id.code, "000000".equals(Account.smsCode("13900000016")) ? "111111" : "000000");
        click(register, R.id.register);
        awaitToast("验证码错误");
        // A refused code creates no account and leaves the screen open.
        assertNull(server.store.byPhone("13900000016"));
        assertFalse(register.isFinishing());
    }

    /** Logs in through LoginActivity and waits until it is done. */
    private static void logIn(String phone, String password) throws Exception {
        // LoginActivity finishes only after a successful log-in, so waiting for isFinishing waits
        // for the server's reply.
        final LoginActivity login = fillLogIn(phone, password);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    private static LoginActivity fillLogIn(String phone, String password) {
        // Resets toasts so that a wait after this attempt cannot match a toast left by an earlier
        // step.
        ShadowToast.reset();
        return LogIn.submit(phone, password);
    }

    /** UserdataActivity as the slide menu opens it, once the profile has loaded. */
    private static UserdataActivity openProfile() throws Exception {
        final UserdataActivity userdata = Robolectric.setupActivity(UserdataActivity.class);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The height field fills only once the profile has arrived, so an empty height
                // means it is not loaded yet.
                return !text(userdata, R.id.height).isEmpty();
            }
        });
        return userdata;
    }

    /** Starts `from`, clicks the view that opens `to` and starts that screen with the intent given. */
    private static <T extends Activity> T open(Class<? extends Activity> from, int id, Class<T> to) throws Exception {
        return open(Robolectric.setupActivity(from), id, to);
    }

    /**
     * The target is built from the very intent the click started, so any extras the caller added
     * reach it; the class check fails early if the click opened some other screen.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> to) throws Exception {
        click(from, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    /**
     * Runs the picker the caller just started: turns the wheel found in the container by the given
     * rows (a tap on that row), confirms, and hands the picker's result back to the caller.
     */
    private static void pick(Activity caller, Class<? extends Activity> picker, int wheel, int rows) throws Exception {
        // Takes the intent the caller started and checks it opens the expected picker; the
        // picker's answer is later handed back against this same request.
        Intent request = shadowOf(caller).getNextStartedActivity();
        assertEquals(picker.getName(), request.getComponent().getClassName());
        Activity options = Robolectric.buildActivity(picker, request).setup().get();
        if (rows != 0) {
            // Runs pending main-looper work first, so the wheel's height and width can be read.
            idle();
            View loop = ((ViewGroup) options.findViewById(wheel)).getChildAt(0);
            assertTrue(loop instanceof LoopView);
            // Taps the wheel's centre plus rows sevenths of its height, treating it as seven rows
            // tall: a 700 px wheel with rows 1 is tapped at y = 350 + 100 = 450, and a negative
            // count taps above the centre.
            float y = loop.getHeight() / 2f + rows * loop.getHeight() / 7f;
            long t = SystemClock.uptimeMillis();
            loop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, loop.getWidth() / 2f, y, 0));
            loop.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, loop.getWidth() / 2f, y, 0));
            // The wheel moves to the tapped row over time; ten 50 ms steps, 0.5 s in all, with the
            // looper run after each, let it settle before the confirm.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                idle();
            }
        }
        click(options, R.id.sure);
        assertTrue(options.isFinishing());
        // The picker's own result code and intent go back to the caller, as they would when the
        // picker finishes.
        shadowOf(caller).receiveResult(request, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
    }

    /** Chooses the camera in the avatar dialog, takes a photo, crops it; returns the cropped bytes. */
    private static byte[] takePhoto(Activity caller, int avatar) throws Exception {
        click(caller, avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        // Bytes are written to the path in each intent's EXTRA_OUTPUT before RESULT_OK is
        // returned, so the app finds them as the photo and then as the crop.
        Intent camera = shadowOf(caller).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        write(camera, "photo".getBytes("UTF-8"));
        shadowOf(caller).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        byte[] cropped = "cropped photo".getBytes("UTF-8");
        write(crop, cropped);
        shadowOf(caller).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Returns the cropped bytes, which the assertions compare with the file the server stored
        // as the icon.
        return cropped;
    }

    private static void write(Intent intent, byte[] bytes) throws Exception {
        // Only the URI's path is used, so it must name a local file.
        android.net.Uri uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
            out.write(bytes);
        }
    }

    /** The file at the URL, fetched through the stand-in as the app's image loader would. */
    private static byte[] read(String url) throws Exception {
        // An empty URL means no avatar was stored; the assert stops before any fetch is tried.
        assertNotEquals("", url);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap; ButterKnife's listeners take the next tap only once the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static Intent awaitStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the first one found is
                // kept in started instead of being asked for again on the next poll.
                if (started[0] == null) started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so the wait succeeds only while the expected
                // toast is still the most recent one.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void idle() {
        // Runs the tasks queued on the main looper without the test leaving its own thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
