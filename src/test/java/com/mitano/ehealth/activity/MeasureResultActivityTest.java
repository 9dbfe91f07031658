package com.mitano.ehealth.activity;

import static com.mitano.ehealth.MainLooper.await;
import com.mitano.ehealth.ButterKnifeClicks;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.LabelSelectAdapter;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.host.Store;
import com.mitano.ehealth.model.BPMeasurement;
import com.mitano.ehealth.model.MeasurementResult;
import com.mitano.ehealth.modelservice.MeasureService;
import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeasureResultActivityTest {

    @Rule
    public final ButterKnifeClicks clicks = new ButterKnifeClicks();
    /**
     * Shared by every test in the class, so users added in one test remain for the next; each test
     * therefore uses its own phone number.
     */
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Runs once before any test; loggedIn reads this server's store to add users and sessions.
        server = StandInServer.start();
    }

    /** Logged in as the user of that phone, as LoginActivity leaves it. */
    static Store.User loggedIn(String phone) {
        // Every account gets the same fixed password; the phone must not already be used by
        // another test in this class.
        Store.User user = server.addUser(phone, "abc12345");
        SPUtils.saveString("session", server.store.newSession(user));
        SPUtils.saveInt("userId", user.id);
        return user;
    }

    @Test
    public void gradesPicksALabelSavesAndTheHistoryReadsItBack() throws Exception {
        Store.User user = loggedIn("13800000091");
        // Values 72, 190 and 95 go in here and are asserted unchanged at the end, after the round
        // trip through the server.
        Intent measured = new Intent().putExtra("heart_rate", 72).putExtra("high_pressure", 190).putExtra("low_pressure", 95);
        MeasureResultActivity result = Robolectric.buildActivity(MeasureResultActivity.class, measured).setup().get();

        result.findViewById(R.id.activity_measure_result_add_layout).performClick();
        // Robolectric records the intent the click started instead of launching it, so the picker
        // is built from that intent.
        final SelectLabelActivity select = Robolectric.buildActivity(SelectLabelActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        final ListView lv = (ListView) select.findViewById(R.id.activity_select_label_lv);
        // The picker fills its list asynchronously, so the adapter is null until the labels
        // arrive.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        Label picked = (Label) lv.getAdapter().getItem(1);
        // getView with a null convertView inflates a fresh row, and clicking its checkbox marks
        // that label in the adapter.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.item_label_check_cb).performClick();
        select.findViewById(R.id.activity_select_label_submit_btn).performClick();
        // Results are not passed between activities automatically here, so the picker's result
        // intent is delivered to the result screen under the original request.
        shadowOf(result).receiveResult(shadowOf(result).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(select).getResultIntent());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        result.findViewById(R.id.activity_measure_result_share_tv).performClick(); // the ShareSDK stand-in shares nothing
        shadowOf(Looper.getMainLooper()).idle();
        // Sharing must leave the result screen open, or the submit below would act on a finishing
        // activity.
        assertFalse(result.isFinishing());
        result.findViewById(R.id.activity_measure_resultr_submit_btn).performClick();
        // Sending is asynchronous; the success toast is the sign that the server stored the
        // measurement.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "数据发送成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After a successful send the screen sets this exact result code.
        assertEquals(-3, shadowOf(result).getResultCode());

        // One-element array so the anonymous callback can store the response in a final local.
        final MeasurementResult[] read = new MeasurementResult[1];
        // Time range 0 to now and INVALID_TYPE as the type, with only the picked label as filter,
        // so this user's single measurement must be found by its label alone.
        BaseApplication.serviceFactory.getMeasureService().getMeasures(user.id, 0, System.currentTimeMillis(),
                BPMeasurement.MeasureType.INVALID_TYPE, Collections.singletonList(picked), new MeasureService.MeasurementResultCallback() {
                    // An error leaves read[0] null, so the wait below never sees its condition
                    // met.
                    public void onError(Call call, Exception e) {
                    }

                    public void onResponse(MeasurementResult response) {
                        read[0] = response;
                    }
                });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return read[0] != null;
            }
        });
        List<BPMeasurement> measures = read[0].getMeasureResults();
        // The user is new, so exactly one saved measurement means no duplicate was sent.
        assertEquals(1, measures.size());
        assertEquals(190, measures.get(0).getSystolic());
        assertEquals(95, measures.get(0).getDiastolic());
        assertEquals(72, measures.get(0).getHeartRate());
        assertEquals(picked.getLabelTitle(), measures.get(0).getLabelList().get(0).getLabelTitle());
    }

    @Test
    public void labelsSubmittedBeforeAnyLoadedKeepTheGivenSelection() {
        // An empty "label_list" extra stands for the selection passed in by the caller.
        Intent given = new Intent().putExtra("label_list", new ArrayList<Label>());
        SelectLabelActivity select = Robolectric.buildActivity(SelectLabelActivity.class, given).setup().get();
        // Submitted at once, before the picker's asynchronous label load can finish.
        select.findViewById(R.id.activity_select_label_submit_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The "label_check" list returned is the given, empty selection, not null.
        assertEquals(0, ((List<?>) shadowOf(select).getResultIntent().getSerializableExtra("label_check")).size());
    }

    @Test
    public void labelsMatchByTitleAndTheCheckListShowsTheirDescriptions() {
        Label after = new Label();
        after.setLabelTitle("饭后");
        after.setLabelDescribe("饭后两小时");
        // equals must return false for null, for a plain String equal to the title, and for a
        // Label whose title is unset.
        assertFalse(after.equals(null));
        assertFalse(after.equals("饭后"));
        assertFalse(after.equals(new Label()));
        // One label and an empty checked list, with the application as context since no activity
        // is needed.
        LabelSelectAdapter adapter = new LabelSelectAdapter(Collections.singletonList(after), new ArrayList<Label>(),
                RuntimeEnvironment.getApplication());
        // A null parent works because the adapter inflates the row itself.
        View row = adapter.getView(0, null, null);
        assertEquals("饭后两小时", ((TextView) row.findViewById(R.id.item_label_check_describe_tv)).getText().toString());
    }

    /**
     * Reads the text of the TextView with the given id in the given activity.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
