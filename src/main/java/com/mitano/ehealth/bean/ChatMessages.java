/*
 * Carries a list of ChatMessage entries, each with an id, text, time, type, sender, receiver, URL
 * and a direction flag.
 */
package com.mitano.ehealth.bean;

import java.util.List;

public class ChatMessages extends BaseObject {
	public List<ChatMessage> asksList;

	public static class ChatMessage {
		public ChatMessage() {
		}

		public ChatMessage(boolean isComMeg) {
			this.isComMeg = isComMeg;
		}

		public int id;
		public String content;
		public String time;
		public int type;
		public String from;
		public String to;
		public String url;
		private boolean isComMeg = true;// 是否为收到的消息

		/**
		 * Reads and writes the isComMeg flag despite the MsgType name; the no-argument constructor
		 * leaves the flag true.
		 */
		public boolean getMsgType() {
			return isComMeg;
		}

		public void setMsgType(boolean isComMsg) {
			isComMeg = isComMsg;
		}

	}
}
