/*
 * Holds the parts of one signed REST request and turns them into a newline-separated string to
 * sign. Parameters are sorted by key, joined as text, and passed through ToolDigest.md5 and
 * bytesToHex. The body bytes go through the same pair. Null or empty parameters, body and content
 * type each leave an empty line. The string is built from the fields when it is asked for, so
 * setters used after construction change it.
 */
package com.mitano.ehealth.modelservice;

import com.mitano.ehealth.common.ToolDigest;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class RestfulToken {
	private KeyType keyType;
	private String apiKey;
	private Map<String, String> params;
	private byte[] bodyData;
	private String httpMethod;
	private String URI;
	private String contentType;
	private String GUID;

	public enum KeyType {
		SESSION, USERNAME, USER_ID;

		/**
		 * Matches only the exact upper-case names. Anything else, including null or "session",
		 * falls back to SESSION.
		 */
		public static KeyType getKeyType(String keyType) {
			return "SESSION".equals(keyType) ? SESSION
					: "USERNAME".equals(keyType) ? USERNAME
							: "USER_ID".equals(keyType) ? USER_ID
									: SESSION;
		}
	}

	/**
	 * The constructor keeps the caller's own map and array rather than copies, so changing them
	 * later changes the signature string.
	 */
	public RestfulToken(String httpMethod, String URI,
			String contentType, String keyType, String apiKey, String GUID,
			Map<String, String> params, byte[] bodyData) {
		this.keyType = KeyType.getKeyType(keyType);
		this.apiKey = apiKey;
		this.params = params;
		this.bodyData = bodyData;
		this.httpMethod = httpMethod;
		this.URI = URI;
		// Without this, StringBuilder would write "null" into the content-type line.
		if (contentType != null) {
			this.contentType = contentType;
		} else {
			this.contentType = "";
		}
		this.GUID = GUID;
	}

	public KeyType getKeyType() {
		return keyType;
	}

	public void setKeyType(KeyType keyType) {
		this.keyType = keyType;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public Map<String, ?> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public byte[] getBodyData() {
		return bodyData;
	}

	public void setBodyData(byte[] bodyData) {
		this.bodyData = bodyData;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getURI() {
		return URI;
	}

	public void setURI(String URI) {
		this.URI = URI;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String GUID) {
		this.GUID = GUID;
	}

	/**
	 * The order is fixed: key type name, key, method, URI, content type, parameter digest, body
	 * digest, GUID, each ending in \n. For example, SESSION, "k", "GET", "/a", no content type,
	 * parameters or body, and GUID "g" give "SESSION\nk\nGET\n/a\n\n\n\ng\n". A null key, method,
	 * URI or GUID is written as "null".
	 */
	public String getSignatureContent() {
		StringBuilder stringToSign = new StringBuilder();
		stringToSign.append(keyType).append("\n").append(apiKey).append("\n")
				.append(httpMethod).append("\n").append(URI).append("\n")
				.append(contentType).append("\n").append(getParamsStringMD5())
				.append("\n").append(getBodyDataMD5()).append("\n")
				.append(GUID).append("\n");
		return stringToSign.toString();
	}

	/**
	 * TreeMap sorts by key, so the digest does not depend on the map's iteration order: {b=2, a=1}
	 * becomes "a=1,&b=2,&" before hashing. A null key makes TreeMap throw NullPointerException.
	 */
	private String getParamsStringMD5() {
		if (params == null || params.size() == 0) {
			return "";
		}
		StringBuilder paramsStringBuilder = new StringBuilder();
		SortedMap<String, String> sortedParams = new TreeMap<String, String>(
				params);
		Set<Entry<String, String>> paramSet = sortedParams.entrySet();
		for (Entry<String, String> e : paramSet) {
			paramsStringBuilder.append(e.getKey()).append("=");
			paramsStringBuilder.append(e.getValue()).append(",")
					.append("&");
		}
		String paramsStringToMD5 = paramsStringBuilder.toString();
		if (paramsStringToMD5.length() == 0) {
			return "";
		} else {
			byte[] md5 = ToolDigest.md5(paramsStringToMD5);
			return ToolDigest.bytesToHex(md5);
		}
	}

	private String getBodyDataMD5() {
		if (bodyData == null || bodyData.length == 0) {
			return "";
		}
		byte[] md5 = ToolDigest.md5(bodyData);
		return ToolDigest.bytesToHex(md5);
	}
}
