package com.mitano.ehealth.activity;

import static com.mitano.ehealth.MainLooper.await;
import com.mitano.ehealth.LogIn;
import com.mitano.ehealth.ButterKnifeClicks;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.host.Store;
import com.mitano.ehealth.model.FriendRecord;
import com.mitano.ehealth.mvp.bloodpressure.BloodPressureActivity;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Friends, with two accounts on the stand-in: each test has its own pair (the stand-in outlives a test). */
@RunWith(RobolectricTestRunner.class)
public class MyFriendActivityTest {

    @Rule
    public final ButterKnifeClicks clicks = new ButterKnifeClicks();
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
        // Creates phones 13612000001 through 13612000008 (the loop index is the last digit); tests
        // use them in pairs 1/2, 3/4, 5/6 and 7/8.
        for (int i = 1; i <= 8; i++) server.addUser("1361200000" + i, "abc12345");
    }

    @Test
    public void appliesByPhoneAndTheOtherSeesTheBadge() throws Exception {
        logIn("13612000001");
        MyFriendActivity mine = open();
        apply(mine, "13612000002");
        // Only the start of the toast is checked; the rest of its text is not asserted.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求成功"));

        logIn("13612000002");
        MyFriendActivity theirs = open();
        // The badge view is only checked once set and shown, because the applications load
        // asynchronously after the screen opens.
        await(() -> theirs.badge1 != null && theirs.badge1.isShown());
        // Exactly one pending application from 13612000001.
        assertEquals("1", theirs.badge1.getText().toString());
        assertEquals(View.VISIBLE, theirs.rl_null.getVisibility());
    }

    @Test
    public void rejectedThenAcceptedApplication() throws Exception {
        // Kept to compare the applicant's id with the friend later shown to the receiver.
        Store.User a = server.store.byPhone("13612000003");
        logIn("13612000003");
        apply(open(), "13612000004");
        logIn("13612000004");
        FriendApplyActivity apply = openApplications();
        // On an application row, the remark view is the reject button, as the toast below
        // confirms.
        click(row(apply.rv_apply, 0), R.id.item_my_friend_remark_tv);
        await(() -> apply.friendList.isEmpty());
        assertEquals("请求拒绝成功", ShadowToast.getTextOfLatestToast());
        // A rejected application creates no friendship.
        assertEquals(0, open().friendList.size());

        logIn("13612000003");
        // A second application to the same phone is allowed after a rejection.
        apply(open(), "13612000004");
        logIn("13612000004");
        FriendApplyActivity again = openApplications();
        // Both applications are listed: the rejected one first, labelled "已拒绝", then the new one.
        assertEquals(2, again.friendList.size());
        assertEquals("已拒绝", ((TextView) row(again.rv_apply, 0).findViewById(R.id.item_my_friend_look_tv)).getText().toString());
        // On the second row the look view accepts; the accepted application then leaves the list.
        click(row(again.rv_apply, 1), R.id.item_my_friend_look_tv);
        await(() -> again.friendList.size() == 1);
        MyFriendActivity theirs = open();
        await(() -> theirs.friendList.size() == 1);
        // The new friend seen by the receiver is the applicant.
        assertEquals(a.id, theirs.friendList.get(0).getInfo().getUserId());
        logIn("13612000003");
        MyFriendActivity mine = open();
        await(() -> mine.friendList.size() == 1);
        // The friendship also appears on the applicant's side, identified by the receiver's phone.
        assertEquals("13612000004", mine.friendList.get(0).getInfo().getPhone());
    }

    @Test
    public void remarkNameShownOnReturnAndHistoryOpens() throws Exception {
        logIn("13612000005");
        apply(open(), "13612000006");
        logIn("13612000006");
        FriendApplyActivity apply = openApplications();
        click(row(apply.rv_apply, 0), R.id.item_my_friend_look_tv);
        await(() -> apply.friendList.isEmpty());

        // Built directly instead of through open, so the wait is on the friend list itself.
        MyFriendActivity mine = Robolectric.setupActivity(MyFriendActivity.class);
        await(() -> mine.friendList.size() == 1);
        // On a friend row the remark view opens the rename screen for a result.
        click(row(mine.rv, 0), R.id.item_my_friend_remark_tv);
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        // Android gives no result back to a negative request code.
        assertTrue(started.requestCode >= 0);
        Intent renameIntent = started.intent;
        FriendRenameActivity rename = Robolectric.buildActivity(FriendRenameActivity.class, renameIntent).setup().get();
        // Selecting the first row of the rename screen's list; the assertions below expect the
        // name "父亲".
        row(rename.rv, 0).performClick();
        rename.findViewById(R.id.rename_friend_save).performClick();
        // Saving goes to the server, and the rename screen only finishes once that is done.
        await(rename::isFinishing);
        // The list reloads with the result, before the screen comes back to the front.
        shadowOf(mine).receiveResult(renameIntent, shadowOf(rename).getResultCode(), null);
        // Waits for the reload started by the result to bring the new remark name.
        await(() -> "父亲".equals(mine.friendList.get(0).getRemarkName()));
        assertEquals("父亲", ((TextView) row(mine.rv, 0).findViewById(R.id.item_my_friend_name_tv)).getText().toString());

        // On a friend row the look view opens that friend's blood-pressure history.
        click(row(mine.rv, 0), R.id.item_my_friend_look_tv);
        Intent history = shadowOf(mine).getNextStartedActivity();
        assertEquals(BloodPressureActivity.class.getName(), history.getComponent().getClassName());
        // The history screen is opened with data_source 2 and the friend's record in the intent.
        assertEquals(2, history.getIntExtra("data_source", 0));
        FriendRecord friend = (FriendRecord) history.getSerializableExtra("friend_info");
        // The history path puts the viewer's id (13612000006) before the friend's id
        // (13612000005).
        String measures = "/healthapi/users/" + server.store.byPhone("13612000006").id
                + "/friends/" + server.store.byPhone("13612000005").id + "/measures";
        Robolectric.buildActivity(BloodPressureActivity.class, history).setup();
        // Opening the history must make the screen request the friend's measures from that path.
        await(() -> server.last(measures) != null);
        assertEquals("父亲", friend.getRemarkName());
    }

    @Test
    public void unknownPhoneAndBadPhoneAreRefused() throws Exception {
        logIn("13612000001");
        MyFriendActivity mine = open();
        search(mine, "13612999999");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该用户不存在,请核对信息后重新搜索", ShadowToast.getTextOfLatestToast());
        // Counts requests received so far, so the next search can be shown to send nothing.
        int before = server.received.size();
        search(mine, "12345");
        // No wait is needed: a five-digit phone is refused on the device before any request is
        // sent.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // An unchanged count proves the bad phone never reached the server.
        assertEquals(before, server.received.size());
    }

    @Test
    public void applyingTwiceShowsTheServersRefusal() throws Exception {
        logIn("13612000007");
        MyFriendActivity mine = open();
        apply(mine, "13612000008");
        // Cleared so the wait below only sees the toast from the second tap.
        ShadowToast.reset();
        // Taps follow again on the same search result, and the server refuses the repeat
        // application.
        click(row(mine.rv_search, 0), R.id.item_my_friend_look_tv);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已经申请过了,请等待对方处理", ShadowToast.getTextOfLatestToast());
    }

    /** Logs in through the log-in screen, as the user does. */
    private static void logIn(String phone) throws Exception {
        ((BaseApplication) RuntimeEnvironment.getApplication()).postLogout();
        LoginActivity login = LogIn.submit(phone, "abc12345");
        // The log-in screen finishes only once the server accepted the credentials and the session
        // was saved.
        await(login::isFinishing);
    }

    /** Opens the friends screen and waits until it has loaded the applications (the last call of its chain). */
    private static MyFriendActivity open() throws Exception {
        // Only requests after this index count, so an earlier screen's applications call cannot
        // end the wait too soon.
        int before = server.received.size();
        MyFriendActivity activity = Robolectric.setupActivity(MyFriendActivity.class);
        await(() -> {
            for (int i = before; i < server.received.size(); i++) {
                // The applications call comes last in the screen's chain of loads, so seeing it
                // means the earlier loads were sent.
                if (server.received.get(i).path.endsWith("/friends/application")) return true;
            }
            return false;
        });
        // Runs the callbacks that are still posted, so the loaded data is applied to the views
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static FriendApplyActivity openApplications() throws Exception {
        MyFriendActivity friends = open();
        // The click only records the started intent, which is then used to build the applications
        // screen.
        friends.findViewById(R.id.my_friend_apply_layout).performClick();
        FriendApplyActivity apply = Robolectric.buildActivity(FriendApplyActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        // Returns once at least one application has loaded; callers rely on there being one.
        await(() -> !apply.friendList.isEmpty());
        return apply;
    }

    private static void search(MyFriendActivity activity, String phone) {
        // Cleared so callers waiting for a toast see only the one this search causes.
        ShadowToast.reset();
        activity.et_my_friend.setText(phone);
        activity.findViewById(R.id.my_friend_search_tv).performClick();
    }

    /** Searches the phone and taps the result's follow button ("关注"). */
    private static void apply(MyFriendActivity activity, String phone) throws Exception {
        search(activity, phone);
        // The search is asynchronous; exactly one result is expected for a single phone.
        await(() -> activity.rv_search.getVisibility() == View.VISIBLE && activity.searchFriendList.size() == 1);
        TextView follow = (TextView) row(activity.rv_search, 0).findViewById(R.id.item_my_friend_look_tv);
        // "关注" shows the person is not yet a friend and has not been applied to, so a tap sends an
        // application.
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static View row(RecyclerView rv, int position) {
        // A RecyclerView creates view holders only after measure and layout; a fixed 1080x1920
        // size gives room for the rows used here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
        // the row must fit on screen.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

}
