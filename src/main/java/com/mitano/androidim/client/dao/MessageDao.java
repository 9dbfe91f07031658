/*
 * Stores and queries chat messages in an SQLite database that the caller opens and keeps owning.
 * Rows are identified by the string message id together with the user id. Reads go through
 * queryMessages, which logs the row count and wraps the cursor in MessageCursorWrapper, and each
 * reader closes its cursor before returning. Writes build ContentValues from a Message in
 * getContentValues, while the read flag is a 0 or 1 column that the read methods update in place.
 */
package com.mitano.androidim.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mitano.androidim.client.common.Constants;
import com.mitano.ehealth.model.Conversation;
import com.mitano.ehealth.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.Assert;

public class MessageDao {

	private SQLiteDatabase database;

	public MessageDao(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * The string id is passed as a bind argument while the numeric user id is concatenated; the
	 * result is true when any row matches.
	 */
	public boolean exists(Message message) {
		MessageCursorWrapper cursor = queryMessages(IMDbSchema.MessageTable.Cols.ID
                + "=? AND " + IMDbSchema.MessageTable.Cols.USER_ID + " = " +  message.getUserId(),
				new String[] { message.getId() }, null, null);
		try {
			return (cursor.getCount() != 0);
		} finally {
			cursor.close();
		}

	}

	/**
	 * Same check as exists(Message), for callers that hold only the id pair.
	 */
	public boolean exists(String id, long userId) {
		MessageCursorWrapper cursor = queryMessages(IMDbSchema.MessageTable.Cols.ID
                + "=? AND " + IMDbSchema.MessageTable.Cols.USER_ID + " = " +  userId,
				new String[] { id }, null, null);
		try {
			return (cursor.getCount() != 0);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns null when nothing matches; the (user_id, id) uniqueness allows at most one row
	 * otherwise.
	 */
	public Message getMessage(String id, long userId) {
		MessageCursorWrapper cursor = queryMessages(IMDbSchema.MessageTable.Cols.ID + " = ? and "
                + IMDbSchema.MessageTable.Cols.USER_ID + " = " + userId,
				new String[] { id }, null, null);
		try {
			if (cursor.getCount() == 0) {
				return null;
			}
			cursor.moveToFirst();
			return cursor.getMessage();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Matches the user, the message type code and the read flag (true as 1, false as 0), newest
	 * received first; when nothing matches it returns a new, modifiable empty list.
	 */
	public List<Message> getMessagesByMessageType(int userId, Message.MessageType messagetType, boolean read) {
		int isRead = 0;
		if (read) {
			isRead = 1;
		}
		MessageCursorWrapper cursor = queryMessages(IMDbSchema.MessageTable.Cols.USER_ID + "=" + userId
				+ " AND " + IMDbSchema.MessageTable.Cols.MESSAGE_TYPE + "=" + Message.MessageType.getCode(messagetType)
				+ " AND " + IMDbSchema.MessageTable.Cols.READ + "=" + isRead, null,
                IMDbSchema.MessageTable.Cols.RECEIVE_TIME+" desc", null);
		List<Message> messages = new ArrayList<Message>();
		try {
			if (cursor.getCount() == 0) {
				return messages;
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				messages.add(cursor.getMessage());
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
		return messages;
	}

	/**
	 * Returns the user's stored messages not yet acknowledged. When there are none, the result is an
	 * immutable empty list, so callers must not add to it.
	 */
	public List<Message> getNotAckMessages(int userId) {
		MessageCursorWrapper cusor = queryMessages(IMDbSchema.MessageTable.Cols.USER_ID + " = " + userId
				+ " and " + IMDbSchema.MessageTable.Cols.ACK + " = 0", null, null, null);
		try {
			if (cusor.getCount() == 0) {
				return Collections.emptyList();
			}
			cusor.moveToFirst();
			List<Message> messages = new ArrayList<>(cusor.getCount());
			while (!cusor.isAfterLast()) {
				messages.add(cusor.getMessage());
				cusor.moveToNext();
			}
			return messages;
		} finally {
			cusor.close();
		}
	}

	/**
	 * Overload that pages one conversation's messages by the conversation's id.
	 */
	public List<Message> getConversationMessages(int userId, Conversation conversation, int offset, int length) {
		return getConversationMessages(userId, conversation.getId(), offset, length);
	}

	/**
	 * Collects every unread conversation-type message of the user across all conversations, in no
	 * set order; returns a new empty list when there are none.
	 */
	public List<Message> findUnreadConversationMessages(int userId) {
		MessageCursorWrapper cusor = queryMessages(IMDbSchema.MessageTable.Cols.USER_ID + " = " + userId
                + " and " + IMDbSchema.MessageTable.Cols.READ + " = 0 and "
                + IMDbSchema.MessageTable.Cols.MESSAGE_TYPE + "=" + Message.MessageType.getCode(Message.MessageType.CONVERSATION),
				null, null, null);
		try {
			if (cusor.getCount() == 0) {
				return new ArrayList<>();
			}
			cusor.moveToFirst();
			List<Message> messages = new ArrayList<>(cusor.getCount());
			while (!cusor.isAfterLast()) {
				messages.add(cusor.getMessage());
				cusor.moveToNext();
			}
			return messages;
		} finally {
			cusor.close();
		}
	}

	/**
	 * Returns all of one conversation's messages, oldest received first.
	 */
	public List<Message> getConversationMessages(int userId, long converstationId) {
		MessageCursorWrapper cursor = queryMessages(IMDbSchema.MessageTable.Cols.USER_ID + "=" + userId + " and "
                + IMDbSchema.MessageTable.Cols.CHANNEL_ID + "=" + converstationId +" and "
                + IMDbSchema.MessageTable.Cols.MESSAGE_TYPE + "=" + Message.MessageType.getCode(Message.MessageType.CONVERSATION),
				null, IMDbSchema.MessageTable.Cols.RECEIVE_TIME+" asc", null);
		// On an empty result moveToFirst fails and leaves the cursor after the last row, so the
		// loop never runs and the list stays empty.
		cursor.moveToFirst();
		List<Message> messages = new ArrayList<Message>();
		try {
			while (!cursor.isAfterLast()) {
				messages.add(cursor.getMessage());
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
		return messages;
	}

	public List<Message> getConversationMessages(int userId, long converstationId, int offset, int length) {
		Assert.assertTrue(offset >= 0);
		Assert.assertTrue(length > 0);
		// Same paging as ConversationDao.getConversations: limit offset + length, newest received
		// first, then skip to offset; e.g. offset 0 and length 20 return up to the 20 latest
		// messages.
		int last = offset + length;
		
		Log.d(Constants.TAG, "String.valueOf(user.getId()) =" + String.valueOf(userId));
		MessageCursorWrapper cusor = queryMessages(IMDbSchema.MessageTable.Cols.USER_ID + "=" + userId + " and "
                + IMDbSchema.MessageTable.Cols.CHANNEL_ID + "=" + converstationId + " and "
                + IMDbSchema.MessageTable.Cols.MESSAGE_TYPE + "=" + Message.MessageType.getCode(Message.MessageType.CONVERSATION),
				null, IMDbSchema.MessageTable.Cols.RECEIVE_TIME+" desc", String.valueOf(last));

		List<Message> messages = new ArrayList<Message>();
		
		Log.d(Constants.TAG,"cusor.count = " + cusor.getCount());
		boolean succeed = cusor.moveToPosition(offset);
		// When the result has no row at position offset, the list is returned empty.
		if(!succeed){
			cusor.close();
		}else{
			try {
				while(!cusor.isAfterLast()){
					messages.add(cusor.getMessage());
					cusor.moveToNext();
				}
			}finally{
				cusor.close();
			}
		}
		return messages;
	}

	public long addMessage(Message message) {
		ContentValues values = getContentValues(message);
		// A duplicate (user_id, id) pair is dropped by the table's ON CONFLICT IGNORE rule rather
		// than raising an error.
		long resultCode = database.insert(IMDbSchema.MessageTable.NAME, null, values);
		return resultCode;
	}
	
	/**
	 * Rewrites every column of this user's row with this id and returns how many rows changed. The
	 * user id is bound as text, and the untyped column keeps it as an integer: hence the cast.
	 */
	public int updateMessage(Message message){
		ContentValues values = getContentValues(message);
		int rows = database.update(IMDbSchema.MessageTable.NAME, values, IMDbSchema.MessageTable.Cols.ID + "=? AND "
				+ IMDbSchema.MessageTable.Cols.USER_ID + " = CAST(? AS INTEGER)",
				new String[] { message.getId(), String.valueOf(message.getUserId()) });
		return rows;
	}

	/**
	 * Sets the in-memory Message to read whether or not a row matches, then writes read = 1 to
	 * only that column of the matching row and returns the number of rows changed.
	 */
	public int readMessage(int userId, Message message){
		ContentValues values = new ContentValues();
		message.setRead(true);
		values.put(IMDbSchema.MessageTable.Cols.READ, 1);
		int rows = database.update(IMDbSchema.MessageTable.NAME, values, IMDbSchema.MessageTable.Cols.USER_ID +" = " +userId +" and "
                + IMDbSchema.MessageTable.Cols.ID + " = ?",
				new String[] { message.getId() });
		return rows;
	}
	
	/**
	 * Marks every unread conversation-type message of one conversation as read; because the filter
	 * includes read = 0, the returned count covers only rows that were still unread.
	 */
	public int readConversationMessage(int userId, long conversationId){
		ContentValues values = new ContentValues();
		values.put(IMDbSchema.MessageTable.Cols.READ, 1);
		int rows = database.update(IMDbSchema.MessageTable.NAME, values, IMDbSchema.MessageTable.Cols.USER_ID +" = " + userId
                +" and " + IMDbSchema.MessageTable.Cols.CHANNEL_ID + "=" + conversationId +" and "
                + IMDbSchema.MessageTable.Cols.READ + " = 0 and "
                + IMDbSchema.MessageTable.Cols.MESSAGE_TYPE + "=" + Message.MessageType.getCode(Message.MessageType.CONVERSATION),
				null);
		return rows;
	}
	
	/**
	 * Runs SQLiteDatabase.query over all columns; whereArgs, orderBy and limit may be null.
	 */
	private MessageCursorWrapper queryMessages(String whereClause, String[] whereArgs, String orderBy, String limit) {
		Cursor cursor = database.query(IMDbSchema.MessageTable.NAME, null, whereClause,
				whereArgs, null, null, orderBy, limit);
		Log.d(Constants.TAG,"cursor.getCount = " + cursor.getCount());
		return new MessageCursorWrapper(cursor);
	}

	/**
	 * Maps a Message to columns: booleans become 1 or 0, enums their getCode values, and dates
	 * epoch milliseconds; getCreateTime must be non-null.
	 */
	private static ContentValues getContentValues(Message message) {
		ContentValues values = new ContentValues();
		values.put(IMDbSchema.MessageTable.Cols.ID, message.getId());
        values.put(IMDbSchema.MessageTable.Cols.USER_ID, message.getUserId());
        values.put(IMDbSchema.MessageTable.Cols.NEED_ACK, message.isNeedAck() ? 1 : 0);
        values.put(IMDbSchema.MessageTable.Cols.MESSAGE_TYPE, Message.MessageType.getCode(message.getMessageType()));
        values.put(IMDbSchema.MessageTable.Cols.CHANNEL_ID, message.getConversationId());
		values.put(IMDbSchema.MessageTable.Cols.SENDER_USER_ID, message.getSenderUserId());
		values.put(IMDbSchema.MessageTable.Cols.CONTENT_TYPE,
				Message.ContentType.getCode(message.getContentType()));
		values.put(IMDbSchema.MessageTable.Cols.CONTENT, message.getContent());
		values.put(IMDbSchema.MessageTable.Cols.CREATE_TIME, message.getCreateTime().getTime());
		// Receive time is optional: when it is null the column is left out, so an insert stores
		// null and an update keeps the stored value.
		if(message.getReceiveTime() != null){
            values.put(IMDbSchema.MessageTable.Cols.RECEIVE_TIME, message.getReceiveTime().getTime());
        }
		values.put(IMDbSchema.MessageTable.Cols.READ, message.isRead() ? 1 : 0);
		values.put(IMDbSchema.MessageTable.Cols.ACK, message.isAck() ? 1 : 0);
		values.put(IMDbSchema.MessageTable.Cols.DELIVERY, message.isDelivery() ? 1 : 0);
		return values;
	}

}
