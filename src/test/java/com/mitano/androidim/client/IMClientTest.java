/*
 * Drives the IM client end to end under Robolectric, against a broker whose host and port come
 * from the broker.host and broker.port system properties and against the StandInServer started
 * once for the class. Each test brings users online through IMClient.init and IMClient.connect.
 * The @After step disconnects the static IMClient so one test's connection does not carry into the
 * next. Answers that arrive on other threads come back through Done listeners and are polled with
 * MainLooper.await, which also runs the main looper so callbacks posted there get delivered.
 */
package com.mitano.androidim.client;

import static com.mitano.ehealth.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.mitano.androidim.client.model.Subscription;
import com.mitano.ehealth.BuildConfig;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.model.Conversation;
import com.mitano.ehealth.model.Message;
import com.mitano.ehealth.modelservice.BaseService;
import com.mitano.ehealth.modelservice.ServiceFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The IM client against the Moquette broker and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMClientTest {

    @BeforeClass
    public static void servers() throws Exception {
        // The server keeps running for every test, so the tests use different user ids (1 and 2, 3
        // and 4, 5) and their messages and logins do not meet.
        StandInServer.start();
    }

    @After
    public void disconnect() throws Exception {
        // Runs after every test, whatever user IMClient was last set up for; Done's onFailure does
        // nothing, so a failed disconnect is not reported.
        IMClient.disconnect(context(), new Done());
    }

    @Test
    public void aMessageSentReachesTheOtherUsersListenerAndBothStores() throws Exception {
        Context context = context();
        // user 2, joined as IMClient.init joins its parts
        ModelService store2 = new ModelService(context, 2);
        // Inbox and Outbox share store2, so a message the handler takes in lands where the later
        // assertions on store2 and inbox2 look.
        Inbox inbox2 = new Inbox(context, store2, services(), 2);
        Connection connection2 = Connection.createConnection("2", "2", host(), port(), context, false);
        // The callback and the subscription to every topic under /IM/2/ are in place before
        // connect, so nothing arriving right after the connect slips past the handler.
        connection2.getClient().setCallback(new MqttCallbackHandler(context, connection2, inbox2, new Outbox(context, store2, 2)));
        connection2.addNewSubscription(new Subscription("/IM/2/#", 1, "2", true), null);
        // A copy-on-write list, because the listener may add from a client thread while await
        // reads from the test thread.
        final List<Message> received = new CopyOnWriteArrayList<>();
        inbox2.addReceivedMessageListener(Message.MessageType.CONVERSATION, m -> {
            received.add(m);
            return false;
        });
        Done connected2 = new Done();
        connection2.connect(context, connected2);
        // User 2 must be online before user 1 sends, so the message is delivered live and not only
        // kept on the server.
        await(connected2::succeeded);

        connectAs(1);
        Message message = Message.createMessage(Message.MessageType.CONVERSATION, 7L, 1, 2, Message.ContentType.TEXT, "你好");
        Done sent = new Done();
        IMClient.sendMessage(context, message, sent);

        // Waits for both sides: the delivery to user 2's listener and the send acknowledgement to
        // user 1, within MainLooper's 10 s limit.
        await(() -> !received.isEmpty() && sent.succeeded());
        assertEquals("你好", received.get(0).getContent());
        assertTrue(store2.getMessageDao().exists(message.getId(), 2));
        assertTrue(inbox2.hasUnReadMessages(7L));
        assertTrue(IMClient.getModelService().getMessageDao().getMessage(message.getId(), 1).isDelivery());
        assertTrue("the sender hears of it on the main thread, where views may be touched", sent.onMain);
        // connection2 is not IMClient's, so the @After disconnect never closes it; it is closed
        // here.
        connection2.disconnect(context, new Done());
    }

    @Test
    public void syncBringsTheServersConversationsAndMessages() throws Exception {
        Context context = context();
        connectAs(3);
        Message message = Message.createMessage(Message.MessageType.CONVERSATION, 8L, 3, 4, Message.ContentType.TEXT, "在吗");
        Done sent = new Done();
        IMClient.sendMessage(context, message, sent);
        await(sent::succeeded);
        // IMClient is used through static methods and holds one user at a time, so user 3 goes
        // offline before user 4 is set up.
        IMClient.disconnect(context, new Done());

        // user 4 was never online: only the server has the message
        IMClient.init(context, 4, host(), port(), services(), 0);
        IMClient.connect(context, new Done());
        // Connecting is all that starts the sync; the wait ends once both the message and
        // conversation 8 are stored for user 4.
        await(() -> IMClient.getModelService().getMessageDao().exists(message.getId(), 4)
                && IMClient.getModelService().getConversationDao().exists(4, 8));
        Conversation conversation = IMClient.getModelService().getConversationDao().getConversation(8, 4);
        // Seen from user 4, the other end of conversation 8 is the sender, user 3.
        assertEquals(3, conversation.getOtherEndUserId());
        assertFalse(IMClient.getModelService().getMessageDao().getMessage(message.getId(), 4).isRead());
        assertTrue(IMClient.getUpdatePoint() > 0);
    }

    @Test
    public void anotherLoginForcesThisOneOffline() throws Exception {
        connectAs(5);

        // Both callbacks are empty, so the test judges the outcome only by IMClient's own
        // connection state.
        services().getAccountService().comeOnline(5, "another-login", new BaseService.VoidCallback() {
            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        await(() -> !IMClient.isConnected());
        // The sleep does not run the looper; it leaves 1.5 s for any reconnect attempt on the
        // client's own threads before the check.
        Thread.sleep(1500);
        assertFalse("no automatic reconnect after a forced disconnect", IMClient.isConnected());
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static ServiceFactory services() {
        // Init runs on every call with the BuildConfig URLs, so the factory is ready whichever
        // test calls services() first.
        ServiceFactory.init(BuildConfig.BASE_URL, BuildConfig.BASE_URL_V2);
        return ServiceFactory.getInstance();
    }

    private static String host() {
        return System.getProperty("broker.host");
    }

    private static int port() {
        // Integer.getInteger returns null when broker.port is unset, and unboxing that null to int
        // throws NullPointerException.
        return Integer.getInteger("broker.port");
    }

    /** Starts the program's IM client for that user and waits until it is connected. */
    private static void connectAs(int userId) throws Exception {
        IMClient.init(context(), userId, host(), port(), services(), 0);
        Done connected = new Done();
        IMClient.connect(context(), connected);
        await(connected::succeeded);
    }

    /**
     * Records only success. onMain notes whether onSuccess ran on the main looper's thread, which
     * the first test demands of the sender's callback. Both fields are volatile because onSuccess
     * may run on a client thread while await polls from the test thread.
     */
    static class Done implements IMqttActionListener {
        private volatile boolean succeeded;
        private volatile boolean onMain;

        @Override
        public void onSuccess(IMqttToken token) {
            succeeded = true;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(IMqttToken token, Throwable exception) {
        }

        boolean succeeded() {
            return succeeded;
        }
    }
}
