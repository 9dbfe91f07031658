/*
 * Runs the inquiry flows against one StandInServer shared by the whole class and an MQTT broker
 * whose port comes from the broker.port system property. Before each test a new user signs in
 * through LoginActivity, and the test waits until IMClient is connected; after each test the
 * application's logout runs. Orders come from the screens, from InquiryOrderService, or are
 * written straight into the server store. The test then plays the doctor's or the service desk's
 * side with its own MqttClient: it subscribes to "/IM/<id>/#" to see what the app publishes, and
 * publishes replies to the user's topics. Helpers force layouts at a fixed size, collect view
 * text, and idle the main looper after each tap.
 */
package com.mitano.ehealth.activity;

import static com.mitano.ehealth.MainLooper.await;
import com.mitano.ehealth.LogIn;
import com.mitano.ehealth.ButterKnifeClicks;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitano.androidim.client.IMClient;
import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.host.Store;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.FileMetadata;
import com.mitano.ehealth.model.Gender;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.model.Message;
import com.mitano.ehealth.modelservice.BaseService;
import com.mitano.ehealth.modelservice.InquiryOrderService;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.mvp.alipayinquiryorder.AliPayInquiryOrderActivity;
import com.mitano.ehealth.mvp.conversation.ConversationActivity;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Dispatcher;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

/** Doctor inquiries from the services page: charity doctors, a new order, its chat with the doctor. */
@RunWith(RobolectricTestRunner.class)
public class InquiryTest {

    @Rule
    public final ButterKnifeClicks clicks = new ButterKnifeClicks();
    /**
     * Started once for the class, so users, inquiries and doctors accumulate across tests, and
     * each test finds its own records by id or as the last element of a list.
     */
    private static StandInServer server;
    private Store.User user;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void logIn() throws Exception {
        // SessionManager is a singleton, so clearing it first keeps an earlier test's login from
        // leaking into this one.
        SessionManager.getInstance().logoutUser();
        // Adds a random suffix from 1000 to 9998 so each test gets its own user on the shared
        // server; for example, a random value of 0.5 gives 1000 + 4499.5, truncated to 5499.
        user = server.addUser("1380000" + (int) (1000 + Math.random() * 8999), "abc12345");
        signIn();
    }

    private void signIn() throws Exception {
        final LoginActivity login = LogIn.submit(user.phone, "abc12345");
        // Both conditions are needed: the chat tests publish and receive over IM, so a finished
        // login screen alone is not enough.
        await(() -> login.isFinishing() && IMClient.isConnect());
    }

    @After
    public void logOut() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).postLogout();
    }

    @Test
    public void aCharityInquiryOpensItsChatWithTheDoctor() throws Exception {
        InquiryCharityActivity doctors = Robolectric.setupActivity(InquiryCharityActivity.class);
        final RecyclerView list = (RecyclerView) doctors.findViewById(R.id.expert_ask_rv);
        // Layout is forced on every poll because a RecyclerView creates its child views only once
        // it is measured and laid out; two rows are expected.
        await(() -> layout(list).getChildCount() == 2);
        click(list.getChildAt(1));
        // Tapping the second row opens a popup menu, and its confirm item starts the create screen
        // for that doctor, which the test takes to be the store's second doctor.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.charity_inquiry_confirm, 0);
        Store.Doctor doctor = server.store.doctors.get(1);

        final InquiryOrderCreateActivity create = Robolectric.buildActivity(InquiryOrderCreateActivity.class,
                shadowOf(doctors).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.free_ask_main_content_et)).setText("最近血压偏高");
        ((RadioButton) create.findViewById(R.id.free_ask_sex_woman_rb)).setChecked(true);
        click(create.findViewById(R.id.free_ask_submit_tv));
        await(create::isFinishing);
        // The newest inquiry is the last in the store's list, and it must carry the charity type,
        // the chosen doctor's id and the gender from the checked radio button.
        Store.Inquiry stored = server.store.inquiries.get(server.store.inquiries.size() - 1);
        assertEquals("CHARITY_INQUIRY", stored.type);
        assertEquals(Long.valueOf(doctor.id), stored.doctorId);
        assertEquals("FEMALE", stored.patientInfo.get("gender"));

        // the doctor's own IM client
        MqttClient doctorIm = imClient(doctor.id);
        // Subscribing before the user writes ensures that no message the chat publishes to the
        // doctor is missed.
        final List<Message> atDoctor = listen(doctorIm, doctor.id);

        // After a successful create, the screen starts ConversationActivity with the created
        // InquiryOrder as a Serializable extra; the same intent is reused later to reopen the
        // chat.
        Intent chatIntent = shadowOf(create).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chatIntent.getComponent().getClassName());
        InquiryOrder order = (InquiryOrder) chatIntent.getSerializableExtra("InquiryOrder");
        assertEquals(stored.conversationId, order.getConversationId());
        final ConversationActivity chat = openChat(chatIntent).get();
        assertEquals("24小时后对话关闭", text(chat, R.id.when_to_close_tv));
        ((EditText) chat.findViewById(R.id.free_ask_content_et)).setText("医生您好");
        click(chat.findViewById(R.id.free_ask_content_send_btn));
        // The Paho callback thread fills atDoctor, so the test polls until the first message has
        // arrived.
        await(() -> !atDoctor.isEmpty());
        assertEquals("医生您好", atDoctor.get(0).getContent());
        assertEquals(user.id, atDoctor.get(0).getSenderUserId());

        Message reply = Message.createMessage(Message.MessageType.CONVERSATION, order.getConversationId(), doctor.id,
                user.id, Message.ContentType.TEXT, "请按时服药");
        // The reply goes to the user's topic "/IM/<userId>/<conversationId>" with QoS 1, not
        // retained, in the same JSON form the app sends.
        doctorIm.publish("/IM/" + user.id + "/" + order.getConversationId(), JsonUtils.bean2json(reply).getBytes(StandardCharsets.UTF_8), 1, false);
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.rvMessages);
        // Layout is redone on each poll so the RecyclerView binds messages that arrive after the
        // first layout.
        await(() -> texts(layout(messages)).contains("请按时服药"));
        assertTrue(texts(messages).contains("医生您好"));

        // logged in on another phone: this one is forced offline, and a text written now fails
        ServiceFactory.getInstance().getAccountService().comeOnline(user.id, "another-phone", new BaseService.VoidCallback() {
            // Both callbacks are empty; the forced-offline effect is observed through IMClient's
            // connection state instead.
            @Override
            public void onResponse(okhttp3.Response response) {
            }

            @Override
            public void onError(okhttp3.Call call, Exception e) {
            }
        });
        await(() -> !IMClient.isConnect());
        ((EditText) chat.findViewById(R.id.free_ask_content_et)).setText("还在吗");
        click(chat.findViewById(R.id.free_ask_content_send_btn));
        // Adapter position 3 is where the test expects the text written while offline; its
        // fail/resend marker shows because the send failed with IM disconnected.
        assertEquals(View.VISIBLE, layout(messages).findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.msg_right_state_fail_resend_pressed).getVisibility());

        // logged in again, the reopened chat resends it to the doctor
        logOut();
        // A new sign-in reconnects IM, and the chat is rebuilt from the same intent, so the failed
        // message must come back from the app's own storage.
        signIn();
        final RecyclerView reopened = (RecyclerView) openChat(chatIntent).get().findViewById(R.id.rvMessages);
        // A long click opens the message's popup menu, whose resend item publishes the text again.
        layout(reopened).findViewHolderForAdapterPosition(3).itemView.performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.msg_resend, 0);
        // The resent text is the doctor's second message, after the greeting; the await below then
        // waits for the row's fail marker to disappear.
        await(() -> atDoctor.size() == 2);
        assertEquals("还在吗", atDoctor.get(1).getContent());
        await(() -> layout(reopened).findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.msg_right_state_fail_resend_pressed).getVisibility() == View.GONE);
        // Closing the doctor's client frees the client id "im-<doctorId>" for later tests on the
        // same broker.
        doctorIm.disconnect();
        doctorIm.close();
    }

    @Test
    public void picturesFromTheAlbumAndTheCameraAreUploadedAndAnOfflineMessageGoesOutLater() throws Exception {
        // a free inquiry: the service desk (0) is the other end until a doctor takes it
        Store.Inquiry stored = createOrder(InquiryOrder.Type.FREE_INQUIRY, null, "头晕");
        // Id 0 gives client id "im-0", listening on "/IM/0/#".
        MqttClient desk = imClient(0);
        final List<Message> atDesk = listen(desk, 0);
        final ConversationActivity chat = openChat(chatIntent(stored)).get();
        // A five-byte file in the public Pictures directory gives the album something to list, and
        // the uploaded size of 5 later identifies it.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bp.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5});

        click(chat.findViewById(R.id.send_img));
        click(chat.findViewById(R.id.select_from_album));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // The album choice starts ImageSelectorActivity for a result. Its list is found in the
        // decor view, and clicking item 0 makes the selector set the result intent that is handed
        // back below as RESULT_OK.
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
        shadowOf(findList(selector.getWindow().getDecorView())).performItemClick(0);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        await(() -> !atDesk.isEmpty());
        assertEquals(Message.ContentType.IMG, atDesk.get(0).getContentType());
        // An image message carries the uploaded file's FileMetadata as JSON, whose uri points
        // under the user's files path on the server.
        FileMetadata uploaded = JsonUtils.parseBeanFromJson(atDesk.get(0).getContent(), FileMetadata.class);
        assertTrue(uploaded.getUri().contains("/healthapi/users/" + user.id + "/files/"));
        assertEquals(5, uploaded.getSize());

        // the camera writes its picture where the chat asked
        click(chat.findViewById(R.id.select_by_take_photo));
        // The camera intent names an output Uri in EXTRA_OUTPUT. The test writes three bytes at
        // that path itself in place of a camera app, so a size of 3 identifies the photo.
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), new byte[]{6, 7, 8});
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        await(() -> atDesk.size() == 2);
        FileMetadata photo = JsonUtils.parseBeanFromJson(atDesk.get(1).getContent(), FileMetadata.class);
        assertEquals(3, photo.getSize());

        // the connection drops (another client takes its id): the message shows as sending and goes
        // out on the automatic reconnect
        new MqttClient("tcp://127.0.0.1:" + System.getProperty("broker.port"), String.valueOf(user.id), new MemoryPersistence()).connect();
        // A broker keeps one connection per client id, so the client just connected with the
        // user's id drops the app's connection.
        await(() -> !IMClient.isConnect());
        ((EditText) chat.findViewById(R.id.free_ask_content_et)).setText("还在吗");
        click(chat.findViewById(R.id.free_ask_content_send_btn));
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.rvMessages);
        // Here the row shows the sending progress, not the fail marker seen when the server forced
        // the user offline.
        assertEquals(View.VISIBLE, layout(messages).findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.msg_right_state_sending_progress).getVisibility());
        // The message reaches the desk as its third message only after the app reconnects by
        // itself; the row's progress must then disappear.
        await(() -> atDesk.size() == 3);
        await(() -> layout(messages).findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.msg_right_state_sending_progress).getVisibility() == View.GONE);
        assertEquals("还在吗", atDesk.get(2).getContent());
        desk.disconnect();
        desk.close();
    }

    @Test
    public void aPhotoTakenWhileTheChatIsRecreatedIsStillSent() throws Exception {
        Store.Inquiry stored = createOrder(InquiryOrder.Type.FREE_INQUIRY, null, "头晕");
        MqttClient desk = imClient(0);
        final List<Message> atDesk = listen(desk, 0);
        ActivityController<ConversationActivity> chat = openChat(chatIntent(stored));
        click(chat.get().findViewById(R.id.send_img));
        click(chat.get().findViewById(R.id.select_by_take_photo));
        ShadowActivity.IntentForResult camera = shadowOf(chat.get()).getNextStartedActivityForResult();
        // The photo is written before recreation, as a camera app would do while the chat is in
        // the background.
        Files.write(new File(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).toPath(), new byte[]{6, 7, 8});
        // the system recreates the chat while the camera app runs
        chat.recreate();
        // chat.get() now returns the recreated instance. The photo still arrives, with its three
        // bytes, so the output path survives recreation.
        shadowOf(chat.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        await(() -> !atDesk.isEmpty());
        FileMetadata photo = JsonUtils.parseBeanFromJson(atDesk.get(0).getContent(), FileMetadata.class);
        assertEquals(3, photo.getSize());
        desk.disconnect();
        desk.close();
    }

    @Test
    public void historyListsTheOrdersByStatePageByPageWithUnreadMarkers() throws Exception {
        // twelve underway orders and two finished ones among them, oldest first
        List<Store.Inquiry> orders = new ArrayList<>();
        // Fourteen orders with rising ids and creation times. Number 3 is FINISH, number 10 is
        // RATED, other even numbers are NEW and other odd ones ANSWERED. For example, i=4 gives
        // NEW and i=5 gives ANSWERED, which leaves twelve underway.
        for (int i = 0; i < 14; i++) {
            orders.add(seed(i == 3 ? "FINISH" : i == 10 ? "RATED" : i % 2 == 0 ? "NEW" : "ANSWERED", "问题" + i));
        }
        final InquiryOrderHistoryActivity history = Robolectric.setupActivity(InquiryOrderHistoryActivity.class);
        final RecyclerView underway = (RecyclerView) history.findViewById(R.id.fragment_dis_solve_rv);
        // The first page holds 10 of the 12 underway orders.
        await(() -> underway.getAdapter() != null && underway.getAdapter().getItemCount() == 10);
        layout(underway, 600);
        // A 600 px height shows only the top rows, and the newest order comes first. The newline
        // that texts adds after each TextView keeps a title from matching as the prefix of a
        // longer one, such as "问题1" in "问题10".
        assertTrue(texts(underway).startsWith("问题13\n"));
        // Scrolling 3000 px reaches the end of the list, which loads the next page and brings the
        // count to 12.
        underway.scrollBy(0, 3000);
        await(() -> underway.getAdapter().getItemCount() == 12);
        underway.scrollBy(0, 3000);
        assertTrue(texts(layout(underway, 600)).contains("问题0\n"));
        // The FINISH and RATED orders must not appear in the underway list.
        assertTrue(!texts(underway).contains("问题3\n") && !texts(underway).contains("问题10\n"));

        // the doctor writes in the newest order's conversation: its row gets the marker
        underway.scrollToPosition(0);
        // Client id 99 plays a doctor writing into the newest order's conversation, index 13 of
        // the seeded list.
        MqttClient doctor = imClient(99);
        Message reply = Message.createMessage(Message.MessageType.CONVERSATION, orders.get(13).conversationId, 99,
                user.id, Message.ContentType.TEXT, "收到");
        doctor.publish("/IM/" + user.id + "/" + orders.get(13).conversationId, JsonUtils.bean2json(reply).getBytes(StandardCharsets.UTF_8), 1, false);
        // Row 0 is the newest order, so only its unread marker turns visible, and row 1 stays
        // INVISIBLE.
        await(() -> layout(underway, 600).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.new_message_prompt_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, underway.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.new_message_prompt_tv).getVisibility());
        doctor.disconnect();
        doctor.close();

        // pulling down brings the newer orders to the top
        seed("NEW", "问题14");
        pullDown(history);
        // Thirteen rows: the twelve underway orders plus the one seeded just before the refresh,
        // which must come first.
        await(() -> underway.getAdapter().getItemCount() == 13);
        assertTrue(texts(layout(underway, 600)).startsWith("问题14\n"));

        ((RadioButton) history.findViewById(R.id.inquiry_order_history_finished_rb)).setChecked(true);
        // The finished tab's list is created only once its radio button is checked, so the wait
        // covers the view, its adapter and the two finished orders.
        await(() -> history.findViewById(R.id.fragment_solve_rv) != null
                && ((RecyclerView) history.findViewById(R.id.fragment_solve_rv)).getAdapter() != null
                && ((RecyclerView) history.findViewById(R.id.fragment_solve_rv)).getAdapter().getItemCount() == 2);
        String rows = texts(layout(history.findViewById(R.id.fragment_solve_rv), 600));
        // The RATED order, seeded later, is expected above the FINISH one. The indexOf >= 0 check
        // guards against both being absent, since -1 < -1 is false and the message prints the
        // rows.
        assertTrue(rows, rows.indexOf("问题10") < rows.indexOf("问题3") && rows.indexOf("问题3") >= 0);
    }

    @Test
    public void aPayInquiryShowsItsPaymentPageAndStaysUnpaid() throws Exception {
        Store.Doctor doctor = server.store.doctors.get(2);
        // A paid order takes its price from the third doctor's embedded inquiryPrice, through
        // createOrder.
        Store.Inquiry stored = createOrder(InquiryOrder.Type.PAY_INQUIRY, doctor, "想咨询降压药");
        InquiryOrderHistoryActivity history = Robolectric.setupActivity(InquiryOrderHistoryActivity.class);
        final RecyclerView underway = (RecyclerView) history.findViewById(R.id.fragment_dis_solve_rv);
        // The user is new for this test, so the underway list holds only this order.
        await(() -> underway.getAdapter() != null && underway.getAdapter().getItemCount() == 1);
        layout(underway, 600).findViewHolderForAdapterPosition(0).itemView.performClick();

        final ConversationActivity progress = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // The payment details arrive asynchronously, so the test waits for the state text before
        // reading the doctor and price fields.
        await(() -> text(progress, R.id.payment_state_tv).equals("未支付"));
        assertEquals("张伟  主任医师", text(progress, R.id.doctor_info_tv));
        assertEquals("￥20.0", text(progress, R.id.payment_tv));
        click(progress.findViewById(R.id.pay_order_tv));

        AliPayInquiryOrderActivity pay = Robolectric.buildActivity(AliPayInquiryOrderActivity.class,
                shadowOf(progress).getNextStartedActivity()).setup().get();
        final WebView page = (WebView) pay.findViewById(R.id.webview);
        // The payment page's URL loads asynchronously and must name this inquiry's id.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("inquiryId=" + stored.id));
        // stored is the server's own record, so this reads the state as it is now, still unchanged
        // after the page opened.
        assertEquals("NEW", stored.state);
    }

    @Test
    public void withNoOrdersYetPullingDownBringsANewOne() throws Exception {
        final InquiryOrderHistoryActivity history = Robolectric.setupActivity(InquiryOrderHistoryActivity.class);
        final View empty = history.findViewById(R.id.ask_history_dis_view);
        // With no orders, the history screen shows its empty view once the first answer arrives.
        await(() -> empty.getVisibility() == View.VISIBLE);

        seed("NEW", "问题1");
        pullDown(history);
        final RecyclerView underway = (RecyclerView) history.findViewById(R.id.fragment_dis_solve_rv);
        // Only the refresh can have brought this order, since it was seeded after the screen
        // loaded.
        await(() -> underway.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** An order made through the app's own service, as the create screen makes it. */
    private Store.Inquiry createOrder(InquiryOrder.Type type, Store.Doctor doctor, String content) throws Exception {
        // A free order gets price 0 and no doctor; a paid one gets the doctor's inquiryPrice cast
        // to Float and the doctor's id. Age 50 and male are fixed.
        InquiryOrder order = InquiryOrder.createInquiryOrder(type, doctor == null ? 0 : (Float) doctor.doctorEmbed.get("inquiryPrice"),
                0, content, 50, Gender.MALE, user.id);
        if (doctor != null) order.setDoctorId(doctor.id);
        // A one-element array carries the callback's answer out of the anonymous class, and await
        // polls it. onError does nothing, so a failed create shows up only as await not finishing.
        final InquiryOrder[] made = new InquiryOrder[1];
        ServiceFactory.getInstance().getInquiryOrderService().create(user.id, order, new InquiryOrderService.InquiryOrderCallback() {
            @Override
            public void onResponse(InquiryOrder response) {
                made[0] = response;
            }

            @Override
            public void onError(okhttp3.Call call, Exception e) {
            }
        });
        await(() -> made[0] != null);
        // The server's own record is returned by matching the created order's id; if there is no
        // match, an AssertionError is thrown.
        for (Store.Inquiry stored : server.store.inquiries) if (stored.id == made[0].getId()) return stored;
        throw new AssertionError("not stored");
    }

    /** An order the server holds in the given state (the doctors' side moves the states). */
    private Store.Inquiry seed(String state, String content) {
        // Writes directly into the store, bypassing the API. The conversation id is a second
        // nextId, and createTime is now, so later seeds sort as newer.
        Store.Inquiry order = new Store.Inquiry();
        order.id = server.store.nextId();
        order.userId = user.id;
        order.conversationId = (long) server.store.nextId();
        order.type = "FREE_INQUIRY";
        order.state = state;
        order.content = content;
        order.patientInfo = new HashMap<>();
        order.patientInfo.put("gender", "MALE");
        order.patientInfo.put("age", 50);
        order.createTime = System.currentTimeMillis();
        server.store.inquiries.add(order);
        return order;
    }

    /** The chat, once its requests (the conversation, the doctor) are answered, as before a user writes. */
    private static ActivityController<ConversationActivity> openChat(Intent intent) throws Exception {
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        // The chat's requests go through OkHttpUtils' client. Once its dispatcher has no running
        // calls, idling the main looper runs the callbacks they posted.
        final Dispatcher http = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        await(() -> http.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** Pulls the order history down, as a finger does: its refresh listener runs. */
    private static void pullDown(InquiryOrderHistoryActivity history) throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // without a gesture or spinner.
        SwipeRefreshLayout container = (SwipeRefreshLayout) history.findViewById(R.id.inquiry_order_container);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(container)).onRefresh();
    }

    private Intent chatIntent(Store.Inquiry stored) throws Exception {
        final InquiryOrder[] found = new InquiryOrder[1];
        // Fetches the order through the service, so the intent carries an InquiryOrder in the form
        // the app parses.
        ServiceFactory.getInstance().getInquiryOrderService().findById(user.id, stored.id, new InquiryOrderService.InquiryOrderCallback() {
            @Override
            public void onResponse(InquiryOrder response) {
                found[0] = response;
            }

            @Override
            public void onError(okhttp3.Call call, Exception e) {
            }
        });
        await(() -> found[0] != null);
        return new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("InquiryOrder", found[0]);
    }

    private static MqttClient imClient(long id) throws Exception {
        // Connects over plain TCP to the local broker with client id "im-<id>" and in-memory
        // persistence; the caller must disconnect and close it.
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + System.getProperty("broker.port"), "im-" + id, new MemoryPersistence());
        client.connect();
        return client;
    }

    /** The messages the IM user receives. */
    private static List<Message> listen(MqttClient client, long id) throws Exception {
        final List<Message> received = new CopyOnWriteArrayList<>();
        // QoS 1 on all subtopics. Paho runs the callback on its own thread, so the list is a
        // CopyOnWriteArrayList that the test thread can read while messages are added.
        client.subscribe("/IM/" + id + "/#", 1, (topic, m) ->
                received.add(JsonUtils.parseBeanFromJson(new String(m.getPayload(), StandardCharsets.UTF_8), Message.class)));
        return received;
    }

    private static ListView findList(View view) {
        // Depth-first in child order: returns the first ListView found, or null when the tree has
        // none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap; ButterKnife's click guard is let go again before the next one. */
    private static void click(View view) {
        // Idling the main looper after the tap runs what the click posted and lets the next click
        // through.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends View> T layout(T view) {
        return layout(view, 1920);
    }

    private static <T extends View> T layout(T view, int height) {
        // Exactly 1080 px wide and the given height, measured then laid out, so RecyclerView
        // creates the rows that fit. The view itself is returned for chaining.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        return view;
    }

    /** The visible text of the view and its descendants. */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // Visits a view before its children, so texts come in tree order, each followed by a
        // newline.
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

}
