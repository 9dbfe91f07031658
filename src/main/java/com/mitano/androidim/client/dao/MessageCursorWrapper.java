/*
 * Rebuilds a Message from the current row of a messages-table cursor, reading columns by their
 * IMDbSchema.MessageTable names and converting stored codes back into model values. It neither
 * moves nor closes the cursor, so MessageDao positions it before each call and closes it
 * afterwards.
 */
package com.mitano.androidim.client.dao;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.mitano.ehealth.model.Message;

import java.util.Date;

public class MessageCursorWrapper extends CursorWrapper {

	public MessageCursorWrapper(Cursor cursor) {
		super(cursor);
	}

	public Message getMessage() {
		// The message id is read as text, matching the string ids that MessageDao binds as query
		// arguments.
		String id = getString(getColumnIndex(IMDbSchema.MessageTable.Cols.ID));
        long userId = getLong(getColumnIndex(IMDbSchema.MessageTable.Cols.USER_ID));
        int needAck = getInt(getColumnIndex(IMDbSchema.MessageTable.Cols.NEED_ACK));
        int messageType = getInt(getColumnIndex(IMDbSchema.MessageTable.Cols.MESSAGE_TYPE));
        long channelId = getLong(getColumnIndex(IMDbSchema.MessageTable.Cols.CHANNEL_ID));
		long senderUserId = getLong(getColumnIndex(IMDbSchema.MessageTable.Cols.SENDER_USER_ID));
		int contentType = getInt(getColumnIndex(IMDbSchema.MessageTable.Cols.CONTENT_TYPE));
		String content = getString(getColumnIndex(IMDbSchema.MessageTable.Cols.CONTENT));
		long createTime = getLong(getColumnIndex(IMDbSchema.MessageTable.Cols.CREATE_TIME));
		long receiveTime = getLong(getColumnIndex(IMDbSchema.MessageTable.Cols.RECEIVE_TIME));
		int read = getInt(getColumnIndex(IMDbSchema.MessageTable.Cols.READ));
		int ack = getInt(getColumnIndex(IMDbSchema.MessageTable.Cols.ACK));
		int delivery = getInt(getColumnIndex(IMDbSchema.MessageTable.Cols.DELIVERY));
		
		Message message = new Message();
		message.setId(id);
        message.setUserId(userId);
        message.setNeedAck(needAck != 0);
        // Type codes go back through Message.MessageType.getMessageType and
        // Message.ContentType.getContentType, the reverse of the getCode calls MessageDao makes
        // when writing.
        message.setMessageType(Message.MessageType.getMessageType(messageType));
        message.setConversationId(channelId);
		message.setSenderUserId(senderUserId);
		message.setContentType(Message.ContentType.getContentType(contentType));
		message.setContent(content);
		// Times are epoch milliseconds; the flags are stored as 0 or 1 and any nonzero value reads
		// as true.
		message.setCreateTime(new Date(createTime));
		message.setReceiveTime(new Date(receiveTime));
		message.setRead((read != 0));
		message.setAck((ack != 0));
		message.setDelivery((delivery != 0));

		return message;
	}
}
