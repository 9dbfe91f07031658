package com.mitano.lib_userplatform.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.host.Account;
import com.mitano.ehealth.MainLooper;
import com.mitano.lib_userplatform.bean.BaseResultBean;
import com.mitano.lib_userplatform.bean.LoginResponseCode;
import com.mitano.lib_userplatform.bean.ThirdToLoginResponseCode;
import com.mitano.lib_userplatform.bean.UserInfo;
import com.mitano.lib_userplatform.bean.UserInfoResponseCode;
import com.mitano.lib_userplatform.common.AuthCodeUtil;
import com.mitano.lib_userplatform.common.JsonUtils;
import com.mitano.lib_userplatform.common.UpLoadFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

/** The user platform's public send methods against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserPlatformRequestTest {
    /**
     * The app name passed with every request.
     */
    private static final String APP = "chinahealth";

    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so accounts and sessions from one test do not reach another.
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void registerLogInAndEditProfile() throws Exception {
        String phone = "13800000001";
        EditText phoneView = new EditText(activity);
        EditText codeView = new EditText(activity);
        Button codeButton = new Button(activity);
        phoneView.setText(phone);
        // reg ties the code field, the button, type 1 and the app name together. getAuthCode then
        // requests a code, and the button stays disabled during its countdown.
        AuthCodeUtil.getInstance().reg(codeView, codeButton, activity, 1, APP);
        AuthCodeUtil.getInstance().setPhoneNumberView(phoneView);
        AuthCodeUtil.getInstance().getAuthCode();
        MainLooper.await(() -> !codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("s后重新获取"));

        BaseResultBean registered = call(r -> new RegisterRequest().send(activity, APP, phone, "secret123",
                Account.smsCode(phone), r, null));
        assertEquals("0", registered.getState());
        String session = ((LoginResponseCode) call(r -> new LoginRequest().send(activity, APP, phone, "secret123", r, null))).getSession();
        assertEquals("0", call(r -> new ValidatorSessionRequest().send(activity, APP, session, r, null)).getState());
        assertEquals("0", call(r -> new ChangeNickNameRequest().send(activity, APP, "小明", session, r, null)).getState());

        File icon = File.createTempFile("icon", ".jpg");
        // These bytes are written to a temporary file and compared again after the avatar round
        // trip.
        byte[] iconBytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        try (FileOutputStream out = new FileOutputStream(icon)) {
            out.write(iconBytes);
        }
        // headiconURL is given the local file path, and the upload sends that file. postCode comes
        // from the JSON.
        UserInfo profile = JsonUtils.jsonToBean("{\"postCode\":\"100000\",\"headiconURL\":\"" + icon.getPath() + "\"}", UserInfo.class);
        // The sex set here is read back as "0" from the profile below.
        profile.setSex("女");
        AtomicReference<BaseResultBean> uploaded = new AtomicReference<BaseResultBean>();
        // The upload reports through its own callback rather than call, so it is awaited
        // separately.
        new UpLoadInfoRequest().send(activity, APP, session, profile, BaseResultBean.class, new UpLoadFileUtil.UpLoadFileCallBack() {
            public void onSuccess(BaseResultBean result) { uploaded.set(result); }
            public void onFail() { fail("upload failed"); }
        });
        MainLooper.await(() -> uploaded.get() != null);
        assertEquals("0", uploaded.get().getState());

        UserInfo info = ((UserInfoResponseCode) call(r -> new GetUserInfoRequest().send(activity, APP, session, r, null))).getUserInfo();
        String json = JsonUtils.bean2json(info);
        assertTrue(json, json.contains("\"nickName\":\"小明\"") && json.contains("\"postCode\":\"100000\""));
        assertEquals("0", info.getSex());
        // The avatar URL the profile returns is fetched and must give back the same bytes.
        try (InputStream in = new URL(info.getHeadiconURL()).openStream()) {
            assertArrayEquals(iconBytes, in.readAllBytes());
        }
    }

    @Test
    public void passwordsThirdPartyAndLogOut() throws Exception {
        String phone = "13800000002";
        // The account and session are created directly in the store, skipping registration.
        String session = server.store.newSession(server.addUser(phone, "secret123"));
        assertEquals("0", call(r -> new ChangePasswordRequest().send(activity, APP, "changed123", session, r, null)).getState());
        assertEquals("0", call(r -> new VerifyCodeRequest().send(activity, APP, phone, "2", r, null)).getState());
        assertEquals("0", call(r -> new ForgotPasswordRequest().send(activity, APP, phone, "again1234", Account.smsCode(phone), r, null)).getState());
        // After the reset, the changed password is refused with "1" and only the newest one logs
        // in.
        assertEquals("1", call(r -> new LoginRequest().send(activity, APP, phone, "changed123", r, null)).getState());
        assertEquals("0", call(r -> new LoginRequest().send(activity, APP, phone, "again1234", r, null)).getState());

        ThirdToLoginResponseCode third = (ThirdToLoginResponseCode) call(r -> new ThirdToLoginRequest().send(activity, APP, "qq", "openid-1", "阿强", "", r, null));
        assertEquals("0", third.getState());
        assertEquals("0", call(r -> new LogoutRequest().send(activity, APP, third.getSession(), r, null)).getState());
    }

    @Test
    public void refusedCodesPasswordsAndSessions() throws Exception {
        String phone = "13800000003";
        assertEquals("0", call(r -> new VerifyCodeRequest().send(activity, APP, phone, "1", r, null)).getState());
        // This picks a code that differs from the one sent: "111111" if the real code is "000000",
        // otherwise "000000".
        String wrong = Account.smsCode(phone).equals("000000") ? "111111" : "000000";
        BaseResultBean refused = call(r -> new RegisterRequest().send(activity, APP, phone, "secret123", wrong, r, null));
        assertEquals("1", refused.getState());
        assertEquals("验证码错误", refused.getMessage());

        // A 7-character password must throw before anything is sent, which is why null listeners
        // are enough and the received count stays the same.
        int before = server.received.size();
        try {
            new RegisterRequest().send(activity, APP, phone, "short12", Account.smsCode(phone), null, null);
            fail("a 7-character password was sent");
        } catch (Exception e) {
            assertEquals("The password length is 8--20", e.getMessage());
        }
        assertEquals(before, server.received.size());

        String session = ((LoginResponseCode) call(r -> new LoginRequest().send(activity, APP, register(phone), "secret123", r, null))).getSession();
        assertEquals("0", call(r -> new LogoutRequest().send(activity, APP, session, r, null)).getState());
        // After logout, validating the same session gives "2".
        assertEquals("2", call(r -> new ValidatorSessionRequest().send(activity, APP, session, r, null)).getState());
    }

    private String register(String phone) throws Exception {
        assertEquals("0", call(r -> new RegisterRequest().send(activity, APP, phone, "secret123", Account.smsCode(phone), r, null)).getState());
        return phone;
    }

    /**
     * This lets the lambdas in call throw checked exceptions from the send methods.
     */
    interface Send {
        void send(Response.Listener<BaseResultBean> listener) throws Exception;
    }

    /** Sends one request and runs the main looper until its reply arrives. */
    private BaseResultBean call(Send send) throws Exception {
        // The reply is set from the listener and read in the await condition.
        AtomicReference<BaseResultBean> reply = new AtomicReference<BaseResultBean>();
        send.send(reply::set);
        MainLooper.await(() -> reply.get() != null);
        assertNotNull(reply.get().getState());
        return reply.get();
    }
}
