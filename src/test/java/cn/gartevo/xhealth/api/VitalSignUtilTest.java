/*
 * Runs the SDK's auth, init and startMeasure on a Robolectric application backed by a local
 * StandInServer, and checks both what the SDK returns and what it sent. setUp gives the package a
 * signature and the device a camera flash. It also clears VitalSignUtil's static instance, so each
 * test starts a new SDK. Replies come back through the main looper, so auth() idles that looper
 * while polling, and sent() polls the server's last request on a path. Both helpers try 200 times,
 * 25 ms apart, about 5 s in all.
 */
package cn.gartevo.xhealth.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.Base64;

import cn.gartevo.xhealth.auxiliary.PersonalInfo;
import cn.gartevo.xhealth.exception.ErrorExpt;
import cn.gartevo.xhealth.exception.GeneralExpt;
import com.mitano.ehealth.host.Exchange;
import com.mitano.ehealth.host.StandInServer;
import com.mitano.ehealth.mvp.bloodpressuremeasure.VSCallbackImpl;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's public calls on a Robolectric context, against the stand-in server and the stand-in libAppCore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VitalSignUtilTest {
	/**
	 * Passed as the app key to both auth and init.
	 */
	private static final String KEY = "YOUR_APP_KEY";
	private StandInServer server;
	private Application app;
	private VSInterface sdk;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		// the device: an installed, signed package, a camera with a flash
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[]{new Signature("3082")};
		FeatureInfo flash = new FeatureInfo();
		flash.name = PackageManager.FEATURE_CAMERA_FLASH;
		shadowOf(app.getPackageManager()).addSystemAvailableFeature(flash);
		// a new process: no SDK instance yet
		Field instance = VitalSignUtil.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static field makes getInstance build a new object instead of reusing one
		// left by an earlier test.
		instance.set(null, null);
		sdk = VitalSignUtil.getInstance();
	}

	@Test
	public void authIsRefused() throws Exception {
		// The refusal reply is expected, and the checkauth request must carry this app's package
		// name as pkgname.
		assertEquals("{\"auth\":\"fail\"}", auth());
		sent("/checkauth", "pkgname", app.getPackageName());
	}

	@Test
	public void initRegistersTheUser() throws Exception {
		auth();
		String mid = mid(1);
		sdk.init(app, null, person(175, 78, mid), new VSCallbackImpl(null), KEY);
		// Waits for the adduser request for this mid, then checks that the height, weight and
		// birthday from person() were sent.
		JSONObject user = sent("/adduser", "userid", mid);
		assertEquals(175, user.getDouble("height"), 0);
		assertEquals(78, user.getDouble("weight"), 0);
		assertEquals("1980-12-31", user.getString("birthday"));
	}

	@Test
	public void initRefusesBadInput() throws Exception {
		auth();
		// Each case changes one thing from the input initRegistersTheUser accepts: weight 501,
		// channel 2 in the mid, or one of two other mid strings. Each must make init throw
		// ErrorExpt.
		for (PersonalInfo bad : new PersonalInfo[]{person(175, 501, mid(1)), person(175, 78, mid(2)), person(175, 78, "bWlk"), person(175, 78, "m")}) {
			try {
				sdk.init(app, null, bad, new VSCallbackImpl(null), KEY);
				// fail() throws an AssertionError, not an ErrorExpt, so it passes the catch and
				// fails the test.
				fail();
			} catch (ErrorExpt expected) {
			}
		}
	}

	@Test
	public void startMeasureRefusesWhileNotAuthorised() throws Exception {
		auth();
		sdk.init(app, null, person(175, 78, mid(1)), new VSCallbackImpl(null), KEY);
		try {
			// Nothing in setUp grants a runtime permission, so startMeasure must throw a
			// GeneralExpt whose message mentions permission.
			sdk.startMeasure();
			fail();
		} catch (GeneralExpt expected) {
			assertTrue(expected.getMessage().contains("permission"));
		}
	}

	private String auth() throws Exception {
		final String[] result = new String[1];
		// The callback stores the reply. The loop below idles the main looper so callbacks posted
		// there get to run.
		sdk.auth(app, KEY, re -> result[0] = re);
		for (int i = 0; i < 200 && result[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null when no reply came within the 200 tries.
		return result[0];
	}

	/** The data of the last request on the path, once the stand-in has received one with that field value. */
	private JSONObject sent(String path, String field, String value) throws Exception {
		for (int i = 0; i < 200; i++) {
			Exchange ex = server.last(path);
			// The body is JSON whose data field holds JSON as a string, so it is parsed twice.
			JSONObject data = ex == null ? null : new JSONObject(new JSONObject(ex.text()).getString("data"));
			// Requests on the same path with another value are passed over, and the loop keeps
			// polling.
			if (data != null && value.equals(data.optString(field))) {
				return data;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no " + field + "=" + value + " sent to " + path);
	}

	private static PersonalInfo person(float cm, float kg, String mid) {
		Calendar birthday = Calendar.getInstance();
		// Calendar.set leaves the time of day unchanged. initRegistersTheUser checks that only the
		// date reaches the server.
		birthday.set(1980, Calendar.DECEMBER, 31);
		return new PersonalInfo("云杉", birthday, 'M', cm, kg, mid);
	}

	/** A mid as the SDK reads it: 12 bytes, a 42-bit millisecond time first, the channel in bytes 8-9. */
	private static String mid(int channel) {
		long now = System.currentTimeMillis();
		byte[] b = new byte[12];
		for (int i = 0; i < 6; i++) {
			// now << 6 puts the 42-bit time in the top 42 of 48 bits. Byte i takes bits 40 - 8i to
			// 47 - 8i, so b[0] holds the highest bits and the low 6 bits of b[5] are zero.
			b[i] = (byte) ((now << 6) >> (40 - 8 * i));
		}
		// b[8] stays 0, so bytes 8-9 hold the channel as a 16-bit value. Bytes 6, 7, 10 and 11
		// also stay 0.
		b[9] = (byte) channel;
		// Twelve bytes encode to 16 Base64 characters, with no padding and no line break.
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}
}
