/*
 * Creates the local SQLite file that holds messages, conversations and users; SQLiteOpenHelper
 * calls onCreate the first time the file is opened and compares VERSION with the stored version on
 * later opens.
 */
package com.mitano.androidim.client.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IMBaseHelper extends SQLiteOpenHelper{
	
	public static final int VERSION = 1;
	public static final String DATABASE_NAME = "IMBase.db";
	
	/**
	 * Apart from _id, columns are declared without a type, so SQLite keeps each value with the
	 * type it was given; the (user_id, id) uniqueness turns duplicate inserts into no-ops instead
	 * of errors.
	 */
	public static final String CREATE_MESSAGE_TABLE = "create table messages(" +
	        "_id integer primary key autoincrement, " +
			"id, "+
	        "user_id, "+
	        "need_ack, "+
			"m_type, "+
			"c_id, "+
			"sender, "+
			"c_type, "+
			"content, "+
			"ca, "+
			"re, "+
			"read, "+
			"ack, "+
			"delivery,"+
            "UNIQUE( "+
            " user_id,id) ON CONFLICT  IGNORE)";
	
	public static final String CREATE_CONVERSATION_TABLE = "create table conversations(" +
	        "_id integer primary key autoincrement, " +
			"user_id, "+
			"id, "+
			"other_end, "+
			"ca, "+
			"up, "+
			"closed," +
            "UNIQUE( "+
            " user_id,id) ON CONFLICT  IGNORE)";
	
	/**
	 * Unlike the other two tables, users has no uniqueness constraint, so repeated inserts add
	 * rows.
	 */
	public static final String CREATE_USER_TABLE = "create table users(" +
	        "_id integer primary key autoincrement, " +
			"id, "+
			"SKU, "+
			"icon, "+
			"name, "+
			"nickname, "+
			"clientId, "+
			"role)";

	public IMBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_MESSAGE_TABLE);
		db.execSQL(CREATE_CONVERSATION_TABLE);
		db.execSQL(CREATE_USER_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
