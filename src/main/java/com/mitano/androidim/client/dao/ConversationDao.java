/*
 * Reads and writes conversation rows in an SQLite database that the caller opens and keeps owning.
 * Each row is keyed by the pair of user id and conversation id. Reads go through
 * queryConversations, which wraps the result in ConversationCursorWrapper, and every method that
 * opens a cursor closes it before returning. Writes flatten a Conversation into columns through
 * getContentValues.
 */
package com.mitano.androidim.client.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitano.ehealth.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class ConversationDao {

	private SQLiteDatabase database;

	public ConversationDao(SQLiteDatabase database) {
		this.database = database;
	}

	public boolean exists(Conversation conversation) {
		return exists(conversation.getUserId(), conversation.getId());
	}

	/**
	 * Both ids are numbers, so they are concatenated into the where clause and no bind arguments
	 * are needed; the result is true when at least one row matches.
	 */
	public boolean exists(long userId, long conversationId) {
		ConversationCursorWrapper cursor = queryConversations(IMDbSchema.ConversationTable.Cols.ID + " = " + conversationId + " and "
				+ IMDbSchema.ConversationTable.Cols.USER_ID + " = " + userId, null, null, null);
		try {
			return (cursor.getCount() != 0);
		} finally {
			cursor.close();
		}

	}

	/**
	 * Returns null when no row matches; the unique (user_id, id) constraint allows at most one row
	 * otherwise.
	 */
	public Conversation getConversation(long id, long userId) {
		ConversationCursorWrapper cursor = queryConversations(IMDbSchema.ConversationTable.Cols.ID + " = " + id + " and "
				+ IMDbSchema.ConversationTable.Cols.USER_ID + " = " + userId, null, null, null);
		try {
			if (cursor.getCount() == 0) {
				return null;
			}
			cursor.moveToFirst();
			return cursor.getConversation();
		} finally {
			cursor.close();
		}
	}

	public List<Conversation> getConversations(int userId, int offset, int length) {
		Assert.assertTrue(offset >= 0);
		Assert.assertTrue(length > 0);
		// The query is limited to offset + length rows, most recently updated first, and the first
		// offset rows are skipped by moving the cursor; e.g. offset 20 and length 10 give limit 30
		// and return rows 20 to 29.
		int last = offset + length;

		ConversationCursorWrapper cursor = queryConversations(IMDbSchema.ConversationTable.Cols.USER_ID + " = " + userId, null,
				IMDbSchema.ConversationTable.Cols.UPDATE_TIME +" desc", String.valueOf(last));
		
		List<Conversation> conversations = new ArrayList<Conversation>();
		boolean succeed = cursor.moveToPosition(offset);
		// moveToPosition fails when the result has no row at position offset, e.g. offset 20 with
		// only 15 rows, and then an empty list is returned.
		if(!succeed){
			cursor.close();
		}else{
			try {
				while(!cursor.isAfterLast()){
					conversations.add(cursor.getConversation());
					cursor.moveToNext();
				}
			}finally{
				cursor.close();
			}
		 }
			
		return conversations;
	}

	public long addConversation(Conversation conversation) {
		ContentValues values = getContentValues(conversation);
		// Because the table declares UNIQUE(user_id, id) ON CONFLICT IGNORE, inserting a pair that
		// already exists leaves the stored row unchanged instead of raising an error.
		long resultCode = database.insert(IMDbSchema.ConversationTable.NAME, null, values);
		return resultCode;
	}

	public int updateConversation(Conversation conversation) {
		ContentValues values = getContentValues(conversation);
		int rows = database.update(IMDbSchema.ConversationTable.NAME, values, IMDbSchema.ConversationTable.Cols.ID + " = "
				+ conversation.getId() + " and " + IMDbSchema.ConversationTable.Cols.USER_ID + " = " + conversation.getUserId(),
				null);
		return rows;
	}

	private ConversationCursorWrapper queryConversations(String whereClause, String[] whereArgs, String orderBy, String limit) {
		Cursor cursor = database.query(IMDbSchema.ConversationTable.NAME, null,
				whereClause, whereArgs, null, null, orderBy, limit);
		return new ConversationCursorWrapper(cursor);
	}

	private static ContentValues getContentValues(Conversation conversation) {
		ContentValues values = new ContentValues();
		values.put(IMDbSchema.ConversationTable.Cols.USER_ID, conversation.getUserId());
		values.put(IMDbSchema.ConversationTable.Cols.ID, conversation.getId());
		values.put(IMDbSchema.ConversationTable.Cols.OTHER_END_USER_ID, conversation.getOtherEndUserId());
		// Dates are stored as epoch milliseconds; both times must be non-null or getTime throws.
		values.put(IMDbSchema.ConversationTable.Cols.CREATE_TIME, conversation.getCreateTime().getTime());
		values.put(IMDbSchema.ConversationTable.Cols.UPDATE_TIME, conversation.getUpdateTime().getTime());
		values.put(IMDbSchema.ConversationTable.Cols.CLOSED, conversation.isClosed() ? 1 : 0);
		return values;
	}

}
