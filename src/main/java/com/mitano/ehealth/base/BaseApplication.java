package com.mitano.ehealth.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mitano.ehealth.BuildConfig;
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
    }

    /**
     * Called once the account keys are removed: clears the stored login.
     */
    public void postLogout() {
        SessionManager.getInstance().logoutUser();
    }
}
