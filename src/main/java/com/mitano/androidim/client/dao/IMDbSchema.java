/*
 * Names the tables and columns that the DAOs use in queries and ContentValues; each string must
 * match a name in IMBaseHelper's CREATE statements, since neither is derived from the other.
 */
package com.mitano.androidim.client.dao;

public class IMDbSchema {
	
	public static final class UserTable{
		
		public static final String NAME = "users";
		
		public static final class Cols{
			public static final String ID = "id";
			public static final String SKU = "SKU";
			public static final String ICON = "icon";
			public static final String NAME = "name";
			public static final String NICKNAME = "nickname";
			public static final String CLIENTID = "clientId";
			public static final String ROLE = "role";
		}
	}
	
	public static final class MessageTable{
		
		public static final String NAME = "messages";
		
		public static final class Cols{
			public static final String ID = "id";
            public static final String USER_ID = "user_id";
            public static final String NEED_ACK = "need_ack";
            public static final String MESSAGE_TYPE = "m_type";
            /**
             * Holds the conversation id: MessageCursorWrapper reads it into setConversationId and
             * MessageDao filters conversation messages on it.
             */
            public static final String CHANNEL_ID = "c_id";
			public static final String SENDER_USER_ID = "sender";
			public static final String CONTENT_TYPE = "c_type";
			public static final String CONTENT = "content";
			/**
			 * Short column names are reused across tables; ca is the create time in both messages
			 * and conversations.
			 */
			public static final String CREATE_TIME = "ca";
			public static final String RECEIVE_TIME = "re";
			public static final String READ = "read";
			public static final String ACK = "ack";
			public static final String DELIVERY = "delivery";
		}
	}
	
	public static final class ConversationTable{
		
		public static final String NAME = "conversations";
		
		public static final class Cols{
            public static final String USER_ID = "user_id";
			public static final String ID = "id";
			/**
			 * Stores the user id of the other participant in the conversation.
			 */
			public static final String OTHER_END_USER_ID = "other_end";
			public static final String CREATE_TIME = "ca";
			public static final String UPDATE_TIME = "up";
			public static final String CLOSED = "closed";
		}
	}

}
