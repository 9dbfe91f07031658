package com.mitano.ehealth.mvp.bloodpressure;

import static com.mitano.ehealth.MainLooper.await;
import com.mitano.ehealth.LogIn;
import com.mitano.ehealth.ButterKnifeClicks;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.LabelNewManagerActivity;
import com.mitano.ehealth.activity.MainActivity;
import com.mitano.ehealth.activity.ModifyPhysicalActivity;
import com.mitano.ehealth.activity.SelectLabelActivity;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.host.Store;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.FriendRecord;
import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.mvp.bloodpressuredatefilter.FilterBloodPressureActivity;
import com.mitano.ehealth.mvp.bloodpressuredetail.MeasureDetailBloodPressureActivity;
import com.mitano.ehealth.mvp.labelselect.LabelSelectActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/** The blood-pressure history, its filters and the label screens, from a logged-in Main. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * JUnit requires a field annotated with Rule to be public.
     */
    @Rule
    public final ButterKnifeClicks clicks = new ButterKnifeClicks();
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms. The L makes the product a long, so offsets such as now -
     * 20 * DAY stay in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * These are set once for the class and shared by every test. Users and labels persist across
     * tests; only the readings are cleared.
     */
    private static StandInServer server;
    private static Store.User user, friend;
    private static Store.Label meal, sport;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
        user = server.addUser("13800000010", "abc12345");
        friend = server.addUser("13800000011", "abc12345");
        // label assigns userId from user, so both labels must be made after the user is added.
        meal = label("饭前");
        sport = label("午休后");
    }

    @Before
    public void logIn() throws Exception {
        // Readings left from an earlier test would otherwise show up in the charts and grade
        // counts.
        server.store.measures.clear();
        // Logging out first makes LogIn.submit start from a logged-out session, and the await
        // blocks until the new session is in place.
        SessionManager.getInstance().logoutUser();
        LogIn.submit(user.phone, user.password);
        await(() -> SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void dayChartOpensAReadingToRelabelAndDelete() throws Exception {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 8);
        // Two readings today, at 8:00 and one minute later, which the day chart should show as its
        // two points.
        Store.Measure first = measure(user, today.getTimeInMillis(), 120, 80, meal);
        measure(user, today.getTimeInMillis() + 60000, 165, 95, sport);
        // Another day of this month, picked below from the day list.
        Calendar other = Calendar.getInstance();
        // This picks a different day of the same month: the 1st, or the 2nd when today is the 1st.
        // For example, on the 15th it picks the 1st.
        other.set(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        other.set(Calendar.HOUR_OF_DAY, 12);
        measure(user, other.getTimeInMillis(), 150, 92);
        // The controller is kept so the activity can be paused and resumed later to force a
        // reload.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_03).performClick();
        LineChart chart = chart(main);
        // Only today's two readings are expected, so the page opens on today, not on the other
        // day.
        await(() -> entries(chart) == 2);
        // Data set 0 holds the systolic values in time order, so its first entry is the 120
        // reading.
        LineDataSet high = chart.getLineData().getDataSetByIndex(0);
        assertEquals(120, high.getEntries().get(0).getVal(), 0);
        // The two readings get different circle colours, so the point colour is picked per
        // reading: 120/80 gets colors[0] and 165/95 gets colors[2].
        assertEquals(BloodPressureDataChartManager.colors[0], high.getCircleColor(0));
        assertEquals(BloodPressureDataChartManager.colors[2], high.getCircleColor(1));

        // A tap on the first point opens it.
        chart.highlightValue(high.getEntries().get(0).getXIndex(), 0);
        // getNextStartedActivity consumes the intent; the same intent is reused below to open a
        // second screen.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ModifyPhysicalActivity.class.getName(), open.getComponent().getClassName());
        ModifyPhysicalActivity modify = Robolectric.buildActivity(ModifyPhysicalActivity.class, open).setup().get();
        assertEquals("120", ((TextView) modify.findViewById(R.id.hight)).getText().toString());
        // The server's copy of the labels is emptied, so the next assertion can only pass if
        // leaving the screen sends the reading's labels again.
        first.labelList.clear();
        modify.findViewById(R.id.activity_modify_physical_back).performClick();
        await(modify::isFinishing);
        assertEquals("饭前", first.labelList.get(0).get("labelTitle"));

        // A second screen on the same reading; its save_addrecord button removes the reading,
        // leaving two in the store.
        ModifyPhysicalActivity delete = Robolectric.buildActivity(ModifyPhysicalActivity.class, open).setup().get();
        delete.findViewById(R.id.save_addrecord).performClick();
        await(delete::isFinishing);
        assertEquals(2, server.store.measures.size());
        // Pausing and resuming makes the page load again, after which only the 165 reading remains
        // for today.
        controller.pause().resume().postResume();
        await(() -> entries(chart) == 1);
        assertEquals(165, chart.getLineData().getDataSetByIndex(0).getEntries().get(0).getVal(), 0);

        ViewGroup days = (ViewGroup) ((View) chart.getParent()).getRootView().findViewById(R.id.day_list_ll);
        // The day list has one child per day starting at day 1, so the child index is the day of
        // the month minus one. Tapping it loads that day's single 150 reading.
        days.getChildAt(other.get(Calendar.DAY_OF_MONTH) - 1).performClick();
        await(() -> entries(chart) == 1 && chart.getLineData().getDataSetByIndex(0).getEntries().get(0).getVal() == 150);
    }

    @Test
    public void friendsHistoryShowsTheFriendsReadings() throws Exception {
        measure(friend, System.currentTimeMillis(), 145, 85);
        // A friend record carrying only a remark name and the friend's user id is enough for the
        // friend's history to load.
        FriendRecord record = JsonUtils.parseBeanFromJson("{\"remarkName\":\"老王\",\"info\":{\"userId\":"
                + friend.id + "}}", FriendRecord.class);
        // data_source 2, together with friend_info, makes the activity show the friend's readings
        // instead of the user's own.
        Intent intent = new Intent().putExtra("data_source", 2).putExtra("friend_info", record);
        BloodPressureActivity activity = Robolectric.buildActivity(BloodPressureActivity.class, intent).setup().get();
        LineChart chart = (LineChart) activity.findViewById(R.id.blood_pressure_chart);
        await(() -> entries(chart) == 1);
        // The last request under the user's friends path must be exactly the friend's measures
        // path.
        assertEquals("/healthapi/users/" + user.id + "/friends/" + friend.id + "/measures",
                server.last("/healthapi/users/" + user.id + "/friends").path);
        assertEquals("老王", ((TextView) activity.findViewById(R.id.friend_username_tv)).getText().toString());
        assertEquals("145", ((TextView) activity.findViewById(R.id.high_pressure)).getText().toString());
    }

    @Test
    public void labelFilterCountsByGradeOverEachRange() throws Exception {
        // Worked case for the meal filter. Over the week, 120/80 counts as normal and 150/92 as
        // first grade. The 170/80 reading is dropped because it lacks the meal label, and the
        // 185/95 reading because it is out of range. Switching to a month adds 185/95 as third
        // grade.
        long now = System.currentTimeMillis();
        measure(user, now, 120, 80, meal);
        measure(user, now - 3 * DAY, 150, 92, meal, sport);
        measure(user, now - 20 * DAY, 185, 95, meal);
        measure(user, now, 170, 80, sport);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_03).performClick();
        // Idling lets the history tab finish setting up before its filter text is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_line_chart_filter_tv).performClick();
        // The filter text opens a popup whose label item starts LabelSelectActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_label_filter).performClick();
        LabelSelectActivity select = Robolectric.buildActivity(LabelSelectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView labels = (RecyclerView) select.findViewById(R.id.labels_rv);
        await(() -> labels.getAdapter().getItemCount() == shown().size());
        // The RecyclerView has no view holders until it is measured and laid out. A 2000-pixel
        // height lets every row be bound, so findViewHolderForAdapterPosition returns a holder.
        labels.measure(0, 0);
        labels.layout(0, 0, 480, 2000);
        labels.findViewHolderForAdapterPosition(shown().indexOf(meal)).itemView.findViewById(R.id.item_label_check_cb).performClick();
        select.findViewById(R.id.submit).performClick();

        FilterBloodPressureActivity filter = Robolectric.buildActivity(FilterBloodPressureActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        await(() -> "1".equals(text(filter, R.id.blood_pressure_first_grade_count_tv)));
        // The request's labels query must carry only the meal label's id.
        assertEquals(String.valueOf(meal.id), server.last("/healthapi/users/" + user.id + "/measures").query.get("labels"));
        assertEquals("1", text(filter, R.id.blood_pressure_normal_count_tv));
        assertEquals("0", text(filter, R.id.blood_pressure_third_grade_count_tv));
        // The week runs through today: today's reading sits on today's label, the last one.
        LineChart chart = (LineChart) filter.findViewById(R.id.blood_pressure_chart);
        // Entry 1 comes after the reading from three days ago.
        Entry today = chart.getLineData().getDataSetByIndex(0).getEntries().get(1);
        assertEquals(chart.getLineData().getXValCount() - 1, today.getXIndex());

        // The one-month range brings the reading from 20 days ago into the counts.
        filter.findViewById(R.id.one_month_bn).performClick();
        await(() -> "1".equals(text(filter, R.id.blood_pressure_third_grade_count_tv)));
        // Tapping the third-grade row opens the detail list for that grade alone, which holds only
        // the 185 reading.
        filter.findViewById(R.id.blood_pressure_third_grade_rl).performClick();
        MeasureDetailBloodPressureActivity detail = Robolectric.buildActivity(MeasureDetailBloodPressureActivity.class,
                shadowOf(filter).getNextStartedActivity()).setup().get();
        // The list of rows is the first child of contentFrame.
        RecyclerView rows = (RecyclerView) ((ViewGroup) detail.findViewById(R.id.contentFrame)).getChildAt(0);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("185", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.systolic_pressure_tv));
    }

    @Test
    public void labelScreensListTheUsersLabels() throws Exception {
        ArrayList<Label> picked = new ArrayList<Label>();
        // The meal label is passed in as already picked, so its row must start ticked.
        picked.add(JsonUtils.<Label>parseBeanFromJson("{\"id\":" + meal.id + ",\"labelTitle\":\"饭前\"}", Label.class));
        ActivityController<SelectLabelActivity> controller = Robolectric.buildActivity(SelectLabelActivity.class,
                new Intent().putExtra("label_list", picked)).setup();
        SelectLabelActivity select = controller.get();
        ListView list = (ListView) select.findViewById(R.id.activity_select_label_lv);
        await(() -> list.getAdapter() != null);
        // The list shows exactly the labels that shown selects from the store.
        assertEquals(shown().size(), list.getAdapter().getCount());
        // A local label is added to the list; the picked one stays ticked, another one is ticked.
        select.findViewById(R.id.activity_select_label_add_layout).performClick();
        // The root view of the dialog's add button is used to reach the dialog's two text fields.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.add).getRootView();
        ((EditText) dialog.findViewById(R.id.tag_name)).setText("早起");
        ((EditText) dialog.findViewById(R.id.tab_content)).setText("起床后");
        dialog.findViewById(R.id.add).performClick();
        assertEquals(shown().size() + 1, list.getAdapter().getCount());
        // getView with no view to recycle builds a fresh row for the sport label.
        View sportRow = list.getAdapter().getView(shown().indexOf(sport), null, list);
        assertTrue(((CheckBox) list.getAdapter().getView(shown().indexOf(meal), null, list).findViewById(R.id.item_label_check_cb)).isChecked());
        sportRow.findViewById(R.id.item_label_check_cb).performClick();
        // Idling lets the checkbox click be handled before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        select.findViewById(R.id.activity_select_label_submit_btn).performClick();
        // The result carries the ticked labels under label_check, with the picked one first and
        // the newly ticked one second.
        List<Label> checked = (List<Label>) shadowOf(select).getResultIntent().getSerializableExtra("label_check");
        assertEquals(Arrays.asList("饭前", "午休后"), Arrays.asList(checked.get(0).getLabelTitle(), checked.get(1).getLabelTitle()));

        // The slide menu's label entry lists them too.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The slide menu's tagManagement entry starts LabelNewManagerActivity.
        main.findViewById(R.id.tagManagement).performClick();
        LabelNewManagerActivity manager = Robolectric.buildActivity(LabelNewManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView labels = (ListView) manager.findViewById(R.id.new_listview);
        await(() -> labels.getAdapter() != null);
        assertEquals(shown().size(), labels.getAdapter().getCount());
        assertEquals("午休后", text(labels.getAdapter().getView(shown().indexOf(sport), null, labels), R.id.item_new_title));
    }

    /**
     * This finds the history fragment among Main's fragments and throws an AssertionError if it
     * has not been created yet, so it must be called after tab_03 is tapped.
     */
    private static LineChart chart(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BloodPressureFragment) {
                return (LineChart) f.getView().findViewById(R.id.blood_pressure_chart);
            }
        }
        throw new AssertionError("no history page");
    }

    /**
     * This gives 0 while the chart has no data or no data sets, so it can be polled before the
     * first load finishes. Otherwise it counts the entries in set 0.
     */
    private static int entries(LineChart chart) {
        return chart.getLineData() == null || chart.getLineData().getDataSets().isEmpty() ? 0
                : chart.getLineData().getDataSetByIndex(0).getEntryCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The labels the user is shown: the server's own, then the user's. */
    private static List<Store.Label> shown() {
        List<Store.Label> shown = new ArrayList<Store.Label>();
        for (Store.Label label : server.store.labels) {
            // A userId of 0 marks labels that every user sees. The result keeps the store's order,
            // which the screens' row positions are checked against.
            if (label.userId == 0 || label.userId == user.id) shown.add(label);
        }
        return shown;
    }

    /**
     * The label is owned by the test user and added to the store directly. labelStyle is left at
     * its default.
     */
    private static Store.Label label(String title) {
        Store.Label label = new Store.Label();
        label.id = server.store.nextId();
        label.userId = user.id;
        label.labelTitle = title;
        label.labelDescribe = title;
        server.store.labels.add(label);
        return label;
    }

    /** A reading the stand-in holds, as the measuring screens save it. */
    private static Store.Measure measure(Store.User owner, long time, int systolic, int diastolic, Store.Label... labels) {
        // Each reading gets the next store id and a fixed heart rate of 70.
        Store.Measure m = new Store.Measure();
        m.id = server.store.nextId();
        m.userId = owner.id;
        m.time = time;
        m.systolic = systolic;
        m.diastolic = diastolic;
        m.heartRate = 70;
        for (Store.Label l : labels) {
            // Each label is copied into an ordered map of id, title, description and style. Later
            // edits to the label objects therefore do not reach readings already made.
            Map<String, Object> label = new LinkedHashMap<String, Object>();
            label.put("id", l.id);
            label.put("labelTitle", l.labelTitle);
            label.put("labelDescribe", l.labelDescribe);
            label.put("labelStyle", l.labelStyle);
            m.labelList.add(label);
        }
        // The reading goes into the store directly, with no request, so screens only see it on
        // their next load.
        server.store.measures.add(m);
        return m;
    }

}
