/*
 * Wraps a single SQLite table of notes with create, read, update and delete calls. A caller builds
 * the adapter with a Context, calls open() to create the helper and get a writable database, then
 * uses the other methods, and calls close() when done. Every query method needs open() first,
 * because mDb is set only there. Rows are matched by _id through a bound parameter, and values()
 * builds the same ContentValues for both insert and update.
 */
package com.seltetix.create.app.v2.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notepad's notes in a local SQLite table: _id, title, body, date.
 */
public class NotesDbAdapter {

    /**
     * The file name and version tell SQLiteOpenHelper which database to open; onUpgrade runs only
     * when DATABASE_VERSION is raised above the stored version.
     */
    private static final String DATABASE_NAME = "notepad.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "notes";
    /**
     * Projection used by every query; it includes _id because Android's CursorAdapter needs a
     * column of that name.
     */
    private static final String[] COLUMNS = {"_id", "title", "body", "date"};

    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps the ids of deleted notes from being reused. Title and body are
            // NOT NULL; date may be null.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "title TEXT NOT NULL, body TEXT NOT NULL, date TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public NotesDbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Must run before any other method, since it sets mDb. Returns this, so a caller can write new
     * NotesDbAdapter(ctx).open().
     */
    public NotesDbAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // open() must have run first, because mDbHelper stays null until then.
        mDbHelper.close();
    }

    /** The new row's id, or -1 on failure. */
    public long createNote(String title, String body, String date) {
        // A null title or body breaks the table's NOT NULL rule.
        return mDb.insert(TABLE, null, values(title, body, date));
    }

    public boolean deleteNote(long rowId) {
        // Binds the id as a parameter; returns true only if a row with that id existed.
        return mDb.delete(TABLE, "_id = ?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public Cursor fetchAllNotes() {
        // Has no selection and no order clause, so all rows come back in whatever order SQLite
        // returns them.
        return mDb.query(TABLE, COLUMNS, null, null, null, null, null);
    }

    /** A cursor already on the note's row. */
    public Cursor fetchNote(long rowId) throws SQLException {
        Cursor cursor = mDb.query(TABLE, COLUMNS, "_id = ?", new String[]{String.valueOf(rowId)},
                null, null, null);
        // With no matching row, moveToFirst returns false and the cursor is empty, so callers
        // check getCount before reading.
        cursor.moveToFirst();
        return cursor;
    }

    public boolean updateNote(long rowId, String title, String body, String date) {
        // Returns true when a row with rowId was changed.
        return mDb.update(TABLE, values(title, body, date), "_id = ?",
                new String[]{String.valueOf(rowId)}) > 0;
    }

    /**
     * One builder serves both insert and update, so both always write all three columns.
     */
    private static ContentValues values(String title, String body, String date) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("body", body);
        values.put("date", date);
        return values;
    }
}
