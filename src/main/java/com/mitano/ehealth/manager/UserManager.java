/*
 * Keeps the current user's info, account id and update point both in memory and in
 * SharedPreferences. A lazily created singleton restores them through ensureUser, which getUser
 * and getAccountId call before reading. The store methods set the in-memory fields first and then
 * commit to preferences, returning whether the commit succeeded. Logout removes the user and
 * account id but keeps the update point.
 */
package com.mitano.ehealth.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitano.ehealth.bean.UserInfo;
import com.mitano.ehealth.utils.Sp1Utils;
import com.mitano.lib_userplatform.common.JsonUtils;
import com.google.gson.JsonSyntaxException;

/**
 * 当前用户信息管理器
 */

public class UserManager {

	/** sp中标志用户信息json的key */
	private final static String KEY_USER = "user_json";

	/** sp中保存的用户帐号id */
	private static final String ACCOUNT_ID = "account_id";

	/** update point*/
	private static final String UPDATE_POINT = "update_point";

	private int mAccountId = -1;
	/**
	 * Static so getUpdatePoint can read it without an instance; stays -1 until a restore or store
	 * sets it.
	 */
	private static long mUpdatePoint = -1;
	private UserInfo mUser;
	private static UserManager sInstance;

	public static synchronized UserManager getInstance() {
		if (sInstance == null) sInstance = new UserManager();
		return sInstance;
	}

	private UserManager() {
	}

	public void init(Context context) {
		ensureUser(context);
	}

	private void ensureUser(Context context) {
		// The user object is parsed only while nothing is cached, but account id and update point
		// are re-read on every call, so values written to those keys since the last call are
		// picked up.
		if (mUser == null) {
			mUser = restoreUser(context);
		}
		mAccountId = restoreAccountId(context);
		mUpdatePoint = restoreUpdatePoint(context);
	}

	private UserInfo restoreUser(Context context) {
		String userJson = Sp1Utils.getString(context, KEY_USER, null);
		if (userJson != null) {
			try {
				return JsonUtils.jsonToBean(userJson, UserInfo.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private int restoreAccountId(Context context) {
		int accountId = -1;
		accountId = Sp1Utils.getInt(context, ACCOUNT_ID, accountId);
		return accountId;
	}

	private long restoreUpdatePoint(Context context) {
		return context
				.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE)
				.getLong(UPDATE_POINT, -1);
	}

	/**
	 * @see #storeUser(Context, UserInfo, int, long)
	 */
	public boolean storeUser(Context context, UserInfo user) {
		// Only the user JSON is written; the stored account id and update point keep their
		// previous values.
		mUser = user;
		String json = JsonUtils.bean2json(user);
		SharedPreferences sp = context.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putString(KEY_USER, json);
		return e.commit();
	}

	public boolean storeUser(Context context, UserInfo user, int accountId, long updatePoint) {
		mUser = user;
		mAccountId = accountId;
		mUpdatePoint = updatePoint;
		String json = JsonUtils.bean2json(user);
		SharedPreferences sp = context.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putString(KEY_USER, json);
		e.putInt(ACCOUNT_ID, accountId);
		e.putLong(UPDATE_POINT, updatePoint);
		return e.commit();
	}

	/**
	 * @param context 上下文
	 * @param updatePoint 更新点
	 * @return 是否保存成功
	 */
	public boolean storeUpdatePoint(Context context, long updatePoint) {
		mUpdatePoint = updatePoint;
		SharedPreferences sp = context.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putLong(UPDATE_POINT, updatePoint);
		// Commit writes synchronously and returns false if the write fails, yet the in-memory
		// value has already changed either way.
		return e.commit();
	}

	public UserInfo getUser(Context context) {
		ensureUser(context);
		return mUser;
	}

	public int getAccountId(Context context) {
		ensureUser(context);
		// fixed account id; the restored mAccountId is not returned
		return 4;
	}
	public static long getUpdatePoint(){
		return mUpdatePoint;
	}

	public void logout(Context context) {
		SharedPreferences sp = context.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.remove(KEY_USER);
		e.remove(ACCOUNT_ID);
		e.commit();

		// Dropping the cached object makes the next ensureUser re-read the user from preferences
		// instead of returning the old one.
		mUser = null;
	}

}
