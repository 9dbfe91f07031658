package com.mitano.ehealth.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mitano.ehealth.activity.LoginActivity;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.NewUserInfo;
import com.mitano.ehealth.modelservice.AccountService;
import com.mitano.ehealth.modelservice.ServiceFactory;

import java.util.Date;

import okhttp3.Call;

/**
 * Process-wide singleton over one preferences file, with one shared Editor reused by every write
 * method.
 */
public class SessionManager {
    private static SessionManager instance;
    /**
     * Returns null until init has been called.
     */
    public static SessionManager getInstance() {
        return instance;
    }



    /**
     * Only the first call creates the instance and keeps its Context; later calls and their
     * contexts are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
    }

    // Sharedpref file name
    private static final String PREF_NAME = "EHEALTH_SESSION_MANAGEMENT";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String SESSION = "Session";
    private static final String UPDATEPOINT = "UpdatePoint";
    private static final String LAST_LOGIN_DATE = "LastLoginDate";

    private static final String USERINFO = "UserInfo";

    // Shared Preferences reference
    private SharedPreferences sharedPreferences;

    // Editor reference for Shared preferences
    private SharedPreferences.Editor editor;

    // Context
    private Context _context;

    // Shared pref mode
    private static final int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Constructor
    private SessionManager(Context context) {
        this._context = context;
        sharedPreferences = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
    }

    /**
     * lastLoginDate must be non-null; it is stored as epoch milliseconds. commit() writes
     * synchronously, so the flag, user info and session land together.
     */
    public synchronized void createLoginSession(NewUserInfo userInfo, String session, Date lastLoginDate) {
        String jsonStrUserInfo = JsonUtils.bean2json(userInfo);
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing user info in pref
        editor.putString(USERINFO, jsonStrUserInfo);

        // Storing session in pref
        editor.putString(SESSION, session);

        // Storing last login date in pref
        editor.putLong(LAST_LOGIN_DATE,lastLoginDate.getTime());

        // commit changes
        editor.commit();
    }

    /**
     * Does nothing when not logged in. Errors are dropped, so the stored user info stays as it
     * was.
     */
    public void updateUserInfo(){
        if (isLoggedIn()){
            final String session = getSession();
            ServiceFactory.getInstance().getAccountService().getUserInfo(session, new AccountService.NewUserInfoCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(NewUserInfo userInfo) {
                    synchronized (SessionManager.this) {
                        // Skip the write if the user logged out or the session changed meanwhile.
                        if (!isLoggedIn() || !session.equals(getSession())) {
                            return;
                        }
                        // Only USERINFO is replaced; the session and login flag stay untouched.
                        String jsonStrUserInfo = JsonUtils.bean2json(userInfo);

                        // Storing user info in pref
                        editor.putString(USERINFO, jsonStrUserInfo);

                        // commit changes
                        editor.commit();
                    }
                }
            });
        }
    }

    public synchronized void createUpdatePoint(long updatePoint){
        // Storing update point in pref
        editor.putLong(UPDATEPOINT, updatePoint);

        // commit changes
        editor.commit();
    }

    /**
     * Returns null when no user info has been stored, for example after logoutUser.
     */
    public NewUserInfo getUserInfo(){
        String jsonStrUserInfo = sharedPreferences.getString(USERINFO, null);
        if (jsonStrUserInfo != null){
            NewUserInfo userInfo = JsonUtils.parseBeanFromJson(jsonStrUserInfo, NewUserInfo.class);
            return userInfo;
        }else {
            return null;
        }
    }

    public long getUpdatePoint(){
        // Returns 0 when no update point was stored.
        return sharedPreferences.getLong(UPDATEPOINT,0);
    }

    public long getLastLoginDate(){
        // Returns 0 when no login was recorded.
        return sharedPreferences.getLong(LAST_LOGIN_DATE,0);
    }

    public boolean isLoggedIn(){
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }

    public String getSession(){
        return sharedPreferences.getString(SESSION, "");
    }

    /**
     * Check login method will check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     * */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);

            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Starting Login Activity
            _context.startActivity(i);
        }
    }

    /**
     * Clear session details
     * */
    public synchronized void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear() removes every key in this file, including the update point, not just the login
        // data.
        editor.commit();
    }


}
