package cn.gartevo.xhealth.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.gartevo.xhealth.auxiliary.PendingRecord;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLite utilities support for xhealth.
 *
 */
public final class HealthDatabase {
    private SQLiteDatabase db = null;

    /**
     * Quotes a table name for use as an SQL identifier.
     *
     * @param name the name of the table
     * @return the quoted identifier
     */
    private static String quoteIdentifier(String name) {
        // Embedded double quotes are doubled and the whole name is wrapped, so a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * checks if a table exists
     *
     * @param tabName the name of the table
     * @return <tt>true</tt> when it is exists
     */
    private boolean tableExists(String tabName) {
        // Any error, including a call before open() while db is null, is caught and treated as a
        // missing table. The insert and query methods then return their empty result instead of
        // throwing.
        boolean result = false;
        // sqlite_master stores the unquoted name, so the name is bound as a plain parameter rather
        // than passed through quoteIdentifier.
        String sql = "select count(*) from sqlite_master where type='table' and name=?";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{tabName});
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // ignored
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Inserts vital sign json string.
     *
     * @param vsJs the vital sign json string
     * @param uniqueKey the user-unique
     * @return the record id
     */
    public final int insertVitalSign(String vsJs, String uniqueKey) {
        int rowid = -1;
        // The key is trimmed first, so " a " and "a" share one table. A null key throws
        // NullPointerException.
        uniqueKey = uniqueKey.trim();
        String tableName = "vitalsigndataTable_" + uniqueKey;
        if (tableExists(tableName)) {
            String fmt = "insert into %s (vitalsigndatajs) values (?);";
            String sql = String.format(fmt, quoteIdentifier(tableName));
            // execSQL sits outside the try, so a failed insert throws. Only a failed row id read
            // is swallowed, and it gives -1.
            db.execSQL(sql, new Object[]{vsJs});
            Cursor cursor = null;
            try {
                // last_insert_rowid is per connection, so it must run on this same db right after
                // the insert.
                cursor = db.rawQuery("select last_insert_Rowid()", null);
                cursor.moveToFirst();
                rowid = cursor.getInt(0);
            } catch (Exception e) {
                // ignored
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return rowid;
    }

    /**
     * Inserts sense data json string.
     *
     * @param sdJs the sense data json object.
     * @param uniqueKey the user-unique.
     * @return the record id
     */
    public final int insertSenseData(JSONObject sdJs, String uniqueKey) {
        int rowid = -1;
        uniqueKey = uniqueKey.trim();

        String tabName = "sensedataTable_" + uniqueKey;
        if (tableExists(tabName)) {
            String fmt = "insert into %s (sensedatabytes,timestamp) values (?,?);";
            String sql = String.format(fmt, quoteIdentifier(tabName));
            Cursor cursor = null;
            try {
                // A missing sensedata or timestamp key throws JSONException before the insert.
                // Nothing is written and -1 is returned.
                Object sdBinary = sdJs.get("sensedata");
                long tsVal = sdJs.getLong("timestamp");
                db.execSQL(sql, new Object[]{sdBinary, tsVal});
                cursor = db.rawQuery("select last_insert_Rowid()", null);
                cursor.moveToFirst();
                rowid = cursor.getInt(0);
            } catch (Exception e) {
                // ignored
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }

        return rowid;
    }

    /**
     * Gets user by uniqueKey.
     *
     * @param uniqueKey the user-unique
     * @return the user
     */
    public final PendingRecord queryUser(String uniqueKey) {
        PendingRecord puser = null;
        uniqueKey = uniqueKey.trim();

        String tabName = "userTable";
        if (tableExists(tabName)) {
            PendingRecord op = new PendingRecord();
            String sql = "select * from userTable where uniqueuserid=?";
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, new String[]{uniqueKey});
                if (cursor.getCount() == 0) {
                    puser = null;
                } else {
                    cursor.moveToNext();
                    // The indexes 0 to 3 follow the column order of createUserTable, because the
                    // query selects *.
                    op.setUniqueUserId(cursor.getString(0));
                    op.setUserBytes(cursor.getBlob(1));
                    op.setHasUpload(cursor.getInt(2));
                    op.setPhoneInfoKey(cursor.getString(3));
                    puser = op;
                }
            } catch (Exception e) {
                // a failed read still yields the (possibly partly filled) user
                puser = op;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return puser;
    }

    /**
     * Gets the latest two vital signs.
     *
     * @param uniqueKey the user-unique
     * @param topCount not used, always the latest two records are returned
     * @return json array
     */
    public final JSONArray queryVitalSigns(String uniqueKey, int topCount) {
        JSONArray ja = null;
        uniqueKey = uniqueKey.trim();

        String tabName = "vitalsigndataTable_" + uniqueKey;
        if (tableExists(tabName)) {
            ja = new JSONArray();
            // limit 0,2 means offset 0 and count 2. With descending _id this returns the two
            // newest rows, newest first. Column 1 is vitalsigndatajs.
            String fmt = "select * from %s order by _id desc limit 0,2";
            String sql = String.format(fmt, quoteIdentifier(tabName));

            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                // An existing but empty table gives null, the same as a missing table. A row whose
                // text is not valid JSON ends the loop, and the rows read so far are returned.
                if (cursor.getCount() == 0) {
                    ja = null;
                } else {
                    int i = 0;
                    while (cursor.moveToNext()) {
                        JSONObject opjs = new JSONObject(cursor.getString(1));
                        ja.put(i++, opjs);
                    }
                }
            } catch (Exception e) {
                // ignored
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ja;
    }

    /**
     * Closes database.
     */
    public final void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Opens database
     *
     * @param context the context
     */
    public final void open(Context context) {
        // Calling open again does nothing while db is set. close() resets db to null so the
        // database can be opened again.
        if (db == null) {
            db = context.openOrCreateDatabase("xh.db", Context.MODE_PRIVATE, null);
        }
    }

    /**
     * Updates user info.
     *
     * @param puser user info
     */
    public final void updateUser(PendingRecord puser) {
        String tabName = "userTable";
        if (tableExists(tabName)) {
            String sql = "update userTable set userbytes=?,hasupload=?,phoneinfokey=? where uniqueuserid=?";
            db.execSQL(sql,
                    new Object[] {
                            puser.getUserBytes(),
                            puser.getHasUpload(),
                            puser.getPhoneInfoKey(),
                            puser.getUniqueUserId()
                    }
            );
        }
    }

    /**
     * Inserts a new user.
     *
     * @param puser the new user
     * @return record id
     */
    public final int insertUser(PendingRecord puser) {
        int rowid = -1;
        String tabName = "userTable";
        if (tableExists(tabName)) {
            // uniqueuserid is the primary key, so an existing user is not inserted again and -1 is
            // returned. A failed read in queryUser also returns non-null, which skips the insert
            // as well.
            if (queryUser(puser.getUniqueUserId()) == null) {
                String sql = "insert into userTable(uniqueuserid,userbytes,hasupload,phoneinfokey) values (?,?,?,?);";
                db.execSQL(sql,
                        new Object[] {
                                puser.getUniqueUserId(),
                                puser.getUserBytes(),
                                puser.getHasUpload(),
                                puser.getPhoneInfoKey()
                        }
                );
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery("select last_insert_Rowid()", null);
                    cursor.moveToFirst();
                    rowid = cursor.getInt(0);
                } catch (Exception e) {
                    // ignored
                } finally {
                    if(cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return rowid;
    }

    /**
     * Tries to create userTable.
     */
    public final void createUserTable() {
        db.execSQL(
                "create table if not exists userTable(" +
                        "uniqueuserid varchar(100) primary key," +
                        "userbytes BLOB," +
                        "hasupload integer," +
                        "phoneinfokey varchar(100)" +
                        ")"
        );
    }

    /**
     * Tries to create vital sign table.
     *
     * @param uniqueKey the user-unique
     */
    public final void createVitalSignTable(String uniqueKey) {
        uniqueKey = uniqueKey.trim();

        String fmt = "create table if not exists %s " +
                "(_id integer primary key autoincrement,vitalsigndatajs varchar(300))";
        String sql = String.format(fmt, quoteIdentifier("vitalsigndataTable_" + uniqueKey));
        db.execSQL(sql);
    }

    /**
     * Deletes the latest two vital signs and resets the id sequence.
     *
     * @param uniqueKey the user-unique
     * @param newTopCount not used, always the latest two records are deleted
     */
    public final void trimVitalSigns(String uniqueKey, int newTopCount) {
        uniqueKey = uniqueKey.trim();
        String tabName = "vitalsigndataTable_" + uniqueKey;
        if (tableExists(tabName)) {
            String fmt = "delete from %s where _id in (select _id from %s order by _id desc limit 2)";
            String sql;
            String quotedName = quoteIdentifier(tabName);
            sql = String.format(fmt, quotedName, quotedName);
            db.execSQL(sql);
            // sqlite_sequence keys the autoincrement counter by the unquoted table name. SQLite
            // still picks an id above the largest remaining _id. With ids 1 to 5, deleting 4 and 5
            // lets the next insert reuse 4.
            sql = "UPDATE sqlite_sequence SET seq = 0 WHERE name = ?";
            db.execSQL(sql, new Object[]{tabName});
        }
    }

    /**
     * Counts vital sign list.
     *
     * @param uniqueKey the user-unique
     * @return the total
     */
    public final int countVitalSigns(String uniqueKey) {
        int rowid =-1;
        uniqueKey = uniqueKey.trim();

        String tabName = "vitalsigndataTable_" + uniqueKey;
        // -1 marks a missing table so it can be told apart from an empty one (0). Query errors are
        // not caught here and propagate to the caller.
        if (!tableExists(tabName)) {
            rowid = -1;
        } else {
            String fmt = "select * from %s";
            String sql = String.format(fmt, quoteIdentifier(tabName));
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                rowid = cursor.getCount();
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        return rowid;
    }

    /**
     * Tries to create sense data table.
     *
     * @param uniqueKey the user-unique
     */
    public final void createSenseDataTable(String uniqueKey) {
        uniqueKey = uniqueKey.trim();
        String fmt = "create table if not exists %s" +
                "(_id integer primary key autoincrement," +
                "sensedatabytes blob," +
                "timestamp integer" +
                ")";
        String sql = String.format(fmt, quoteIdentifier("sensedataTable_" + uniqueKey));
        db.execSQL(sql);
    }
}
