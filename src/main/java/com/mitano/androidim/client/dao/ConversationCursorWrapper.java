/*
 * Turns the current row of a conversations-table cursor into a Conversation, looking each column
 * up by the names in IMDbSchema.ConversationTable.Cols.
 */
package com.mitano.androidim.client.dao;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.mitano.ehealth.model.Conversation;

import java.util.Date;

public class ConversationCursorWrapper extends CursorWrapper{
	
	public ConversationCursorWrapper(Cursor cursor) {
		super(cursor);
	}
	
	/**
	 * Reads whichever row the cursor is on, so the caller must position it first (ConversationDao
	 * uses moveToFirst or moveToPosition); it neither moves nor closes the cursor.
	 */
	public Conversation getConversation(){
        long userId = getLong(getColumnIndex(IMDbSchema.ConversationTable.Cols.USER_ID));
		long id = getLong(getColumnIndex(IMDbSchema.ConversationTable.Cols.ID));
		long otherEndUserId = getLong(getColumnIndex(IMDbSchema.ConversationTable.Cols.OTHER_END_USER_ID));
		long createTime = getLong(getColumnIndex(IMDbSchema.ConversationTable.Cols.CREATE_TIME));
		long updateTime = getLong(getColumnIndex(IMDbSchema.ConversationTable.Cols.UPDATE_TIME));
		int closed = getInt(getColumnIndex(IMDbSchema.ConversationTable.Cols.CLOSED));
		
		Conversation conversation = new Conversation();
        conversation.setUserId(userId);
		conversation.setId(id);
		conversation.setOtherEndUserId(otherEndUserId);
		// Times are stored as epoch milliseconds and become Dates directly; closed is stored as 0
		// or 1 and any nonzero value reads as true.
		conversation.setCreateTime(new Date(createTime));
		conversation.setUpdateTime(new Date(updateTime));
		conversation.setClosed(closed != 0);
		
		return conversation;
	}

}
