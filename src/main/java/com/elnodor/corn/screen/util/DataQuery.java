/*
 * Reads movie, star and quote records out of a bundled SQLite file. Every public static method
 * first calls openDatabase on a throwaway DataQuery instance, which copies data.db from the app
 * assets into the databases folder the first time and then opens it. The method runs one query,
 * walks the cursor from the first row to the last, and copies the named columns into new DataModel
 * objects (or plain strings). It closes both the cursor and the database before returning. No
 * handle or cursor is kept between calls, so each call pays for its own open, and a query with no
 * rows gives an empty list.
 */
package com.elnodor.corn.screen.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.entity.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DataQuery {
    /**
     * Substring match on the actors column. Each row fills title, img, content, type and score,
     * and also puts locationName into setLocal and the actors text into setMiaoshu rather than
     * setActors, so callers of this method read actors there; directors is not read.
     */
    public static List<DataModel> findMoviesByActor(String actorName) {
        SQLiteDatabase db = new DataQuery().openDatabase(App.getContext());
        // The value is bound as a parameter, so quotes in it cannot change the SQL. Any % or _
        // inside actorName still acts as a LIKE wildcard. An empty string gives "%%", which matches
        // every row whose actors is not NULL.
        Cursor cursor = db.rawQuery("select * from moviemodel where actors like ?", new String[]{"%"+actorName + "%"});
        List<DataModel> list = new ArrayList<>();
        // moveToFirst returns false on an empty result, so the do-while body runs only when at
        // least one row exists; without this guard the first getString would run with no current
        // row.
        if (cursor.moveToFirst()) {
            do {
                DataModel messageDb = new DataModel();
                // Columns are looked up by name, so their order in the table does not matter, but
                // the table must have these exact column names.
                messageDb.setTitle(cursor.getString(cursor.getColumnIndex("name")));
                messageDb.setImg(cursor.getString(cursor.getColumnIndex("img")));
                messageDb.setContent(cursor.getString(cursor.getColumnIndex("content")));
                messageDb.setType(cursor.getString(cursor.getColumnIndex("movieType")));
                messageDb.setScore(cursor.getString(cursor.getColumnIndex("rating")));
                messageDb.setLocal(cursor.getString(cursor.getColumnIndex("locationName")));
                messageDb.setMiaoshu(cursor.getString(cursor.getColumnIndex("actors")));
                list.add(messageDb);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();
        return list;
    }

    public static List<DataModel> getMovieList() {
        SQLiteDatabase db = new DataQuery().openDatabase(App.getContext());
        // There is no ORDER BY, so which 100 rows come back, and in what order, is whatever SQLite
        // picks for a plain scan; a table with fewer than 100 rows returns all of them.
        Cursor cursor = db.rawQuery("select * from moviemodel limit 100 ", null);
        List<DataModel> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DataModel messageDb = new DataModel();
                messageDb.setTitle(cursor.getString(cursor.getColumnIndex("name")));
                messageDb.setImg(cursor.getString(cursor.getColumnIndex("img")));
                messageDb.setContent(cursor.getString(cursor.getColumnIndex("content")));
                messageDb.setType(cursor.getString(cursor.getColumnIndex("movieType")));
                messageDb.setScore(cursor.getString(cursor.getColumnIndex("rating")));
                // Here actors and directors go to their own setters, unlike in findMoviesByActor.
                messageDb.setActors(cursor.getString(cursor.getColumnIndex("actors")));
                messageDb.setDirectors(cursor.getString(cursor.getColumnIndex("directors")));
                list.add(messageDb);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    public static List<String> findActorsByLocation(String locName) {
        SQLiteDatabase db = new DataQuery().openDatabase(App.getContext());
        // Returns only the actors text of up to 100 rows whose locationName contains locName. The
        // list can hold duplicates, and it holds null entries where actors is NULL, since
        // getString returns null for a NULL column.
        Cursor cursor = db.rawQuery("select actors from moviemodel where locationName like ? limit 100 ",new String[]{"%"+locName + "%"});
        List<String> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex("actors")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    public static List<DataModel> getStars() {
        SQLiteDatabase db = new DataQuery().openDatabase(App.getContext());
        // Highest id comes first.
        Cursor cursor = db.rawQuery("select * from starmodel order by id desc", null);
        List<DataModel> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DataModel messageDb = new DataModel();
                messageDb.setTitle(cursor.getString(cursor.getColumnIndex("name")));
                messageDb.setImg(cursor.getString(cursor.getColumnIndex("img")));
                messageDb.setContent(cursor.getString(cursor.getColumnIndex("content")));
                list.add(messageDb);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    public static List<DataModel> getQuotes() {
        SQLiteDatabase db = new DataQuery().openDatabase(App.getContext());
        // GROUP BY name yields one row per distinct name. SQLite takes the other columns from one
        // row of each group, chosen by no rule the query states, so img and content may come from
        // any of a name's quotes.
        Cursor cursor = db.rawQuery("select * from juzimodel group by name ", null);
        List<DataModel> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DataModel messageDb = new DataModel();
                messageDb.setTitle(cursor.getString(cursor.getColumnIndex("name")));
                messageDb.setImg(cursor.getString(cursor.getColumnIndex("img")));
                messageDb.setContent(cursor.getString(cursor.getColumnIndex("content")));
                list.add(messageDb);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }


    public static List<DataModel> findQuotesByName(String name, String otherName) {
        SQLiteDatabase db = new DataQuery().openDatabase(App.getContext());
        // A row matching either pattern is returned once. String concatenation turns a null
        // argument into the text "null", so findQuotesByName(x, null) also matches names
        // containing that word.
        Cursor cursor = db.rawQuery("select * from juzimodel where name like ? or name like ? ", new String[]{"%"+name + "%","%"+otherName + "%"});
        List<DataModel> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DataModel messageDb = new DataModel();
                messageDb.setTitle(cursor.getString(cursor.getColumnIndex("name")));
                messageDb.setImg(cursor.getString(cursor.getColumnIndex("img")));
                messageDb.setContent(cursor.getString(cursor.getColumnIndex("content")));
                list.add(messageDb);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }


    // Copies the bundled data.db from the assets on first use, then opens it.
    public SQLiteDatabase openDatabase(Context context) {
        // The app's databases folder. Each query method calls this, gets a fresh database handle
        // and closes it when done.
        String pathStr = context.getDatabasePath("data.db").getParent();
        String pathName = pathStr + "/data.db";
        File file = new File(pathName);
        // Once the copy exists it is opened as it is, and a changed data.db in the assets is not
        // copied over it.
        if (file.exists()) {
            Log.i("test", "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            File dbDir = new File(pathStr);
            Log.i("test", "pathStr=" + dbDir);
            // mkdir returns false when the folder already exists as well as when it fails, and the
            // copy is attempted in either case.
            boolean ismkdir = dbDir.mkdir();
            if (ismkdir) {
                Log.i("test", "创建成功");
            } else {
                Log.i("test", "创建失败");
            }
            try {
                InputStream is = context.getAssets().open("data.db");
                Log.i("test", "" + is);
                FileOutputStream fos = new FileOutputStream(file);
                // The loop copies in 1024-byte chunks and stops when read returns -1 at the end of
                // the stream.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();

                // The file now exists, so this second call takes the first branch and opens the
                // fresh copy.
                return openDatabase(context);

            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException while opening the asset or writing the copy ends with null being
                // returned. A partial copy is deleted, so the next call copies the asset again.
                file.delete();
                return null;
            }


        }

    }
}
