/*
 * One SQLite table of search terms keyed by an autoincrement id. insert adds a term as the newest
 * row, select returns every term newest first, and clear empties the table. All access goes
 * through the single instance from get, and its methods are synchronized.
 */
package run.jiwa.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Search history shared by all search screens, newest first. A term is kept once: the search
 * screens do not store a term already in the list again, so it keeps its place.
 */
public class HistoryDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "history.db";
    private static final String TABLE = "history";

    private static HistoryDBHelper helper;

    public static synchronized HistoryDBHelper get(Context context) {
        if (helper == null) {
            // The application context is kept, so the shared helper outlives any single screen.
            helper = new HistoryDBHelper(context.getApplicationContext());
        }
        return helper;
    }

    private HistoryDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(String name) {
        SQLiteDatabase db = getWritableDatabase();
        // Rows with the same name are deleted first, so a repeated term moves to the top.
        // Inserting a, b, then a again leaves b and a in the table, and select returns a, b.
        db.delete(TABLE, "name = ?", new String[]{name});
        ContentValues values = new ContentValues();
        values.put("name", name);
        db.insert(TABLE, null, values);
    }

    public synchronized ArrayList<String> select() {
        ArrayList<String> list = new ArrayList<>();
        // AUTOINCREMENT never reuses an id, so ordering by _id descending lists the latest insert
        // first.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name"}, null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
