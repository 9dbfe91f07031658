/*
 * Holds how vital-sign results are delivered (INSTANT or PERIOD) and which parameters are
 * measured, as a bit mask of HR and BP.
 */
package cn.gartevo.xhealth.api;

public class VSConfigAlpha {
	public static final int INSTANT = 0;
	public static final int PERIOD = 1;
	public static final int HR = 0x01;
	public static final int BP = 0x02;

	private int callbackMode = INSTANT;
	/**
	 * The default 0x03 equals HR | BP, selecting both flags. The constructor always overwrites
	 * both defaults.
	 */
	private int targetParameters = 0x03;

	public VSConfigAlpha(int callbackMode, int targetParameters) {
		super();
		this.callbackMode = callbackMode;
		this.targetParameters = targetParameters;
	}

	public int getCallbackMode() {
		return this.callbackMode;
	}

	public int getTargetParameters() {
		return this.targetParameters;
	}

	public void setCallbackMode(int callbackMode) {
		this.callbackMode = callbackMode;
	}

	public void setTargetParameters(int targetParameters) {
		this.targetParameters = targetParameters;
	}

}
