/*
 * Drives one flow from a logged-in MainActivity to a stored measure, against a StandInServer.
 * Main's add popup starts AddResultActivity for a result. The test adds a label through the add
 * screen's dialog, checks it, types three readings and submits. It then hands the add screen's
 * result code back to Main and checks both the page Main switches to and what the server stored.
 * The steps follow the order the screens need, so each await marks a point where asynchronous work
 * must finish before the next tap.
 */
package com.mitano.ehealth.activity;

import static com.mitano.ehealth.MainLooper.await;
import com.mitano.ehealth.ButterKnifeClicks;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.host.Store;
import com.mitano.ehealth.utils.SPUtils;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddResultActivityTest {

    @Rule
    public final ButterKnifeClicks clicks = new ButterKnifeClicks();

    @Test
    public void entersAReadingWithANewLabelFromTheAddMenuThenMainShowsTheHistory() throws Exception {
        StandInServer server = StandInServer.start();
        Store.User user = server.addUser("13800000092", "abc12345");
        // The session and user id go straight into preferences, so MainActivity starts logged in
        // without passing through LoginActivity.
        SPUtils.saveString("session", server.store.newSession(user));
        SPUtils.saveInt("userId", user.id);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.person_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_manual_input).performClick();
        // The popup entry starts the add screen for a result, and the same intent builds
        // AddResultActivity, so Main can later be given a result for that very request.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        final AddResultActivity add = Robolectric.buildActivity(AddResultActivity.class, started.intent).setup().get();
        final ListView lv = (ListView) add.findViewById(R.id.activity_add_result_lv);
        // The label list fills asynchronously, and adding a label before the first load could race
        // it, so the test waits for the adapter.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });

        add.findViewById(R.id.activity_add_result_add_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tag_name)).setText("头晕");
        ((EditText) dialog.findViewById(R.id.tab_content)).setText("起床后头晕");
        dialog.findViewById(R.id.add).performClick();
        // The test expects the new label as the last row. getView with a null convertView inflates
        // a fresh row bound to that position, whose checkbox selects the label.
        int last = lv.getAdapter().getCount() - 1;
        lv.getAdapter().getView(last, null, lv).findViewById(R.id.item_label_check_cb).performClick();
        ((EditText) add.findViewById(R.id.activity_add_result_heart_et)).setText("80");
        ((EditText) add.findViewById(R.id.activity_add_result_height_et)).setText("150");
        ((EditText) add.findViewById(R.id.activity_add_result_low_et)).setText("92");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        add.findViewById(R.id.activity_add_result_submit_btn).performClick();
        // Submitting goes over the network, and the screen finishes only after the answer, so
        // finishing marks the point where the measure has reached the server.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals("数据发送成功", ShadowToast.getTextOfLatestToast());
        // The result is delivered with the add screen's own result code and no data, and Main is
        // then expected to show ViewPager page index 2.
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        // The newest measure is the last element of the store's list. The field with id height_et
        // carries the systolic value: 150 typed there comes back as systolic, and 92 from low_et
        // comes back as diastolic.
        Store.Measure saved = server.store.measures.get(server.store.measures.size() - 1);
        assertEquals(150, saved.systolic);
        assertEquals(92, saved.diastolic);
        assertEquals(80, saved.heartRate);
        Map<String, Object> label = saved.labelList.get(0);
        assertEquals("头晕", label.get("labelTitle"));
    }
}
