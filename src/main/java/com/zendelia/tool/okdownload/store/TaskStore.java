/*
 * Stores download tasks in one SQLite table through a lazily opened SQLiteOpenHelper. init only
 * keeps the context, and the database opens on first use. A custom name from DownloadConfig.init
 * therefore applies if it was set before the first insert, update or loadAll. loadAll reads
 * columns by position, so the order of COLUMNS must match the indexes used there.
 */
package com.zendelia.tool.okdownload.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendelia.tool.okdownload.DownloadConfig;
import com.zendelia.tool.okdownload.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskStore {

  private static final String[] COLUMNS = {"id", "url", "name", "fileName", "filePath", "currentSize", "totalSize", "status"};

  private Context context;
  private SQLiteDatabase db;

  public void init(Context context) {
    this.context = context;
  }

  /**
   * Synchronized so threads racing on first use open a single helper; the database then stays open
   * for the process.
   */
  private synchronized SQLiteDatabase db() {
    if (db == null) {
      db = new SQLiteOpenHelper(context, DownloadConfig.getDatabaseName(), null, 1) {
        @Override public void onCreate(SQLiteDatabase d) {
          d.execSQL("CREATE TABLE task (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, name TEXT, fileName TEXT,"
              + " filePath TEXT, currentSize INTEGER, totalSize INTEGER, status INTEGER)");
        }

        @Override public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
        }
      }.getWritableDatabase();
    }
    return db;
  }

  public void insert(DownloadInfo info) {
    // insert returns the new row id, or -1 on error; that value is narrowed to int and written
    // back into info.
    info.setId((int) db().insert("task", null, values(info)));
  }

  public void update(DownloadInfo info) {
    // values leaves out id, so an update never changes a row's id; an id with no row updates
    // nothing.
    db().update("task", values(info), "id = ?", new String[] {String.valueOf(info.getId())});
  }

  public List<DownloadInfo> loadAll() {
    List<DownloadInfo> list = new ArrayList<>();
    // Sorted by id, so tasks come back in insertion order.
    try (Cursor c = db().query("task", COLUMNS, null, null, null, null, "id")) {
      while (c.moveToNext()) {
        DownloadInfo info = new DownloadInfo();
        info.setId(c.getInt(0));
        info.setUrl(c.getString(1));
        info.setName(c.getString(2));
        info.setFileName(c.getString(3));
        info.setFilePath(c.getString(4));
        info.setCurrentSize(c.getLong(5));
        info.setTotalSize(c.getLong(6));
        info.setStatus(c.getInt(7));
        list.add(info);
      }
    }
    return list;
  }

  private ContentValues values(DownloadInfo info) {
    ContentValues v = new ContentValues();
    v.put("url", info.getUrl());
    v.put("name", info.getName());
    v.put("fileName", info.getFileName());
    v.put("filePath", info.getFilePath());
    v.put("currentSize", info.getCurrentSize());
    v.put("totalSize", info.getTotalSize());
    v.put("status", info.getStatus());
    return v;
  }
}
