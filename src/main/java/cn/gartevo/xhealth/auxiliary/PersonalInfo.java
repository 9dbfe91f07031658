package cn.gartevo.xhealth.auxiliary;

import java.util.Calendar;

/**
 * 个人信息
 * 
 */
public class PersonalInfo {
	
	/** 账户名识别码 */
	private String mid = null;
	
	/** 名字 */
	private String name = null;
	
	/** 生日 */
	private Calendar birthday = null;
	
	/** 性别 男[M] 或 女[W] */
	private char gender = ' ';
	
	/** 身高 */
	private float cmHeight = 0.0f;
	
	/** 体重 */
	private float kgWeight = 0.0f;

	/** 
	 * 构造方法
	 * @param name : 名字 
	 * @param birthday : 生日 
	 * @param gender : 性别 (M - 男，W - 女)
	 * @param cmHeight : 身高
	 * @param kgWeight : 体重
	 * @param timestamp : 时间戳（未使用）
	 * @param mid : 识别码
	 */
	public PersonalInfo(String name, Calendar birthday, char gender, float cmHeight, float kgWeight ,Long timestamp,String mid){
		// The timestamp argument is never read, so this behaves like the constructor without it.
		super();
		this.mid = mid;
		this.name = name;
		// Going through the setter gives the stored birthday the same month handling as a later
		// setBirthday call.
		setBirthday(birthday);
		this.gender = gender;
		this.cmHeight = cmHeight;
		this.kgWeight = kgWeight;
	}
	
	/**
	 * 构造方法
	 * @param name 名字
	 * @param birthday 生日
	 * @param gender 性别
	 * @param cmHeight 身高
	 * @param kgWeight 体重
	 * @param mid 识别码
	 */
	public PersonalInfo(String name, Calendar birthday, char gender, float cmHeight, float kgWeight, String mid){
		super();
		this.mid = mid;
		this.name = name;
		setBirthday(birthday);
		this.gender = gender;
		this.cmHeight = cmHeight;
		this.kgWeight = kgWeight;
	}
	
	/**
	 * Every field keeps its default: name, mid and birthday are null, gender is ' ', and height
	 * and weight are 0.
	 */
	public PersonalInfo() {
	}

	/**
	 * 获取生日
	 * @return 生日的Calendar对象，默认null
	 */
	public Calendar getBirthday() {
		return birthday;
	}

	/**
	 * 获取身高
	 * @return 身高,默认0.0f
	 */
	public float getCmHeight() {
		return cmHeight;
	}

	/**
	 * 获取性别
	 * @return 性别M或W，默认' '
	 */
	public char getGender() {
		return gender;
	}

	/**
	 * 获取体重
	 * @return 体重，默认0.0f
	 */
	public float getKgWeight() {
		return kgWeight;
	}

	/**
	 * 获取识别码
	 * @return 序列字符串
	 */
	public String getMid() {
		return mid;
	}

	/**
	 * 获取名字
	 * @return 名字
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置生日
	 * @param birthday 生日
	 */
	public void setBirthday(Calendar birthday){
		// A null birthday leaves the current value as it is. Only year, month and day are copied,
		// into a new Calendar that keeps the current time of day, and the caller's object is not
		// retained.
		if(birthday != null){
			this.birthday = Calendar.getInstance();
			this.birthday.set(Calendar.YEAR, birthday.get(Calendar.YEAR));
			this.birthday.set(Calendar.MONTH, birthday.get(Calendar.MONTH));
			this.birthday.set(Calendar.DAY_OF_MONTH, birthday.get(Calendar.DAY_OF_MONTH));
		}
	}

	/**
	 * 设置身高
	 * @param cmHeight 身高
	 */
	public void setCmHeight(float cmHeight) {
		this.cmHeight = cmHeight;
	}
	
	/**
	 * 设置性别
	 * @param gender 性别
	 */
	public void setGender(char gender) {
		this.gender = gender;
	}
	
	/**
	 * 设置体重
	 * @param kgWeight 体重
	 */
	public void setKgWeight(float kgWeight) {
		this.kgWeight = kgWeight;
	}

	/**
	 * 设置识别码
	 * @param mid 识别码
	 */
	public void setMid(String mid) {
		this.mid = mid;
	}

	/**
	 * 设置名字
	 * @param name 名字
	 */
	public void setName(String name) {
		this.name = name;
	}
}
