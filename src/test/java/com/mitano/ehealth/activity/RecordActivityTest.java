/*
 * Tests the health-record screens from start to finish under Robolectric, against a StandInServer
 * started once for the class. Each test logs a new phone number in by writing the session and user
 * id into preferences. It then seeds or creates records, opens RecordActivity and the screens it
 * starts, and checks both what they display and which requests reach the server. Child activities
 * are built by hand from the intents their parent started, and their results are passed back
 * through finished, so the order is always: parent opens, child acts, parent receives. Checks that
 * depend on a server reply wait through await instead of a single looper idle.
 */
package com.mitano.ehealth.activity;

import static com.mitano.ehealth.MainLooper.await;
import com.mitano.ehealth.ButterKnifeClicks;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.host.Exchange;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.host.Store;
import com.mitano.ehealth.modelservice.bean.PhysicalSignMeasure;
import com.mitano.ehealth.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Rule
    public final ButterKnifeClicks clicks = new ButterKnifeClicks();
    /**
     * Shared by every test in the class, so each test logs in with its own phone number to keep
     * its records apart from the others'.
     */
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void historyPageOpensTheRecordsAndAReadingOpensItsScreen() throws Exception {
        Store.User user = logIn("13800000111");
        // Weight and name are set on the server's side; the height of 170 asserted below is not
        // set here, so it comes from the store's own user record.
        user.weight = 80;
        server.store.names.put(user.id, "张三");
        // The time is set to a whole minute so the row's minute-precision time text matches
        // exactly.
        Calendar at = Calendar.getInstance();
        at.set(2026, Calendar.MARCH, 2, 15, 30, 0);
        Store.Measure measure = measure(user, at.getTimeInMillis());
        // A label with id and labelTitle keys is attached to the measure, and the row is expected
        // to show its title in record_label1.
        Map<String, Object> label = new LinkedHashMap<String, Object>();
        label.put("id", 7);
        label.put("labelTitle", "饭后");
        measure.labelList.add(label);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_03).performClick();
        // Runs the work queued by the tab switch before medical_records_tv is looked up and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.medical_records_tv).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        // The record screen is built from the very intent MainActivity started, so any extras it
        // carried reach RecordActivity.
        final RecordActivity records = Robolectric.buildActivity(RecordActivity.class, next).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.record_listview);
        // The test takes a non-null adapter to mean the records reply has arrived.
        await(() -> list.getAdapter() != null);

        assertEquals("张三", text(records, R.id.user_name));
        assertEquals("170", text(records, R.id.user_height));
        assertEquals("80", text(records, R.id.user_weight));
        // BMI is weight over height in metres squared: 80 / (1.70 × 1.70) = 80 / 2.89 ≈ 27.68,
        // shown to two decimals, with the band text after it.
        assertEquals("27.68", text(records, R.id.bmi));
        assertEquals("/偏胖", text(records, R.id.des_bmi));
        // Child 0 of record_title_layout is the blood-pressure category, and its count reflects
        // this user's single measure.
        View bp = ((ViewGroup) records.findViewById(R.id.record_title_layout)).getChildAt(0);
        assertEquals("血压:", text(bp, R.id.situation_name));
        assertEquals("1", text(bp, R.id.count));
        // getView with a null convertView inflates a fresh row, so the row can be checked without
        // laying out the ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("128", text(row, R.id.hightPress));
        assertEquals("饭后", text(row, R.id.record_label1));
        // The expected format has two spaces between date and time, the same as yyyy/MM/dd  HH:mm
        // used in the paging test.
        assertEquals("2026/03/02  15:30", text(row, R.id.time));

        // Clicking the reading opens ModifyPhysicalActivity with a serialized PhysicalSignMeasure
        // whose measureProjectId is the store's measure id.
        list.performItemClick(row, 0, 0);
        next = shadowOf(records).getNextStartedActivity();
        assertEquals(ModifyPhysicalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(measure.id, ((PhysicalSignMeasure) next.getSerializableExtra("physicalSignMeasure")).measureProjectId);
        Activity modify = Robolectric.buildActivity(ModifyPhysicalActivity.class, next).setup().get();
        // Shows the heartRate of 72 that measure() puts on every seeded reading.
        assertEquals("72", text(modify, R.id.heart));
    }

    @Test
    public void pagesTenAtATimeNewestFirst() throws Exception {
        Store.User user = logIn("13800000112");
        // Twelve measures one minute apart: i = 0 is the oldest and i = 11 the newest.
        for (int i = 0; i < 12; i++) measure(user, 1700000000000L + i * 60000L);
        RecordActivity records = Robolectric.setupActivity(RecordActivity.class);
        final ListView list = (ListView) records.findViewById(R.id.record_listview);
        // The first page holds 10 of the 12, which fixes the page size at 10.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

        // Selecting position 9 brings the last loaded row into view. The test then fires the idle
        // scroll state itself through the listener the list already holds, which is what asks for
        // the next page.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        scrollListener(list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page brings only the remaining 2, for a total of 12.
        await(() -> list.getAdapter().getCount() == 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
        // Newest first: row 0 is i = 11, at 1700000000000 + 660000 ms, and row 11 is i = 0.
        assertEquals(format.format(1700000000000L + 11 * 60000L), text(list.getAdapter().getView(0, null, list), R.id.time));
        assertEquals(format.format(1700000000000L), text(list.getAdapter().getView(11, null, list), R.id.time));
    }

    @Test
    public void addsEditsAndDeletesARecordWithPhotos() throws Exception {
        logIn("13800000113");
        final RecordActivity records = Robolectric.setupActivity(RecordActivity.class);
        final ListView list = (ListView) records.findViewById(R.id.record_listview);
        // A new user has no records, so the empty-state view default_record shows once loading
        // finishes.
        await(() -> records.findViewById(R.id.default_record).getVisibility() == View.VISIBLE);

        // Add: title 影像, a photo from the camera and one from the gallery.
        records.findViewById(R.id.add_record).performClick();
        Intent opened = shadowOf(records).getNextStartedActivity();
        AddRecordNewActivity add = Robolectric.buildActivity(AddRecordNewActivity.class, opened).setup().get();
        // Position 1 of the title grid picks the 影像 title; it is counted later under child 2 of
        // record_title_layout.
        click(add, R.id.add_record_title_rl, 1);
        byte[] camera = "camera photo".getBytes("UTF-8");
        // On an empty photo grid, position 0 is the add tile, which opens the take-photo / album
        // dialog.
        click(add, R.id.add_record_rl, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent capture = shadowOf(add).getNextStartedActivityForResult().intent;
        // The camera would write into the EXTRA_OUTPUT file, so the test writes the bytes there
        // itself and returns RESULT_OK with no data intent.
        write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), camera);
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
        // With one photo in the grid, the add tile has moved to position 1.
        click(add, R.id.add_record_rl, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        File picked = new File(add.getCacheDir(), "picked.jpg");
        write(picked, "gallery photo".getBytes("UTF-8"));
        // The album reply instead names the picked file through the data Uri.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) add.findViewById(R.id.record_describe)).setText("胸片正常");
        add.findViewById(R.id.add_record_save).performClick();
        finished(records, add, opened);
        // The last addUserProfile request must be a multipart upload whose body carries the camera
        // bytes.
        Exchange upload = server.last("/healthapi/addUserProfile");
        assertTrue(upload.header("Content-Type").startsWith("multipart/form-data"));
        assertTrue(new String(upload.body, "UTF-8").contains("camera photo"));

        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View imaging = ((ViewGroup) records.findViewById(R.id.record_title_layout)).getChildAt(2);
        assertEquals("影像:", text(imaging, R.id.situation_name));
        assertEquals("1", text(imaging, R.id.count));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("胸片正常", text(row, R.id.custom_record_describe));
        // The first child of the row's custom area holds the photo slots. With two photos, slot 1
        // is visible and slot 2 is hidden.
        LinearLayout photos = (LinearLayout) ((ViewGroup) row.findViewById(R.id.custom)).getChildAt(0);
        assertEquals(View.VISIBLE, photos.getChildAt(1).getVisibility());
        assertEquals(View.GONE, photos.getChildAt(2).getVisibility());

        // The viewer loads the stand-in's copy of the first photo.
        photos.getChildAt(0).performClick();
        Intent show = shadowOf(records).getNextStartedActivity();
        // imglistjson carries the record's photo URLs, two here, one for each viewer page.
        final ArrayList<String> urls = show.getStringArrayListExtra("imglistjson");
        assertEquals(2, urls.size());
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
        assertEquals(2, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.vp)).getAdapter().getCount());
        // The viewer fetches the first photo from the server, so its URL path eventually shows up
        // among the server's requests.
        await(() -> server.last(Uri.parse(urls.get(0)).getPath()) != null);

        // Edit: drop the first photo and change the text; the record keeps its date.
        list.performItemClick(row, 0, 0);
        opened = shadowOf(records).getNextStartedActivity();
        AddRecordNewActivity edit = Robolectric.buildActivity(AddRecordNewActivity.class, opened).setup().get();
        RecyclerView grid = (RecyclerView) edit.findViewById(R.id.add_record_rl);
        grid.getChildAt(0).findViewById(R.id.item_add_record_delete_img).performClick();
        ((EditText) edit.findViewById(R.id.record_describe)).setText("胸片复查正常");
        edit.findViewById(R.id.add_record_save).performClick();
        finished(records, edit, opened);
        // The list reloads after the result is handed back, so the test waits until row 0 shows
        // the new text.
        await(() -> "胸片复查正常".equals(text(list.getAdapter().getView(0, null, list), R.id.custom_record_describe)));
        row = list.getAdapter().getView(0, null, list);
        photos = (LinearLayout) ((ViewGroup) row.findViewById(R.id.custom)).getChildAt(0);
        // Only slot 0 is visible now, meaning one photo is left.
        assertEquals(View.VISIBLE, photos.getChildAt(0).getVisibility());
        assertEquals(View.GONE, photos.getChildAt(1).getVisibility());
        // The checkTime in modifyUserProfile must equal the one sent on add, so editing keeps the
        // record's date. The modify text is URL-decoded before the pattern is matched.
        assertEquals(checkTime(URLDecoder.decode(server.last("/healthapi/modifyUserProfile").text(), "UTF-8")),
                checkTime(new String(upload.body, "UTF-8")));

        // Delete.
        list.performItemClick(row, 0, 0);
        opened = shadowOf(records).getNextStartedActivity();
        AddRecordNewActivity delete = Robolectric.buildActivity(AddRecordNewActivity.class, opened).setup().get();
        // Deleting ends this screen like saving does; afterwards the list is empty and the 影像
        // count drops to 0.
        delete.findViewById(R.id.add_record_delete_btn).performClick();
        finished(records, delete, opened);
        await(() -> records.findViewById(R.id.default_record).getVisibility() == View.VISIBLE);
        assertEquals("0", text(((ViewGroup) records.findViewById(R.id.record_title_layout)).getChildAt(2), R.id.count));
    }

    @Test
    public void aRefusedSaveLeavesTheRecordScreenReadyToSaveAgain() throws Exception {
        logIn("13800000114");
        final RecordActivity records = Robolectric.setupActivity(RecordActivity.class);
        await(() -> records.findViewById(R.id.default_record).getVisibility() == View.VISIBLE);
        records.findViewById(R.id.add_record).performClick();
        Intent opened = shadowOf(records).getNextStartedActivity();
        // A record the server no longer holds, e.g. deleted on another phone: it answers state "0".
        PhysicalSignMeasure gone = new PhysicalSignMeasure();
        gone.measureProjectId = 999999;
        gone.measureProjectName = "影像";
        gone.describeCondition = "胸片正常";
        gone.checkTime = System.currentTimeMillis();
        gone.conditionUrlList = new ArrayList<String>();
        opened.putExtra("physicalSignMeasure", gone);
        final AddRecordNewActivity edit = Robolectric.buildActivity(AddRecordNewActivity.class, opened).setup().get();
        // Saving sends the change for id 999999, which the server refuses.
        edit.findViewById(R.id.add_record_save).performClick();
        // After the refusal toast, the checks require that save is clickable again, the progress
        // dialog is closed, and the photo grid still has its single item.
        await(() -> "档案不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.findViewById(R.id.add_record_save).isClickable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.add_record_rl)).getAdapter().getItemCount());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsAdded() throws Exception {
        logIn("13800000115");
        final RecordActivity records = Robolectric.setupActivity(RecordActivity.class);
        await(() -> records.findViewById(R.id.default_record).getVisibility() == View.VISIBLE);
        records.findViewById(R.id.add_record).performClick();
        Intent opened = shadowOf(records).getNextStartedActivity();
        // The controller is kept so the activity can be driven through its lifecycle below.
        ActivityController<AddRecordNewActivity> before = Robolectric.buildActivity(AddRecordNewActivity.class, opened).setup();
        click(before.get(), R.id.add_record_rl, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(before.get()).getNextStartedActivityForResult();
        write(new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), "camera photo".getBytes("UTF-8"));
        // The system drops the screen while the camera runs and builds it again from its saved state.
        Bundle saved = new Bundle();
        // The Bundle filled here is the only thing the new instance gets from the old one.
        before.pause().stop().saveInstanceState(saved).destroy();
        AddRecordNewActivity after = Robolectric.buildActivity(AddRecordNewActivity.class, opened).setup(saved).get();
        // The result goes to the new instance under the old request code; the photo is found only
        // if its path survived in the saved state.
        shadowOf(after).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        // The grid starts with 1 item, the add tile, so a count of 2 means the photo was added.
        assertEquals(2, ((RecyclerView) after.findViewById(R.id.add_record_rl)).getAdapter().getItemCount());
    }

    @Test
    public void aNewRecordSavedWithoutAChosenDateIsDatedNow() throws Exception {
        logIn("13800000116");
        long before = System.currentTimeMillis();
        // Built directly, with no date chosen and no intent extras.
        final EditRecordActivity add = Robolectric.setupActivity(EditRecordActivity.class);
        add.findViewById(R.id.save_record).performClick();
        await(add::isFinishing);
        // The checkTime sent must fall between the moment before the screen opened and the moment
        // after saving.
        long saved = Long.parseLong(checkTime(new String(server.last("/chinaapi/addUserProfile").body, "UTF-8")));
        assertTrue(saved >= before && saved <= System.currentTimeMillis());
    }

    /** Logs in as LoginActivity leaves it: the session and the user id in the preferences. */
    private static Store.User logIn(String phone) {
        Store.User user = server.addUser(phone, "abc12345");
        SPUtils.saveString("session", server.store.newSession(user));
        SPUtils.saveInt("userId", user.id);
        return user;
    }

    /**
     * Puts a 128/85 blood-pressure reading with heart rate 72 at the given time straight into the
     * server's store, under a fresh store id, and returns it.
     */
    private static Store.Measure measure(Store.User user, long time) {
        Store.Measure measure = new Store.Measure();
        measure.id = server.store.nextId();
        measure.userId = user.id;
        measure.systolic = 128;
        measure.diastolic = 85;
        measure.heartRate = 72;
        measure.time = time;
        // The add holds the store's lock, the same object any other code synchronizing on the
        // store uses.
        synchronized (server.store) {
            server.store.measures.add(measure);
        }
        return measure;
    }

    /** Waits for the screen to close with its result and hands the result to the record list. */
    private static void finished(RecordActivity records, final Activity screen, Intent opened) throws Exception {
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The two activities were built separately, so the child's result code and intent are
        // delivered to RecordActivity by hand, matched to the intent that opened the child.
        shadowOf(records).receiveResult(opened, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    /**
     * Clicks the item at a position in a RecyclerView. Measuring and laying out at 1000 × 1000
     * comes first because a RecyclerView has no child views until layout, and getChildAt would
     * return null. The click goes to item_add_record_root_view when the item has one, otherwise to
     * the item itself.
     */
    private static void click(Activity activity, int recycler, int position) {
        RecyclerView view = (RecyclerView) activity.findViewById(recycler);
        view.measure(0, 0);
        view.layout(0, 0, 1000, 1000);
        View item = view.getChildAt(position);
        View root = item.findViewById(R.id.item_add_record_root_view);
        (root != null ? root : item).performClick();
    }

    /**
     * Returns the digits after "checkTime": in a request body as text; fails the test if the body
     * has none.
     */
    private static String checkTime(String request) {
        Matcher m = Pattern.compile("\"checkTime\":(\\d+)").matcher(request);
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * Reads AbsListView's private mOnScrollListener by reflection to get the listener the screen
     * installed, so the test can call it directly.
     */
    private static AbsListView.OnScrollListener scrollListener(ListView list) throws Exception {
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        return (AbsListView.OnScrollListener) field.get(list);
    }

    private static void write(File file, byte[] bytes) throws Exception {
        // try-with-resources closes the stream even if the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /**
     * Both overloads cast the found view to TextView; a missing id fails the test with a
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

}
