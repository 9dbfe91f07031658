package com.mitano.ehealth.base;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import com.mitano.androidim.client.IMClient;
import com.mitano.ehealth.BuildConfig;
import com.mitano.ehealth.log.XLog;
import com.mitano.ehealth.ble.sdk.BleService;
import com.mitano.ehealth.ble.sdk.IBle;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.utils.Constants;
import com.mitano.ehealth.utils.SPUtils;

/**
 * The manifest's application class: holds the process-wide context, UI handler and services.
 */
public class BaseApplication extends Application {

    public static Context context;
    public static Handler handler;
    public static Thread mainThread;
    public static ServiceFactory serviceFactory;
    private IBle mIBle;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        mainThread = Thread.currentThread();

        // BeanService takes the old API's URL (ending in "/"), the REST services the v2 one.
        ServiceFactory.init(BuildConfig.BASE_URL, BuildConfig.BASE_URL_V2);
        serviceFactory = ServiceFactory.getInstance();
        SessionManager.init(this);

        String session = SPUtils.getString(Constants.SESSION, "");
        if (!TextUtils.isEmpty(session)) {
            serviceFactory.setApiKey(BuildConfig.KEY_TYPE, session);
            startIM(SPUtils.getInt(Constants.USER_ID, -1));
        }

        // The Bluetooth client is a bound service; getIBle hands it out once it is bound.
        bindService(new Intent(this, BleService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mIBle = ((BleService.LocalBinder) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mIBle = null;
            }
        }, BIND_AUTO_CREATE);
    }

    public IBle getIBle() {
        return mIBle;
    }

    /**
     * Starts the IM client for the logged-in user: at start with a stored session, and after log in.
     * The broker's address comes from the settings broker.host/broker.port.
     */
    public static void startIM(int userId) {
        IMClient.init(context, userId, System.getProperty("broker.host", BuildConfig.BROKER_HOST),
                Integer.getInteger("broker.port", BuildConfig.BROKER_PORT), serviceFactory,
                SessionManager.getInstance().getUpdatePoint());
        IMClient.connect(context, IM_LOG);
    }

    private static final IMqttActionListener IM_LOG = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            XLog.i("IM: ok");
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            XLog.e("IM: failed", exception);
        }
    };

    /**
     * Called once the account keys are removed: clears the stored login.
     */
    public void postLogout() {
        if (SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().createUpdatePoint(IMClient.getUpdatePoint());
            IMClient.disconnect(context, IM_LOG);
        }
        SessionManager.getInstance().logoutUser();
    }
}
