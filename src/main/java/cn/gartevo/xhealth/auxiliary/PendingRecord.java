/*
 * Mutable holder for one row of userTable, filled either field by field through the setters or all
 * at once through the four-argument constructor. The byte array is stored and returned as the same
 * reference, so changing an array that a caller holds also changes the record's data. No field is
 * checked or given a default beyond Java's own.
 */
package cn.gartevo.xhealth.auxiliary;

/**
 * userTable 中的一行：用户识别码、编码后的用户数据、上传状态（0-未上传，-1-已上传）和手机信息摘要
 */
public final class PendingRecord {
	private String uniqueUserId;
	private byte[] userBytes;
	private int hasUpload;
	private String phoneInfoKey;

	public PendingRecord() {
	}

	public PendingRecord(String uniqueUserId, byte[] userBytes, int hasUpload, String phoneInfoKey) {
		this.uniqueUserId = uniqueUserId;
		this.userBytes = userBytes;
		this.hasUpload = hasUpload;
		this.phoneInfoKey = phoneInfoKey;
	}

	public String getUniqueUserId() {
		return uniqueUserId;
	}

	public void setUniqueUserId(String uniqueUserId) {
		this.uniqueUserId = uniqueUserId;
	}

	public byte[] getUserBytes() {
		return userBytes;
	}

	public void setUserBytes(byte[] userBytes) {
		this.userBytes = userBytes;
	}

	public int getHasUpload() {
		return hasUpload;
	}

	public void setHasUpload(int hasUpload) {
		this.hasUpload = hasUpload;
	}

	public String getPhoneInfoKey() {
		return phoneInfoKey;
	}

	public void setPhoneInfoKey(String phoneInfoKey) {
		this.phoneInfoKey = phoneInfoKey;
	}
}
