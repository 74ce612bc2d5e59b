/*
 * Ships a prebuilt SQLite file in the app assets and serves it to callers as lists of Mokhatab
 * objects. The constructor copies the asset to DB_PATH when no file is there yet, then opens it
 * through SQLiteOpenHelper, whose version check may set needUpdate; updateDatabase later replaces
 * the file from the asset when that flag is set. Query and write methods all use the separate
 * handle db, so openDatabase must be called before them, and closeDatabase releases both handles.
 * Each cursorToList variant reads columns by position, so it depends on the order of its matching
 * column array.
 */
package com.brivaza.alarmprayers.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TAG = "DBAdapter"; //used for logging database version changes
    public static final String DATABASE_NAME = "DB_ramezan";
    public static final String DBLOCATION = "/data/data/com.brivaza.alarmprayers/databases/";
    public static final String DATABASE_FAVTABLE = "favs";
    /**
     * Passed to the superclass; when it is above the version stored in the file, SQLiteOpenHelper
     * calls onUpgrade, which here only raises needUpdate.
     */
    private static int DATABASE_VERSION = 2;
    static final String KEY_ROWID = "id";
    static final String KEY_Name = "name";
    static final String KEY_TITLE = "title";
    static final String KEY_SOBH = "sobh";
    static final String KEY_TOLO = "tolo";
    static final String KEY_ZOHR = "zohr";
    static final String KEY_ESHA = "esha";
    static final String KEY_MAGHREB = "maghreb";
    static final String KEY_Play_Screen = "play_screen";
    static final String KEY_Play_Silent = "play_silent";
    static final String KEY_COMMENT = "comment";
    static final String KEY_Day = "day";
    static final String KEY_Month = "month";
    static final String KEY_ASR = "asr";
    static final String KEY_Tol = "tol";
    static final String KEY_Arz = "arz";
    static final String KEY_Zone = "zone";
    static final String KEY_Ostan = "num_ostan";
    static final String KEY_Tabestan = "time_tabestan";

    static final String KEY_Oghat = "oghat";
    static final String KEY_City = "city";
    static final String KEY_mohasebeh_asr = "vaghte_asr";
    static final String KEY_mohasebeh = "mohasebe";
    static final String DATABASE_MAINTABLE = "contact";
    /**
     * Static and overwritten by every constructor; the existence check, the copy and
     * updateDatabase all build the file path from it.
     */
    private static String DB_PATH = "";
    /**
     * The order here fixes the indices read in cursorToListSeting, so reordering one without the
     * other shifts every field.
     */
    String[] settingColumns = new String[]{KEY_City, KEY_Oghat, KEY_SOBH, KEY_TOLO, KEY_ZOHR, KEY_ASR, KEY_MAGHREB, KEY_ESHA, KEY_mohasebeh, KEY_mohasebeh_asr, KEY_Play_Silent, KEY_Play_Screen, KEY_Tabestan};
    String[] contactColumns = new String[]{KEY_ROWID, KEY_SOBH, KEY_TOLO, KEY_ZOHR, KEY_ASR, KEY_MAGHREB, KEY_ESHA, KEY_COMMENT};
    String[] cityColumns = new String[]{KEY_ROWID, KEY_Name, KEY_Tol, KEY_Arz, KEY_Zone, KEY_Ostan, KEY_COMMENT};
    String[] azkarColumns = new String[]{KEY_ROWID, KEY_TITLE, KEY_COMMENT};
    String[] ostanColumns = new String[]{KEY_ROWID, KEY_Name};
    String[] doaColumns = new String[]{KEY_ROWID, KEY_TITLE, KEY_COMMENT};
    /**
     * Ends with day and month, which cursorToListOghat reads at indices 7 and 8.
     */
    String[] oghatColumns = new String[]{KEY_ROWID, KEY_SOBH, KEY_TOLO, KEY_ZOHR, KEY_ASR, KEY_MAGHREB, KEY_ESHA, KEY_Day, KEY_Month};
    DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    private Context mContext;
    /**
     * Set only by onUpgrade and cleared only by updateDatabase, so it lives in this instance
     * alone.
     */
    private Boolean needUpdate = false;

    public DatabaseHelper(Context context) { //constructor
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // From API 17 on the data directory comes from ApplicationInfo; older versions build the
        // path from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        else
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        Log.d("path", DB_PATH);
        mContext = context;
        // The copy runs first so a missing file is filled from the asset; the following
        // getReadableDatabase is the call that can run onCreate or onUpgrade.
        copyDatabase();
        this.getReadableDatabase();
    }

    private void copyDatabase() {
        // Only existence is checked, so a file already present is kept as is; it is replaced only
        // through updateDatabase, which deletes it first.
        if (CheckDatatBase()) {
            // the database file already exists
        } else {
            // Opening through the helper first makes SQLiteOpenHelper create the databases
            // directory and a file in it, so the FileOutputStream below has a directory to write
            // into.
            this.getReadableDatabase();

            try {
                copyDBFile();
            } catch (IOException e) {
                // Turned into an unchecked Error so the constructor declares no exception. Every
                // query needs this file, so the empty or partial one is removed for the next try.
                new File(DB_PATH + DATABASE_NAME).delete();
                throw new Error("Error copying database.");
            }
        }
    }

    private void copyDBFile() throws IOException {
        // The asset has the same name as the database and is read from the root of the assets
        // folder.
        InputStream mInput = mContext.getAssets().open(DATABASE_NAME);

        //Open the empty db as the output stream
        OutputStream mOutput = new FileOutputStream(DB_PATH + DATABASE_NAME);
        //transfer bytes from the input file to the output file

        byte[] mBuffer = new byte[1024];
        int mLength;
        // read returns -1 at the end of the stream, which ends the loop; each pass writes only
        // mLength bytes, so a 2500-byte asset goes out as 1024, 1024 and 452 bytes.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        //Close the streams
        mInput.close();
        mOutput.close();
        mOutput.flush();
    }

    /**
     * Only existence is tested, so a zero-length file counts as present.
     */
    private boolean CheckDatatBase() {

        String path = DB_PATH + DATABASE_NAME;
        File file = new File(path);

        if (file.exists())
            return true;
        return false;
    }

    /**
     * Left empty because the tables come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // The file is not touched here despite the log text; the caller must then call
        // updateDatabase on this same instance for the new asset to take effect.
        if (newVersion > oldVersion) {
            needUpdate = true;
        }
    }

    /**
     * The delete must come before copyDatabase, or the existence check would find the old file and
     * skip the copy. needUpdate is cleared only after a successful copy; a failed copy throws
     * Error and leaves it set.
     */
    public void updateDatabase() throws java.io.IOException {

        if (needUpdate) {
            File dbFile = new File(DB_PATH + DATABASE_NAME);
            if (dbFile.exists()) {
                dbFile.delete();

            }
            copyDatabase();
            needUpdate = false;
        }
    }

    public void openDatabase() {
        // The path comes from getDatabasePath rather than DB_PATH. An already open handle is kept,
        // so repeated calls reuse one connection.
        String path = mContext.getDatabasePath(DATABASE_NAME).getPath();
        if (db != null && db.isOpen())
            return;
        // Opened without the create flag, so this throws if the file is absent instead of making
        // an empty database.
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes db and also the helper's own handle opened by getReadableDatabase; db is not nulled,
     * so openDatabase's isOpen check reopens it later.
     */
    public synchronized void closeDatabase() {
        if (db != null)
            db.close();
        super.close();
    }

    public List<Mokhatab> getAllContacts(String TableName) {
        // No selection or ordering, so every row comes back in the table's natural order.
        Cursor cursor = db.query(TableName, contactColumns, null, null, null, null, null);
        return cursorToList(cursor);
    }

    /**
     * Indices follow contactColumns; column 0, the row id, is stored in the day field. An empty
     * cursor gives an empty list, and the cursor is closed before returning.
     */
    private List<Mokhatab> cursorToList(Cursor cursor) {
        List<Mokhatab> t = new ArrayList<Mokhatab>();
        if (cursor.getCount() > 0) {
            Mokhatab mmokhatab;
            while ((cursor.moveToNext())) {
                mmokhatab = new Mokhatab();
                mmokhatab.setDay(cursor.getString(0));
                mmokhatab.setSobh(cursor.getString(1));
                mmokhatab.setTolo(cursor.getString(2));
                mmokhatab.setZohr(cursor.getString(3));
                mmokhatab.setAsr(cursor.getString(4));
                mmokhatab.setMaghreb(cursor.getString(5));
                mmokhatab.setEsha(cursor.getString(6));
                mmokhatab.setComment(cursor.getString(7));
                t.add(mmokhatab);
            }
        }
        cursor.close();
        return t;
    }


    public Cursor getContact(String n, String TableName) throws SQLException {
        Cursor mCursorc = null;
        // n is bound as an argument, and LIKE without wildcards matches equal text, but a % or _
        // inside n acts as a pattern. The caller owns the returned cursor and must close it; on no
        // match moveToFirst fails, so getCount should be checked.
        mCursorc = db.query(true, TableName, contactColumns, KEY_ROWID + " LIKE ?", new String[]{String.valueOf(n)}, null, null, null, null);
        if (mCursorc != null) {
            mCursorc.moveToFirst();
        }
        return mCursorc;
    }

    public List<Mokhatab> findContacts(int ID, String TableName) throws SQLException {
        Cursor mCursor = null;
        // ID is joined into the where clause as an integer, e.g. 7 gives "id=7"; distinct is
        // requested.
        mCursor = db.query(true, TableName, contactColumns, KEY_ROWID + "=" + ID, null, null, null, null, null);
        return cursorToList(mCursor);
    }

    /**
     * FindOghat(3, 15, t) selects "day = 15 AND month = 3".
     */
    public List<Mokhatab> FindOghat(int month, int day, String TableName) throws SQLException {
        Cursor mCursor = null;
        mCursor = db.query(true, TableName, oghatColumns, KEY_Day + " = " + day + " AND " + KEY_Month + " = " + month, null, null, null, null, null);
        return cursorToListOghat(mCursor);
    }

    /**
     * Same layout as cursorToList for columns 0 to 6, but columns 7 and 8 go into days and month
     * instead of a comment.
     */
    private List<Mokhatab> cursorToListOghat(Cursor cursor) {
        List<Mokhatab> t = new ArrayList<Mokhatab>();
        if (cursor.getCount() > 0) {
            Mokhatab mmokhatab;
            while ((cursor.moveToNext())) {
                mmokhatab = new Mokhatab();
                mmokhatab.setDay(cursor.getString(0));
                mmokhatab.setSobh(cursor.getString(1));
                mmokhatab.setTolo(cursor.getString(2));
                mmokhatab.setZohr(cursor.getString(3));
                mmokhatab.setAsr(cursor.getString(4));
                mmokhatab.setMaghreb(cursor.getString(5));
                mmokhatab.setEsha(cursor.getString(6));
                mmokhatab.setDays(cursor.getString(7));
                mmokhatab.setMonth(cursor.getString(8));
                t.add(mmokhatab);
            }
        }
        cursor.close();
        return t;
    }

    public List<Mokhatab> FindCity(int ID, String TableName) throws SQLException {
        Cursor mCursor = null;
        mCursor = db.query(true, TableName, cityColumns, KEY_ROWID + "=" + ID, null, null, null, null, null);
        return cursorToListCity(mCursor);
    }

    /**
     * Column 0 is the id, stored in day; columns 1 to 6 follow cityColumns: name, tol, arz, zone,
     * num_ostan, comment.
     */
    private List<Mokhatab> cursorToListCity(Cursor cursor) {
        List<Mokhatab> t = new ArrayList<Mokhatab>();
        if (cursor.getCount() > 0) {
            Mokhatab mmokhatab;
            while ((cursor.moveToNext())) {
                mmokhatab = new Mokhatab();
                mmokhatab.setDay(cursor.getString(0));
                mmokhatab.setName(cursor.getString(1));
                mmokhatab.setTol(cursor.getString(2));
                mmokhatab.setArz(cursor.getString(3));
                mmokhatab.setZone(cursor.getString(4));
                mmokhatab.setOstan(cursor.getString(5));
                mmokhatab.setComment(cursor.getString(6));
                t.add(mmokhatab);
            }
        }
        cursor.close();
        return t;
    }

    /**
     * Reads only the two ostanColumns: id into day and name into name.
     */
    private List<Mokhatab> cursorToListOstan(Cursor cursor) {
        List<Mokhatab> t = new ArrayList<Mokhatab>();
        if (cursor.getCount() > 0) {
            Mokhatab mmokhatab;
            while ((cursor.moveToNext())) {
                mmokhatab = new Mokhatab();
                mmokhatab.setDay(cursor.getString(0));
                mmokhatab.setName(cursor.getString(1));
                t.add(mmokhatab);
            }
        }
        cursor.close();
        return t;
    }

    public List<Mokhatab> getAllCity(int Numostan, String TableName) {
        // Filters on num_ostan, e.g. getAllCity(5, t) selects "num_ostan=5".
        Cursor cursor = db.query(TableName, cityColumns, KEY_Ostan + "=" + Numostan, null, null, null, null, null);
        return cursorToListCity(cursor);
    }

    public List<Mokhatab> getAllOstan(String TableName) {
        Cursor cursor = db.query(TableName, ostanColumns, null, null, null, null, null);
        return cursorToListOstan(cursor);
    }

    public List<Mokhatab> getAllSetting(String TableName) {
        Cursor cursor = db.query(TableName, settingColumns, null, null, null, null, null);
        return cursorToListSeting(cursor);
    }

    /**
     * Unlike the other mappers, column 0 here is city, not the id; all 13 settingColumns are read
     * in order.
     */
    private List<Mokhatab> cursorToListSeting(Cursor cursor) {
        List<Mokhatab> t = new ArrayList<Mokhatab>();
        if (cursor.getCount() > 0) {
            Mokhatab mmokhatab;
            while ((cursor.moveToNext())) {
                mmokhatab = new Mokhatab();
                mmokhatab.setCity(cursor.getString(0));
                mmokhatab.setOghat(cursor.getString(1));
                mmokhatab.setSobh(cursor.getString(2));
                mmokhatab.setTolo(cursor.getString(3));
                mmokhatab.setZohr(cursor.getString(4));
                mmokhatab.setAsr(cursor.getString(5));
                mmokhatab.setMaghreb(cursor.getString(6));
                mmokhatab.setEsha(cursor.getString(7));
                mmokhatab.setMohasebeh(cursor.getString(8));
                mmokhatab.setMohasebehAsr(cursor.getString(9));
                mmokhatab.setPlaySilent(cursor.getString(10));
                mmokhatab.setPlayScreen(cursor.getString(11));
                mmokhatab.setTimeTabestan(cursor.getString(12));
                t.add(mmokhatab);
            }
        }
        cursor.close();
        return t;
    }

    /**
     * Only the city column of row rowId is written; the result is false when no row has that id.
     */
    public boolean updateSeting(long rowId, String city, String TableName) {
        ContentValues args = new ContentValues();
        args.put(KEY_City, city);
        return db.update(TableName, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public List<Mokhatab> getAllAzkar(String TableName) {
        Cursor cursor = db.query(TableName, azkarColumns, null, null, null, null, null);
        return cursorToListAzkar(cursor);
    }

    /**
     * The title column is stored in the name field.
     */
    private List<Mokhatab> cursorToListAzkar(Cursor cursor) {
        List<Mokhatab> t = new ArrayList<Mokhatab>();
        if (cursor.getCount() > 0) {
            Mokhatab mmokhatab;
            while ((cursor.moveToNext())) {
                mmokhatab = new Mokhatab();
                mmokhatab.setDay(cursor.getString(0));
                mmokhatab.setName(cursor.getString(1));
                mmokhatab.setComment(cursor.getString(2));
                t.add(mmokhatab);
            }
        }
        cursor.close();
        return t;

    }


    /**
     * No id or comment is given, so those come from the table's defaults; insert returns the new
     * row id, or -1 on failure.
     */
    public long insertCity(String name, String tol, String arz, String zone, int Ostan, String TableName) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_Name, name);
        cv.put(KEY_Tol, tol);
        cv.put(KEY_Arz, arz);
        cv.put(KEY_Zone, zone);
        cv.put(KEY_Ostan, Ostan);
        return db.insert(TableName, null, cv);
    }

    public boolean deleteCity(long rowId, String TableName) {
        // Returns true when at least one row was removed.
        return db.delete(TableName, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Key names the column to write, e.g. updateSetingOghat(1, KEY_SOBH, "1", t) sets sobh to "1"
     * in row 1; it is used as a column name without checks.
     */
    public boolean updateSetingOghat(long rowId, String Key, String oghat, String TableName) {
        ContentValues args = new ContentValues();
        args.put(Key, oghat);
        return db.update(TableName, args, KEY_ROWID + "=" + rowId, null) > 0;
    }



}
