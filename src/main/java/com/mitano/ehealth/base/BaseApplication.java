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

import com.mitano.ehealth.BuildConfig;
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
     * Called once the account keys are removed: clears the stored login.
     */
    public void postLogout() {
        SessionManager.getInstance().logoutUser();
    }
}
