/*
 * Keeps pack rows in one SQLite table and serves query, insert, update and delete on it as a
 * ContentProvider. Every operation ignores the Uri's path and works on the whole table, narrowed
 * only by the selection passed in. Each query cursor watches CONTENT_URI, which each write
 * notifies, so open cursors learn of any change to any row.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The sticker packs the app has, one row a pack, at CONTENT_URI. Every change notifies the
 * observers of CONTENT_URI.
 */
public class StickerProvider extends ContentProvider {

    public static final String AUTHORITY = "com.calrolin.sticker.STICKER";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/category");
    private static final String TABLE = "category";

    /**
     * Created in onCreate. The database itself is opened on the first read or write.
     */
    private SQLiteOpenHelper helper;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // The database file is sticker.db at schema version 1. onCreate below builds the table
            // the first time the file is opened.
            super(context, "sticker.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every column except _id is TEXT, so local is matched as text, as in "local=?" with
            // "2". AUTOINCREMENT never reuses an id, so "_id ASC" gives the order the rows were
            // inserted.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, author TEXT,"
                    + " name TEXT, size TEXT, local TEXT, prefix TEXT, desc TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
        // The cursor is registered for CONTENT_URI whatever Uri was asked for, so every later
        // notifyChange from this provider reaches it.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        // The new row id is appended to CONTENT_URI; for example, id 3 gives CONTENT_URI followed
        // by /3.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        // Observers are notified even when no row matched and count is 0.
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        // As with update, the notification goes out whatever the count is.
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
