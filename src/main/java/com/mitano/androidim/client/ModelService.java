/*
 * Opens one writable IMBase.db through IMBaseHelper on the application context, so the helper is
 * not tied to the caller's activity. The message and conversation DAOs share that single database
 * and are created once, in the constructor.
 */
package com.mitano.androidim.client;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mitano.androidim.client.dao.ConversationDao;
import com.mitano.androidim.client.dao.IMBaseHelper;
import com.mitano.androidim.client.dao.MessageDao;

/**
 * 本地存储：IMBase.db 上的消息与会话DAO。
 */
public class ModelService {

	private final MessageDao messageDao;
	private final ConversationDao conversationDao;

	public ModelService(Context context, int userId) {
		SQLiteDatabase database = new IMBaseHelper(context.getApplicationContext()).getWritableDatabase();
		messageDao = new MessageDao(database);
		conversationDao = new ConversationDao(database);
	}

	public MessageDao getMessageDao() {
		return messageDao;
	}

	public ConversationDao getConversationDao() {
		return conversationDao;
	}
}
