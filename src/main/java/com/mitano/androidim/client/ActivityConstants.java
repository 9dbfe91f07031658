package com.mitano.androidim.client;

/**
 * String keys for connection state and properties; all are compile-time constants except empty.
 */
public class ActivityConstants {
	
	public static final String CONNECTED="CONNECTEd";
	public static final String AUTO_CONNECT="AUTO_CONNECT";
	
	// The hash to define the request the connection.
	public static final String CONNECTION_KEY ="CONNECTION_KEY";
	
	static final String empty=new String();
	// Update from various sources
	public static final String historyProperty="history";
	public static final String ConnectionStatusProperty="connectionStatus";

	public static final String LOGGING_KEY="LOGGING_ENABLED";
	
}
