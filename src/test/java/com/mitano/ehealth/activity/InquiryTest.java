package com.mitano.ehealth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitano.androidim.client.IMClient;
import com.mitano.ehealth.R;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.host.Store;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.model.Message;
import com.mitano.ehealth.mvp.conversation.ConversationActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** Doctor inquiries from the services page: charity doctors, a new order, its chat with the doctor. */
@RunWith(RobolectricTestRunner.class)
public class InquiryTest {
    private static StandInServer server;
    private Store.User user;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void logIn() throws Exception {
        SessionManager.getInstance().logoutUser();
        user = server.addUser("1380000" + (int) (1000 + Math.random() * 8999), "abc12345");
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(user.phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText("abc12345");
        login.findViewById(R.id.login).performClick();
        await(() -> login.isFinishing() && IMClient.isConnect());
    }

    @After
    public void logOut() {
        ((com.mitano.ehealth.base.BaseApplication) org.robolectric.RuntimeEnvironment.getApplication()).postLogout();
    }

    @Test
    public void aCharityInquiryOpensItsChatWithTheDoctor() throws Exception {
        InquiryCharityActivity doctors = Robolectric.setupActivity(InquiryCharityActivity.class);
        final RecyclerView list = (RecyclerView) doctors.findViewById(R.id.expert_ask_rv);
        await(() -> layout(list).getChildCount() == 2);
        list.getChildAt(1).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.charity_inquiry_confirm, 0);
        Store.Doctor doctor = server.store.doctors.get(1);

        final InquiryOrderCreateActivity create = Robolectric.buildActivity(InquiryOrderCreateActivity.class,
                shadowOf(doctors).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.free_ask_main_content_et)).setText("最近血压偏高");
        ((RadioButton) create.findViewById(R.id.free_ask_sex_woman_rb)).setChecked(true);
        create.findViewById(R.id.free_ask_submit_tv).performClick();
        await(create::isFinishing);
        Store.Inquiry stored = server.store.inquiries.get(server.store.inquiries.size() - 1);
        assertEquals("CHARITY_INQUIRY", stored.type);
        assertEquals(Long.valueOf(doctor.id), stored.doctorId);
        assertEquals("FEMALE", stored.patientInfo.get("gender"));

        // the doctor's own IM client
        final List<Message> atDoctor = new CopyOnWriteArrayList<>();
        MqttClient doctorIm = new MqttClient("tcp://127.0.0.1:" + System.getProperty("broker.port"), String.valueOf(doctor.id), new MemoryPersistence());
        doctorIm.connect();
        doctorIm.subscribe("/IM/" + doctor.id + "/#", 1, (topic, m) ->
                atDoctor.add(JsonUtils.parseBeanFromJson(new String(m.getPayload(), StandardCharsets.UTF_8), Message.class)));

        Intent chatIntent = shadowOf(create).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chatIntent.getComponent().getClassName());
        InquiryOrder order = (InquiryOrder) chatIntent.getSerializableExtra("InquiryOrder");
        assertEquals(stored.conversationId, order.getConversationId());
        final ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, chatIntent).setup().get();
        assertEquals("24小时后对话关闭", text(chat, R.id.when_to_close_tv));
        ((EditText) chat.findViewById(R.id.free_ask_content_et)).setText("医生您好");
        chat.findViewById(R.id.free_ask_content_send_btn).performClick();
        await(() -> !atDoctor.isEmpty());
        assertEquals("医生您好", atDoctor.get(0).getContent());
        assertEquals(user.id, atDoctor.get(0).getSenderUserId());

        Message reply = Message.createMessage(Message.MessageType.CONVERSATION, order.getConversationId(), doctor.id,
                user.id, Message.ContentType.TEXT, "请按时服药");
        doctorIm.publish("/IM/" + user.id + "/" + order.getConversationId(), JsonUtils.bean2json(reply).getBytes(StandardCharsets.UTF_8), 1, false);
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.rvMessages);
        await(() -> texts(layout(messages)).contains("请按时服药"));
        assertTrue(texts(messages).contains("医生您好"));
        doctorIm.disconnect();
        doctorIm.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The visible text of the view and its descendants. */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Runs the main looper until the condition holds (requests and IM messages answer on other threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
