package cn.gartevo.xhealth.auxiliary;

import cn.gartevo.xhealth.callback.CorePlatformAdapter;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人信息，该类的对象会被JSON序列化，储存在本地或传给服务器
 * 
 */
public final class UserProfile {

	/** 唯一识别码 */
	private String mid;
	
	/** 最后修改时间 */
	private long updateTime;
	
	/** 姓名 */
	private String name;
	
	/** 生日 （年-月-日） */
	private Calendar birthday;
	
	/** 性别(0-女,1-男) */
	private int gender;
	
	/** 身高 */
	private float cmHeight;
	
	/** 体重 */
	private float kgWeight;
	
	/** 用户类别 */
	private int userType;
	
	/** 国别码 */
	private int countryCode;
	
	/** SDK版本 */
	private String sdkVersionName;
	
	/** 注册时间 */
	private long signupTime;

	/**
	 * 由用户输入的个人信息来实例化
	 * @param info 个人信息
	 */
	public UserProfile(PersonalInfo info) {
		// this() runs first, so the platform defaults and signup time are set even when info is
		// null.
		this();
		if (null != info) {
			name = info.getName();
			Calendar bir = info.getBirthday();
			if (bir != null) {
				birthday = Calendar.getInstance();
				birthday.set(Calendar.YEAR, bir.get(Calendar.YEAR));
				birthday.set(Calendar.MONTH, bir.get(Calendar.MONTH));
				birthday.set(Calendar.DAY_OF_MONTH, bir.get(Calendar.DAY_OF_MONTH));
			}
			// Only 'W' maps to 0. Any other character, including PersonalInfo's default ' ',
			// becomes 1.
			if (info.getGender() == 'W') {
				gender = 0;
			} else {
				gender = 1;
			}
			cmHeight = info.getCmHeight();
			kgWeight = info.getKgWeight();
			mid = info.getMid();
		}
	}
	
	/**
	 * 设置默认的用户类型、国别码、SDK版本号和注册时间
	 */
	public UserProfile() {
		CorePlatformAdapter adapter = new CorePlatformAdapter();
		adapter.getChannel();
		this.countryCode = adapter.getCountryCode();
		this.userType = 1;
		this.sdkVersionName = adapter.getSdkVersionName();
		// Signup time is taken at construction, so every new instance carries its own timestamp.
		this.signupTime = System.currentTimeMillis();
	}

	/**
	 * 获取国别码
	 * @return 国别码
	 */
	public final int getCountryCode() {
		return countryCode;
	}

	/**
	 * 获取身高（厘米）
	 * @return 身高
	 */
	public final float getCmHeight() {
		return cmHeight;
	}

	/**
	 * 获取体重（千克）
	 * @return 体重
	 */
	public final float getKgWeight() {
		return kgWeight;
	}

	/**
	 * 获取姓名
	 * @return 用户姓名
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 获取生日
	 * @return 生日字符串（xxxx-xx-xx）
	 */
	public final String getBirthdayString() {
		// This throws NullPointerException when no birthday was set, and toJson and toString
		// inherit that. The month is Calendar's zero-based field plus 1. Month and day below 10 get
		// a leading zero: year 1990, month field 4 and day 7 give "1990-05-07".
		StringBuilder sb = new StringBuilder();
		sb.append(this.birthday.get(Calendar.YEAR)).append("-");
		if(this.birthday.get(Calendar.MONTH) + 1 < 10) {
			sb.append("0");
		}
		sb.append(this.birthday.get(Calendar.MONTH) + 1).append("-");
		if(this.birthday.get(Calendar.DAY_OF_MONTH) < 10) {
			sb.append("0");
		}
		sb.append(this.birthday.get(Calendar.DAY_OF_MONTH));
		return sb.toString();
	}

	/**
	 * 获取性别
	 * @return 用户的性别类别
	 */
	public final int getGender() {
		return gender;
	}

	/**
	 * 获取唯一识别码
	 * @return 用户唯一识别码
	 */
	public final String getMid() {
		return mid;
	}

	/**
	 * 获取最后修改时间戳
	 * @return 用户最后修改时间戳
	 */
	public final long getUpdateTime() {
		return updateTime;
	}

	/**
	 * 获取SDK版本号
	 * @return 当前SDK的版本号
	 */
	public final String getSdkVersionName() {
		return sdkVersionName;
	}

	/**
	 * 获取用户注册时间
	 * @return 注册时间
	 */
	public final long getSignupTime() {
		return signupTime;
	}

	/**
	 * 获取用户类别
	 * @return 用户类型的整数码
	 */
	public final int getUserType() {
		return userType;
	}

	/**
	 * 设置最后修改时间
	 * @param updateTime 最后修改时间
	 */
	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * 生成可上传至服务端的JSON对象
	 * @return 由用户属性构成的JSON对象
	 */
	public final JSONObject toJson() {
		// These keys differ from buildUserJson. This form is encoded and stored locally, and
		// isSameUser reads kgWeight, cmHeight, gender and birthday from it.
		JSONObject obj = new JSONObject();
		try {
			obj.put("uniqueUserid", mid);
			obj.put("name", name);
			obj.put("birthday", getBirthdayString());
			obj.put("gender", gender);
			obj.put("cmHeight", cmHeight);
			obj.put("kgWeight", kgWeight);
			obj.put("signuptime", signupTime);
			obj.put("userType", userType);
		} catch (JSONException e) {}
		return obj;
	}

	/**
	 * 生成可打印的字符串
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// Age and month of age are always printed as 0.
		sb.append("age->").append(0).append(",");
		sb.append("monthofage->").append(0).append(",");
		sb.append("name->").append(name).append(",");
		sb.append("birthday->").append(getBirthdayString()).append(",");
		sb.append("gender->").append(gender).append(",");
		sb.append("Height->").append(cmHeight).append(",");
		sb.append("Weight->").append(kgWeight).append(",");
		sb.append("uniqueUserid->").append(mid);
		
		return sb.toString();
	}
}
