/*
 * Saves a PersonalInfo to the private "xuserinfo" preferences file and rebuilds one from it. save
 * and load must use the same key names and the same gender code: 1 stands for 'M', 2 for anything
 * else.
 */
package cn.gartevo.xhealth.auxiliary;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public final class UserInfoStore {
	/** 上下文 */
	private Context context;
	
	
	/**
	 * 构造函数
	 * @param context
	 */
	public UserInfoStore(Context context) {
		this.context = context;
	}
	
	
	
	/**
	 * 保存用户信息
	 */
	public void save(PersonalInfo info) {
		// save returns silently when either the context or the info is null, so the caller gets no
		// sign that nothing was written.
		if(context == null)
			return;
		
		if(info == null)
			return;
		
		
		char genderChar = info.getGender();
		// Any gender char other than 'M' is stored as 2, and load turns 2 back into 'W', so a char
		// such as 'F' comes back as 'W'.
		int genderInt = (genderChar == 'M' ? 1 : 2);
		
		//保存数据到xuserinfo文件,使用commit方法
		context.getSharedPreferences("xuserinfo", Context.MODE_PRIVATE).edit().
				putString("uniqueUserid", info.getMid()).
				putString("name", info.getName()).
				putInt("birth_year", info.getBirthday().get(Calendar.YEAR)).
				putInt("birth_month", info.getBirthday().get(Calendar.MONTH)).
				putInt("birth_day", info.getBirthday().get(Calendar.DATE)).
				putInt("gender", genderInt).
				putFloat("cmHeight", info.getCmHeight()).
				putFloat("kgWeight", info.getKgWeight())
				.commit();
	}
	
	
	
	/**
	 * 加载用户信息
	 */
	public PersonalInfo load() {

		// Unlike save, load does not check the context, so a store built with a null context
		// throws here.
		SharedPreferences preferences = context.getSharedPreferences("xuserinfo", Context.MODE_PRIVATE);
		
		String name = preferences.getString("name", null);
		String uniqueUserid = preferences.getString("uniqueUserid", null);
		int birthyear = preferences.getInt("birth_year", 0);
		// The month is the zero-based Calendar.MONTH value that save wrote, so it goes back into
		// Calendar.set unchanged. For keys that were never saved, year, month and day all default
		// to 0.
		int birthmonth = preferences.getInt("birth_month", 0);
		int birthdate = preferences.getInt("birth_day", 0);
		// getInstance starts at the current moment and set replaces only year, month and day, so
		// the time-of-day fields keep the moment of loading.
		Calendar birthday = Calendar.getInstance();
		birthday.set(birthyear, birthmonth, birthdate);
		
		// A missing gender defaults to 1, which decodes to 'M'.
		int genderInt = preferences.getInt("gender", 1);
		char genderChar = (genderInt == 1 ? 'M' : 'W');
		
		float cmHeight = preferences.getFloat("cmHeight", 0.0f);
		float kgWeight = preferences.getFloat("kgWeight", 0.0f);
		
		PersonalInfo personalInfo = new PersonalInfo(name, birthday, genderChar, cmHeight, kgWeight, uniqueUserid);
		
		return personalInfo;
	}
}
