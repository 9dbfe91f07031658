/*
 * Robolectric test of medicine reminders, reached from the fourth tab of the main screen. It adds
 * two reminders through AddNoticeActivity, delivering each result back to the list by hand. Then
 * it rebuilds the list screen from the same intent to check they were stored. An edit and a
 * long-press delete are checked the same way, until the last reminder is deleted and the empty
 * view shows again.
 */
package com.mitano.ehealth.activity;

import com.mitano.ehealth.ButterKnifeClicks;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mitano.ehealth.R;
import com.mitano.ehealth.host.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Rule
    public final ButterKnifeClicks clicks = new ButterKnifeClicks();

    @BeforeClass
    public static void start() throws Exception {
        // The server is started for the screens that contact it, but this test does not keep a
        // reference to it.
        StandInServer.start();
    }

    @Test
    public void remindersAreAddedEditedAndDeletedFromTheServicesPageAndKeptOnReopening() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_04).performClick();
        // Idling lets the fourth tab's fragment attach, so its remind button exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_server_remind).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), next.getComponent().getClassName());
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, next).setup().get();
        notices.findViewById(R.id.iv_add).performClick();
        // 8 and 5 are shown later as "08:05", with both fields padded to two digits.
        save(notices, "阿司匹林", 8, 5);
        // The empty view hides as soon as the first reminder exists.
        assertEquals(View.GONE, notices.findViewById(R.id.medicine_remind_dis_view).getVisibility());
        notices.findViewById(R.id.iv_add).performClick();
        save(notices, "维生素", 12, 0);
        notices.finish();

        // A new instance built from the same intent only shows what was stored, so this checks
        // that reminders persist.
        notices = Robolectric.buildActivity(NoticeActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.list_notice);
        assertEquals(View.GONE, notices.findViewById(R.id.medicine_remind_dis_view).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("阿司匹林", text(list, 0, R.id.item_notice_name_tv));
        assertEquals("08:05", text(list, 0, R.id.item_notice_time_tv));
        assertEquals("维生素", text(list, 1, R.id.item_notice_name_tv));

        // Rows exist here because the earlier text calls measured and laid the list out.
        list.getChildAt(0).findViewById(R.id.item_notice_root_layout).performClick();
        // A null name keeps the stored name, so only the time changes, to 20:30.
        save(notices, null, 20, 30);
        // A long press on the second row deletes it, as the single remaining item below shows.
        list.getChildAt(1).findViewById(R.id.item_notice_root_layout).performLongClick();
        notices.finish();

        notices = Robolectric.buildActivity(NoticeActivity.class, next).setup().get();
        list = (RecyclerView) notices.findViewById(R.id.list_notice);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("阿司匹林", text(list, 0, R.id.item_notice_name_tv));
        assertEquals("20:30", text(list, 0, R.id.item_notice_time_tv));
        list.getChildAt(0).findViewById(R.id.item_notice_root_layout).performLongClick();
        // With the last reminder deleted, the empty view comes back.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.medicine_remind_dis_view).getVisibility());
    }

    /** Fills the add/edit screen the list opened, saves it and hands its result back to the list. */
    private static void save(NoticeActivity notices, String name, int hour, int minute) {
        // Only the last screen started for a result is taken, so each save must follow exactly one
        // add or row tap.
        Intent opened = shadowOf(notices).getNextStartedActivityForResult().intent;
        AddNoticeActivity edit = Robolectric.buildActivity(AddNoticeActivity.class, opened).setup().get();
        if (name != null) ((EditText) edit.findViewById(R.id.name)).setText(name);
        TimePicker picker = (TimePicker) edit.findViewById(R.id.time_picker);
        // The Integer setters of TimePicker set the hour and minute in 24-hour form, matching the
        // 20:30 read back above.
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        edit.findViewById(R.id.save).performClick();
        // Saving must close the edit screen at once, with RESULT_OK.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Hands the edit result to the list under the original request, and idling then lets the
        // list apply it.
        shadowOf(notices).receiveResult(opened, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(RecyclerView list, int position, int id) {
        // measure(0, 0) is an unspecified spec; the fixed 1000x1000 layout is what creates the
        // child rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // getChildAt uses the child index as the position, which holds while the list is not
        // scrolled and all rows fit.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
