/*
 * Checks what MainActivity's fragments open against a StandInServer started once with one account.
 * Banners are put into the server store before Main starts, because the pages request them when
 * they are created. page() idles the main looper and returns the view of the first fragment of a
 * type. Most taps go through click(), which idles the looper so the next ButterKnife-bound tap is
 * accepted. The audio tests register media info with ShadowMediaPlayer and read MediaManager's
 * static player by reflection to follow its state.
 */
package com.mitano.ehealth.activity;

import static com.mitano.ehealth.MainLooper.await;
import com.mitano.ehealth.LogIn;
import com.mitano.ehealth.ButterKnifeClicks;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.fragment.OtherFragment;
import com.mitano.ehealth.fragment.ServeFragment;
import com.mitano.ehealth.fragment.SlideMenuFragment;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.host.Store;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.play.MediaManager;
import com.mitano.ehealth.play.PlayActivity;
import com.mitano.ehealth.utils.SPUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The info and services pages, the slide menu, web pages, feedback and the audio list, from Main. */
@RunWith(RobolectricTestRunner.class)
public class MainPagesJobsTest {

    @Rule
    public final ButterKnifeClicks clicks = new ButterKnifeClicks();
    /**
     * Shared by all tests. The banners map is overwritten per slot, so each test sets the slots it
     * relies on.
     */
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
        server.addUser("13900000141", "abc12345");
    }

    @Before
    public void loggedOut() {
        // Each test starts logged out; the services test depends on this to see its overlay.
        SessionManager.getInstance().logoutUser();
    }

    @Test
    public void infoPageBannersAndTilesOpenTheirWebPages() throws Exception {
        server.store.banners.put("assess_top", Arrays.asList(
                banner("http://ehealth.example/news/1.html", "NORMAL"),
                banner("http://ehealth.example/promo/2.html", "HEALTH_PROMOTION")));
        logIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        final View page = page(main, OtherFragment.class);
        await(() -> page.findViewById(R.id.vp) != null);
        // Idling runs the banner answer's callbacks so the pager has its pages before they are
        // clicked.
        idle();

        // Every page of the rolling banner opens its own link, by its page type.
        Map<String, Intent> opened = new HashMap<String, Intent>();
        ViewGroup pager = (ViewGroup) page.findViewById(R.id.vp);
        // Each pager child is tapped, and the started intent is keyed by screen class. Two entries
        // therefore show that the two page types open different screens.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened.put(intent.getComponent().getClassName(), intent);
        }
        assertEquals(2, opened.size());
        Intent news = opened.get(WebActivity.class.getName());
        assertEquals("http://ehealth.example/news/1.html", news.getStringExtra("web_url"));
        String session = SPUtils.getString("session", "");
        // The promotion link has no query, so the platform, userid and session parameters are
        // appended after "?". The shop link further down already has one, so they follow "&".
        assertEquals("http://ehealth.example/promo/2.html?platform=android&userid=" + account().id + "&session=" + session,
                opened.get(WebMailActivity.class.getName()).getStringExtra("web_url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, news).setup().get();
        assertEquals("悦心医站", text(web, R.id.title));
        assertEquals("http://ehealth.example/news/1.html", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());

        // The tiles open their assessment pages.
        page.findViewById(R.id.fragment_other_high_blood).performClick();
        Intent tile = shadowOf(main).getNextStartedActivity();
        web = Robolectric.buildActivity(WebActivity.class, tile).setup().get();
        assertEquals("高血压风险评估", text(web, R.id.title));
        // The tile's page loads with an explicit port 80 in its URL, unlike banner links, which
        // load exactly as given.
        assertEquals("http://ehealth.example:80/assess/gaoxueya.html", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void servicesPageAsksToLogInOnceThenOpensItsScreens() throws Exception {
        server.store.banners.put("service_top", Arrays.asList(banner("http://ehealth.example/shop/item.html?id=7", "HEALTH_MALL")));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View page = page(main, ServeFragment.class);
        View overlay = page.findViewById(R.id.fragment_server_no_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // With no login, the overlay covers the page. One tap starts LoginActivity, and the null
        // that follows shows that nothing else was started.
        overlay.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());

        logIn();
        main = Robolectric.setupActivity(MainActivity.class);
        final View served = page(main, ServeFragment.class);
        assertEquals(View.GONE, served.findViewById(R.id.fragment_server_no_layout).getVisibility());
        // The single banner is the static image; once loaded, it opens the shop page with the account appended.
        final Intent[] started = new Intent[1];
        final MainActivity shown = main;
        // The banner becomes clickable only once its image has loaded, so each poll taps again
        // until a tap starts an activity, which is kept in started[0].
        await(() -> {
            click(served.findViewById(R.id.iv_banner));
            return (started[0] = shadowOf(shown).getNextStartedActivity()) != null;
        });
        Intent shop = started[0];
        assertEquals(WebMailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://ehealth.example/shop/item.html?id=7&platform=android&userid=" + account().id + "&session="
                + SPUtils.getString("session", ""), shop.getStringExtra("web_url"));
        WebActivity web = Robolectric.buildActivity(WebMailActivity.class, shop).setup().get();
        // The shop screen hides web_title and loads the built URL unchanged.
        assertEquals(View.GONE, web.findViewById(R.id.web_title).getVisibility());
        assertEquals(shop.getStringExtra("web_url"), shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());

        int[] tiles = {R.id.fragment_server_free_ask, R.id.fragment_server_expert_ask, R.id.fragment_server_pay_ask,
                R.id.fragment_server_remind, R.id.fragment_server_history, R.id.fragment_server_mail};
        Class<?>[] screens = {InquiryOrderCreateActivity.class, InquiryCharityActivity.class, PlayActivity.class,
                NoticeActivity.class, InquiryOrderHistoryActivity.class, WebMailActivity.class};
        // Tiles and screens are paired by index, so both arrays must stay in the same order.
        for (int i = 0; i < tiles.length; i++) {
            click(served.findViewById(tiles[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bannersAnsweredAfterMainIsClosedAreDropped() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        // Both pages' answers are held by the same latch until Main has been destroyed.
        server.store.banners.put("assess_top", new HeldBanners(closed, banner("http://ehealth.example/news/1.html", "NORMAL")));
        server.store.banners.put("service_top", new HeldBanners(closed, banner("http://ehealth.example/shop/item.html?id=7", "HEALTH_MALL")));
        // Runs Main through its whole lifecycle to destroy while the banner requests are still
        // unanswered.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // The pages' answers reach the main looper after the pages have gone.
        closed.countDown();
        // The sleep gives the server time to answer, and idling then runs the late callbacks. The
        // test passes as long as none of them throws.
        Thread.sleep(500);
        idle();
    }

    @Test
    public void slideMenuEntriesOpenTheirScreens() throws Exception {
        logIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View menu = page(main, SlideMenuFragment.class);
        int[] entries = {R.id.personalInformation, R.id.slide_menu_my_friend, R.id.slide_menu_my_order,
                R.id.slide_menu_my_device, R.id.tagManagement, R.id.settings, R.id.suggestions};
        Class<?>[] screens = {UserdataActivity.class, MyFriendActivity.class, WebMailActivity.class, MyDeviceActivity.class,
                LabelNewManagerActivity.class, SettingActivity.class, FeedbackActivity.class};
        List<String> opened = new ArrayList<String>();
        // Each entry is clicked in order, and the ordered list comparison checks both the screen
        // opened and the order of the entries.
        for (int entry : entries) {
            click(menu.findViewById(entry));
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        List<String> expected = new ArrayList<String>();
        for (Class<?> screen : screens) expected.add(screen.getName());
        assertEquals(expected, opened);
        // Measuring for someone else: the arrow unfolds the entry that opens the measurement.
        click(menu.findViewById(R.id.no_user));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.no_user_layout).getVisibility());
        click(menu.findViewById(R.id.no_user_layout));
        assertEquals(NoUserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsStoredAndConfirmed() throws Exception {
        logIn();
        final FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.content)).setText("  希望增加夜间模式  ");
        // The content has surrounding spaces, and the stored suggestion is expected trimmed.
        click(feedback.findViewById(R.id.submit));
        await(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Suggestions are kept per user id as a list holding just this one text.
        assertEquals(Arrays.asList("希望增加夜间模式"), server.store.suggestions.get(account().id));
    }

    @Test
    public void aBarPlaysItsSoundAndAnimatesUntilItEnds() throws Exception {
        // Registers a 20000 ms duration and a 100 ms preparation delay for that source, so the
        // shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/music/光辉岁月.mp3"),
                new ShadowMediaPlayer.MediaInfo(20000, 100));
        PlayActivity play = Robolectric.setupActivity(PlayActivity.class);
        idle();
        RecyclerView list = (RecyclerView) play.findViewById(R.id.play_listview);
        // The list is expected to show three rows.
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(1);
        // The row shows the 20000 ms duration in seconds as 20".
        assertEquals("20\"", ((TextView) row.findViewById(R.id.id_time)).getText().toString());
        row.findViewById(R.id.id_rootView).performClick();
        // 500 ms of looper time covers the 100 ms preparation, so playback starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View bar = row.findViewById(R.id.id_recorder_anim);
        assertTrue(((AnimationDrawable) bar.getBackground()).isRunning());
        ShadowMediaPlayer shadow = player();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertEquals(DataSource.toDataSource("http://media.example/music/光辉岁月.mp3"), shadow.getDataSource());

        // Twenty seconds of looper time reach the 20000 ms end, after which the bar's background
        // is no longer an AnimationDrawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadow.getState());
        assertFalse(bar.getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void aSoundStillPreparingWhenTheScreenPausesWaitsForItsResume() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/music/光辉岁月.mp3"),
                new ShadowMediaPlayer.MediaInfo(20000, 100));
        ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class).setup();
        idle();
        RecyclerView list = (RecyclerView) play.get().findViewById(R.id.play_listview);
        list.getChildAt(1).findViewById(R.id.id_rootView).performClick();
        // Pausing before the 100 ms preparation ends leaves the player PREPARED but not started;
        // resume starts it.
        play.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowMediaPlayer shadow = player();
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadow.getState());
        play.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
    }

    private static Store.Banner banner(String link, String type) {
        Store.Banner banner = new Store.Banner();
        banner.imageUrl = "http://203.0.113.10/images/banner.png";
        banner.linkUrl = link;
        banner.pageType = type;
        return banner;
    }

    /** Banners that the stand-in can only send once the latch is opened. */
    private static class HeldBanners extends ArrayList<Store.Banner> {
        /**
         * Opened once by the test; all HeldBanners built with it wait on it.
         */
        private final CountDownLatch latch;

        HeldBanners(CountDownLatch latch, Store.Banner banner) {
            super(Arrays.asList(banner));
            this.latch = latch;
        }

        @Override
        public Iterator<Store.Banner> iterator() {
            try {
                // The boolean from await is ignored, so after 10 s the banners are sent anyway. An
                // interrupt is rethrown as an IllegalStateException.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return super.iterator();
        }
    }

    private static Store.User account() {
        // The single account added in start, looked up by phone for its id.
        return server.store.byPhone("13900000141");
    }

    /** Logs in on LoginActivity against the stand-in, as the program does. */
    private static void logIn() throws Exception {
        LoginActivity login = LogIn.submit("13900000141", "abc12345");
        // Logging in stores the session that the pages read and that some expected URLs include.
        await(login::isFinishing);
    }

    /** The view of Main's page (or drawer) of that fragment type. */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Idling first lets pending fragment transactions attach the pages. A missing type fails
        // with its class name.
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type.getName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap; ButterKnife's listeners take the next tap only once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** The shadow of the one player that MediaManager plays the list's sounds with. */
    private static ShadowMediaPlayer player() throws Exception {
        // get(null) reads a static field, so the one player is shared by all of MediaManager's
        // calls and by every test in the class.
        Field field = MediaManager.class.getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        return Shadow.extract(field.get(null));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
