/*
 * Stores and reads sura text, ayat text with audio offsets, and favorites in a local SQLite
 * database of three tables that onCreate builds. Callers reach it only through getInstance, which
 * keeps one helper per process. Each query method builds its SQL into the shared query field,
 * opens a database handle, maps cursor columns by position into SuraModel or AyatModel, and closes
 * the handle when it returns. Inserts into the autoincrement tables report their new id by reading
 * SQLITE_SEQUENCE through getLastInsertedId. addFavorite toggles a favorite by calling
 * isAlreadyFavorite and then either inserting or calling removeFavorite.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.bravevan.appsol.techonologies.lastsurahs.R;

import java.util.ArrayList;

/**
 * The read methods index cursor columns by position, following the column order declared in
 * onCreate, so reordering columns there changes what every getInt and getString index reads.
 */
public class SQLiteManager extends SQLiteOpenHelper {
    /**
     * Holds the single helper built by the first getInstance call.
     */
    private static SQLiteManager mInstance = null;
    /**
     * Used for the favorite toasts; it is the context passed on the first getInstance call.
     */
    private Context context;
    /**
     * Scratch SQL string that every query method overwrites before running, so it only ever holds
     * the statement built most recently.
     */
    private String query = null;

    private SQLiteManager(Context context) {
        // The database file name comes from the DBName string resource, and the schema version is
        // 2, which decides whether onCreate or onUpgrade runs on open.
        super(context, context.getString(R.string.DBName), null, 2);
        this.context = context;
    }

    /**
     * Synchronized so two threads calling at once cannot each build a helper; a context passed
     * after the first call is ignored.
     */
    public static synchronized SQLiteManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new SQLiteManager(context);
        return mInstance;
    }

    // Logs the running totals of the durations below and their overall sum.
    public void test() {
        int k = 0;
        // Each slot i holds the sum of durations[0..i]; for example, slots 0, 1 and 2 become 5000,
        // 13000 and 28000.
        int[] cumulative = new int[111];
        int[] durations = new int[]{5000, 8000, 15000, 3000, 5000, 13000, 9000, 8000, 6000, 8000, 11000, 6000, 8000, 12000, 15000, 16000, 17000, 25000, 21000, 38000, 14000, 28000, 33000, 5000, 14000, 6000, 18000, 12000, 23000, 34000, 10000, 30000, 12000, 11000, 11000, 10000, 10000, 14000, 7000, 14000, 13000, 7000, 18000, 8000, 13000, 20000, 11000, 10000, 13000, 25000, 24000, 14000, 13000, 10000, 11000, 18000, 18000, 23000, 18000, 10000, 8000, 9000, 12000, 15000, 7000, 11000, 7000, 4000, 6000, 9000, 7000, 13000, 6000, 7000, 13000, 7000, 11000, 20000, 11000, 15000, 9000, 9000, 33000, 6000, 9000, 2000, 19000, 11000, 12000, 3000, 11000, 4000, 3000, 9000, 15000, 11000, 18000, 6000, 18000, 12000, 6000, 10000, 16000, 5000, 11000, 17000, 10000, 11000, 6000, 17000, 31000};
        // The loop bound 111 matches the length of both arrays, so the last slot, cumulative[110],
        // is the total of all durations.
        for (int i = 0; i < 111; i++) {
            if (i == 0) {
                cumulative[i] = durations[i];

            } else {
                cumulative[i] = cumulative[i - 1] + durations[i];
            }
            k = k + durations[i];
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 111; i++) {
            builder.append(cumulative[i]);
            builder.append(",");
        }


        // Logged as one comma separated list, with a trailing comma after the last value.
        Log.d("_test_array", String.valueOf(builder));
        Log.d("_test_sum", String.valueOf(cumulative[110]));

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Sura ids are supplied by the caller rather than generated, so this table uses a plain
        // integer primary key without AUTOINCREMENT.
        query = "CREATE TABLE if not exists " + DBColumns.Tables.sura.name() + "(" +
                DBColumns.Sura.id.name() + " integer primary key," +
                DBColumns.Sura.name_arabic.name() + " text NOT NULL, " +
                DBColumns.Sura.name_english.name() + " text NOT NULL, " +
                DBColumns.Sura.origin.name() + " text NOT NULL, " +
                DBColumns.Sura.n_verse.name() + " integer," +
                DBColumns.Sura.sura_text_arabic.name() + " text NOT NULL ," +
                DBColumns.Sura.sura_tafseer_english.name() + " text NOT NULL," +
                DBColumns.Sura.sura_audio.name() + " text NOT NULL)";
        db.execSQL(query);

        // ayat and favorite use AUTOINCREMENT, which makes SQLite keep a row for each of them in
        // SQLITE_SEQUENCE that getLastInsertedId reads.
        query = "CREATE TABLE if not exists " + DBColumns.Tables.ayat.name() + "(" +
                DBColumns.Ayat.id.name() + " integer primary key AUTOINCREMENT NOT NULL," +
                DBColumns.Ayat.text_arabic.name() + " text NOT NULL , " +
                DBColumns.Ayat.text_english.name() + " text NOT NULL, " +
                DBColumns.Ayat.sura_id.name() + " integer, " +
                DBColumns.Ayat.ayat_index.name() + " integer, " +
                DBColumns.Ayat.ayat_audio_offset.name() + " integer default 0," +
                "FOREIGN KEY(" + DBColumns.Ayat.sura_id.name() + ") REFERENCES " + DBColumns.Tables.sura.name() + "(" + DBColumns.Ayat.sura_id.name() + "))";
        db.execSQL(query);

        // A favorite holds a sura id and an ayat id; getFavorites and the removal methods treat
        // that pair as its key, with ayat_id 0 standing for the whole sura.
        query = "CREATE TABLE if not exists " + DBColumns.Tables.favorite.name() + "(" +
                DBColumns.Favorite.id.name() + " integer primary key AUTOINCREMENT NOT NULL," +
                DBColumns.Favorite.sura_id.name() + " integer , " +
                DBColumns.Favorite.ayat_id.name() + " integer , " +
                "FOREIGN KEY(" + DBColumns.Favorite.sura_id.name() + ") REFERENCES " + DBColumns.Tables.sura.name() + "(" + DBColumns.Sura.id.name() + ")," +
                "FOREIGN KEY(" + DBColumns.Favorite.ayat_id.name() + ") REFERENCES " + DBColumns.Tables.ayat.name() + "(" + DBColumns.Ayat.id.name() + "))";
        db.execSQL(query);
    }

    /**
     * Runs when an existing database has a version below 2; its body is empty, so no statement is
     * run in that case.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //********************************************************* sura queries **********************************************************************************//


    public int addSura(SuraModel model) {
        // The database is closed when this block exits. The new row id, which is the sura id, is
        // returned. Any failure is logged and reported as 0.
        try (SQLiteDatabase db = getWritableDatabase()) {
            ContentValues cv = new ContentValues();
            // The id is written explicitly, so it becomes the row id; inserting a sura whose id
            // already exists makes insertOrThrow throw on the primary key, and the method then
            // returns 0.
            cv.put(DBColumns.Sura.id.name(), model.getId());
            cv.put(DBColumns.Sura.name_arabic.name(), model.getName_arabic());
            cv.put(DBColumns.Sura.name_english.name(), model.getName_english());
            cv.put(DBColumns.Sura.origin.name(), model.getOrigin());
            cv.put(DBColumns.Sura.n_verse.name(), model.getN_verse());
            cv.put(DBColumns.Sura.sura_text_arabic.name(), model.getSura_text_arabic());
            cv.put(DBColumns.Sura.sura_tafseer_english.name(), model.getSura_tafseer_english());
            cv.put(DBColumns.Sura.sura_audio.name(), model.getSura_audio());
            return (int) db.insertOrThrow(DBColumns.Tables.sura.name(), null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean ayatsExists(int id) {
        // The sura id is concatenated into the SQL as an int. The result is true only when at
        // least one ayat row has this sura_id and the second column of the first returned row,
        // text_arabic, is not null.
        query = "Select * from " + DBColumns.Tables.ayat.name() +
                " where " + DBColumns.Ayat.sura_id + "=" + id;
        try (SQLiteDatabase db = getReadableDatabase()) {
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    String v = cursor.getString(1);
                    return v != null;
                }
                return false;
            }
        } catch (Exception e) {
            // any database failure counts as "no ayats"
        }
        return false;
    }

    /**
     * ids is placed as-is inside IN (...), so it is expected as a comma separated list such as
     * "1,2,3", giving one model per matching row.
     */
    public ArrayList<SuraModel> getSuras(String ids) {
        query = "Select * from " + DBColumns.Tables.sura.name() +
                " where " + DBColumns.Ayat.id + " in (" + ids + ")";
        ArrayList<SuraModel> models = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase()) {
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    // moveToFirst has already placed the cursor on row 0, so each pass reads the
                    // current row and then advances; the number of passes equals the row count.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        SuraModel model = new SuraModel();
                        model.setId(cursor.getInt(0));
                        model.setName_arabic(cursor.getString(1));
                        model.setName_english(cursor.getString(2));
                        model.setOrigin(cursor.getString(3));
                        model.setN_verse(cursor.getInt(4));
                        model.setSura_text_arabic(cursor.getString(5));
                        model.setSura_tafseer_english(cursor.getString(6));
                        model.setSura_audio(cursor.getString(7));
                        models.add(model);
                        cursor.moveToNext();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty list, not null, when nothing matches or the query fails.
        return models;
    }

    /**
     * Returns a one-element list for a matching sura and null when none exists; database errors
     * are not caught and reach the caller.
     */
    public ArrayList<SuraModel> getSura(int id) {
        query = "Select  * from " + DBColumns.Tables.sura +
                " where " + DBColumns.Sura.id + "=" + id;
        ArrayList<SuraModel> models = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase()) {
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    SuraModel model = new SuraModel();
                    model.setId(cursor.getInt(0));
                    model.setName_arabic(cursor.getString(1));
                    model.setName_english(cursor.getString(2));
                    model.setOrigin(cursor.getString(3));
                    model.setN_verse(cursor.getInt(4));
                    model.setSura_text_arabic(cursor.getString(5));
                    model.setSura_tafseer_english(cursor.getString(6));
                    model.setSura_audio(cursor.getString(7));
                    models.add(model);
                } else
                    return null;
                return models;
            }
        }
    }

    //********************************************************* Ayat queries **********************************************************************************//

    public int addAyat(AyatModel model) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            ContentValues cv = new ContentValues();
            cv.put(DBColumns.Ayat.text_arabic.name(), model.getText_arabic());
            cv.put(DBColumns.Ayat.text_english.name(), model.getText_english());
            cv.put(DBColumns.Ayat.sura_id.name(), model.getSura_id());
            cv.put(DBColumns.Ayat.ayat_index.name(), model.getAyat_index());
            // An offset of 0 is left out so the column default, also 0, fills it; the stored value
            // is the same either way.
            if (model.getAudioOffset() != 0)
                cv.put(DBColumns.Ayat.ayat_audio_offset.name(), model.getAudioOffset());
            db.insertOrThrow(DBColumns.Tables.ayat.name(), null, cv);
            // The returned id is the seq value from SQLITE_SEQUENCE, the largest row id assigned
            // in ayat, which is the row just inserted when no other insert runs in between.
            return getLastInsertedId(DBColumns.Tables.ayat.name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Rows come back in whatever order SQLite returns them, since there is no ORDER BY; null means
     * the sura has no ayats, and errors are not caught.
     */
    public ArrayList<AyatModel> getAyats(int id) {
        ArrayList<AyatModel> models = new ArrayList<>();
        query = "Select  * from " + DBColumns.Tables.ayat +
                " where " + DBColumns.Ayat.sura_id + "=" + id;
        try (SQLiteDatabase db = getReadableDatabase()) {
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        AyatModel model = new AyatModel();
                        model.setId(cursor.getInt(0));
                        model.setText_arabic(cursor.getString(1));
                        model.setText_english(cursor.getString(2));
                        model.setSura_id(cursor.getInt(3));
                        model.setAyat_index(cursor.getInt(4));
                        model.setAudioOffset(cursor.getInt(5));
                        models.add(model);
                        cursor.moveToNext();
                    }
                } else
                    return null;
                return models;
            }
        }
    }

    //    ********************************************************* Favorites queries ************************************************************************************//

    public ArrayList<AyatModel> getFavorites() {
        ArrayList<AyatModel> models = new ArrayList<>();
        query = "Select  * from " + DBColumns.Tables.favorite.name();
        try (SQLiteDatabase db = getReadableDatabase()) {
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        boolean isSura = false;
                        String innerQuery = null;
                        // An ayat_id of 0 marks a whole-sura favorite and its text is read from
                        // the sura table. Otherwise ayat_id is looked up in the ayat table.
                        if (cursor.getInt(2) == 0) {
                            innerQuery = "Select  * from " + DBColumns.Tables.sura.name() +
                                    " where " + DBColumns.Sura.id.name() + "=" + cursor.getInt(1);
                            isSura = true;
                        } else {
                            innerQuery = "Select  * from " + DBColumns.Tables.ayat.name() +
                                    " where " + DBColumns.Ayat.id.name() + "=" + cursor.getInt(2);
                        }

                        // The inner query runs on the same handle while the outer cursor is still
                        // open. Favorites whose target row is missing are skipped.
                        try (Cursor innerCursor = db.rawQuery(innerQuery, null)) {
                            if (innerCursor.moveToFirst()) {
                                AyatModel am = new AyatModel();
                                if (isSura) {
                                    // The model id is the favorite row id, not the sura or ayat
                                    // id, so it can be passed to removeFavorite(int).
                                    am.setId(cursor.getInt(0));
                                    // Columns 5 and 6 of sura are sura_text_arabic and
                                    // sura_tafseer_english, which fill the two text fields for a
                                    // whole-sura favorite.
                                    am.setText_arabic(innerCursor.getString(5));
                                    am.setText_english(innerCursor.getString(6));
                                } else {
                                    am.setId(cursor.getInt(0));
                                    am.setText_arabic(innerCursor.getString(1));
                                    am.setText_english(innerCursor.getString(2));
                                }
                                models.add(am);
                                innerCursor.moveToNext();
                            }
                        }

                        cursor.moveToNext();
                    }
                }
                // An empty favorite table gives an empty list rather than null.
                return models;
            }
        }
    }

    /**
     * Reads only the offset column for one sura; the array has one entry per ayat row in cursor
     * order, and null is returned when the sura has no ayats.
     */
    public int[] getAudioDelays(int id) {
        query = "Select " + DBColumns.Ayat.ayat_audio_offset + " from " + DBColumns.Tables.ayat +
                " where " + DBColumns.Ayat.sura_id + "=" + id;
        int[] delays;
        try (SQLiteDatabase db = getReadableDatabase()) {
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    delays = new int[cursor.getCount()];
                    for (int i = 0; i < cursor.getCount(); i++) {
                        delays[i] = cursor.getInt(0);
                        cursor.moveToNext();
                    }
                } else
                    return null;
                return delays;
            }
        }
    }

    //    ******************************************************** general queries ************************************************************************************//
    public int getLastInsertedId(String table) {
        // SQLITE_SEQUENCE has the columns name and seq, and the table name is bound as a
        // parameter; column 1 is the highest id handed out so far.
        String sql = "SELECT * FROM SQLITE_SEQUENCE where name = ?";
        try (SQLiteDatabase db = getReadableDatabase()) {
            try (Cursor cursor = db.rawQuery(sql, new String[]{table})) {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(1);
                }
                // 0 means the table has never received an autoincrement row.
                return 0;
            }
        }
    }

    /**
     * Acts as a toggle. When the pair is not yet a favorite, it is inserted and its new id
     * returned; when it already is, its row is deleted and 0 is returned. 0 is also returned when
     * the insert fails.
     */
    public int addFavorite(int sura_id, int ayat_id) {
        boolean isPresent = isAlreadyFavorite(sura_id, ayat_id);
        if (!isPresent) {
            try (SQLiteDatabase db = getWritableDatabase()) {
                ContentValues cv = new ContentValues();
                cv.put(DBColumns.Favorite.sura_id.name(), sura_id);
                cv.put(DBColumns.Favorite.ayat_id.name(), ayat_id);
                db.insertOrThrow(DBColumns.Tables.favorite.name(), null, cv);
                Toast.makeText(context, "Added to favorites!", Toast.LENGTH_SHORT).show();
                return getLastInsertedId(DBColumns.Tables.favorite.name());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            boolean isRemoved = removeFavorite(sura_id, ayat_id);
            if (isRemoved)
                Toast.makeText(context, "Removed from favorites!", Toast.LENGTH_SHORT).show();
        }
        return 0;
    }

    /**
     * Favorite ids inserted by addFavorite come from AUTOINCREMENT and start at 1, so for those
     * rows the check reduces to whether a matching row exists.
     */
    public boolean isAlreadyFavorite(int suraId, int ayatId) {
        SQLiteDatabase db = getReadableDatabase();
        query = "Select * from " + DBColumns.Tables.favorite +
                " where " +
                DBColumns.Favorite.sura_id.name() + "=" + suraId + " AND " +
                DBColumns.Favorite.ayat_id.name() + "=" + ayatId;
        try (Cursor cursor = db.rawQuery(query, null)) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                return id != 0;
            }
            return false;
        } finally {
            // This handle is not declared in a try-with-resources, so it is closed by hand here
            // once the cursor is done.
            if (db != null)
                db.close();
        }
    }

    /**
     * Deletes by the favorite row id, the value getFavorites puts into each model's id; returns
     * true if a row was removed.
     */
    public boolean removeFavorite(int favorite_id) {
        SQLiteDatabase db = getReadableDatabase();
        query = "Delete from " + DBColumns.Tables.favorite +
                " where " +
                DBColumns.Favorite.id + "=" + favorite_id;
        try {
            int deleted = db.delete(DBColumns.Tables.favorite.name(), DBColumns.Favorite.id.name() + "=?", new String[]{String.valueOf(favorite_id)});
            return deleted > 0;
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Deletes every favorite row with this sura and ayat pair, binding both values as parameters;
     * addFavorite uses it to undo an existing favorite.
     */
    public boolean removeFavorite(int suraId, int ayatId) {
        SQLiteDatabase db = getReadableDatabase();
        query = "Delete from " + DBColumns.Tables.favorite.name() +
                " where " +
                DBColumns.Favorite.sura_id.name() + "=" + suraId + " AND " +
                DBColumns.Favorite.ayat_id.name() + "=" + ayatId;
        try {
            int deleted = db.delete(DBColumns.Tables.favorite.name(), DBColumns.Favorite.sura_id.name() + "=? and " + DBColumns.Favorite.ayat_id + "=?", new String[]{String.valueOf(suraId), String.valueOf(ayatId)});
            return deleted > 0;
        } finally {
            if (db != null)
                db.close();
        }
    }

}
