/*
 * Creates and upgrades the app's SQLite schema at version 12, which holds search and site history,
 * search results, download tasks with their per-image info and status, and stored ad data. A fresh
 * install runs onCreate, which builds the current schema in one transaction. An existing database
 * runs onUpgrade, which replays only the steps newer than its stored version. Both paths must end
 * at the same tables and columns, so a schema change needs a new step in onCreate, a new guarded
 * block in onUpgrade and a raised version number.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import migration.CacheMigrationTask;

public class ImageDatabaseHelper extends SQLiteOpenHelper {
   /**
    * Kept for the version 9 upgrade step, which passes it to a background migration task.
    */
   public Context context = null;

   public ImageDatabaseHelper(Context context) {
      // Version 12 must match the highest guard in onUpgrade, oldVersion < 12; raising it makes
      // every existing database run the newer blocks once.
      super(context, "img.db", null, 12);
      this.context = context;
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // All statements commit together or not at all, so a failed create leaves no partial schema
      // behind.
      db.beginTransaction();

      try {
         db.execSQL("CREATE TABLE search_history (_id INTEGER PRIMARY KEY,date_time INTEGER,query TEXT);");
         db.execSQL("CREATE TABLE download_task (_id INTEGER PRIMARY KEY,status INTEGER);");
         db.execSQL("CREATE TABLE download_info (_id INTEGER PRIMARY KEY,task_id INTEGER,url TEXT,base_url TEXT,image_id TEXT,status INTEGER);");
         db.execSQL("CREATE TABLE search_result (_id INTEGER PRIMARY KEY,imgurl TEXT,imgrefurl TEXT,usg TEXT,h INTEGER,w INTEGER,sz INTEGER,hl TEXT,start INTEGER,zoom INTEGER,tbnid TEXT,tbnh INTEGER,tbnw INTEGER,ei TEXT,src TEXT,title TEXT,info TEXT,cite TEXT,selected INTEGER,visible INTEGER);");
         db.execSQL("CREATE TABLE site_history (_id INTEGER PRIMARY KEY,date_time INTEGER,url TEXT);");
         // These ALTER statements repeat the upgrade steps in the same order, giving new installs
         // the same column layout as upgraded databases.
         db.execSQL("ALTER TABLE search_result ADD COLUMN simg TEXT;");
         db.execSQL("ALTER TABLE search_result ADD COLUMN os TEXT;");
         db.execSQL("ALTER TABLE search_result ADD COLUMN ity TEXT;");
         db.execSQL("ALTER TABLE download_info ADD COLUMN ity TEXT;");
         db.execSQL("CREATE TABLE ads_data (_id INTEGER PRIMARY KEY,url TEXT,data TEXT);");
         db.execSQL("ALTER TABLE download_info ADD COLUMN uri TEXT;");
         db.execSQL("CREATE TABLE download_status (_id INTEGER PRIMARY KEY,hash TEXT,status INTEGER);");
         // With this unique index, SQLite rejects a second download_status row that has an equal
         // hash.
         db.execSQL("CREATE UNIQUE INDEX INDEX_DOWNLOAD_STATUS ON download_status(hash)");
         db.execSQL("ALTER TABLE search_result ADD COLUMN hash TEXT;");
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      db.beginTransaction();
      // Each guard applies one version's changes. An install at version 5, for example, skips the
      // first four blocks and runs the blocks for 6, 9, 10, 11 and 12.
      if (oldVersion < 2) {
         try {
            db.execSQL("CREATE TABLE download_task (_id INTEGER PRIMARY KEY,status INTEGER);");
            db.execSQL("CREATE TABLE download_info (_id INTEGER PRIMARY KEY,task_id INTEGER,url TEXT,base_url TEXT,image_id TEXT,status INTEGER);");
         } catch (Throwable e) {
            db.endTransaction();
            throw e;
         }
      }

      if (oldVersion < 3) {
         db.execSQL("CREATE TABLE search_result (_id INTEGER PRIMARY KEY,imgurl TEXT,imgrefurl TEXT,usg TEXT,h INTEGER,w INTEGER,sz INTEGER,hl TEXT,start INTEGER,zoom INTEGER,tbnid TEXT,tbnh INTEGER,tbnw INTEGER,ei TEXT,src TEXT,title TEXT,info TEXT,cite TEXT,selected INTEGER,visible INTEGER);");
      }

      if (oldVersion < 4) {
         db.execSQL("CREATE TABLE site_history (_id INTEGER PRIMARY KEY,date_time INTEGER,url TEXT);");
      }

      if (oldVersion < 5) {
         db.execSQL("ALTER TABLE search_result ADD COLUMN simg TEXT;");
      }

      if (oldVersion < 6) {
         db.execSQL("ALTER TABLE search_result ADD COLUMN os TEXT;");
         db.execSQL("ALTER TABLE search_result ADD COLUMN ity TEXT;");
         db.execSQL("ALTER TABLE download_info ADD COLUMN ity TEXT;");
      }

      if (oldVersion < 9) {
         // Runs on a background thread, outside this transaction
         (new Thread(new CacheMigrationTask(this.context))).start();
      }

      if (oldVersion < 10) {
         db.execSQL("CREATE TABLE ads_data (_id INTEGER PRIMARY KEY,url TEXT,data TEXT);");
      }

      if (oldVersion < 11) {
         db.execSQL("ALTER TABLE download_info ADD COLUMN uri TEXT;");
      }

      if (oldVersion < 12) {
         db.execSQL("CREATE TABLE download_status (_id INTEGER PRIMARY KEY,hash TEXT,status INTEGER);");
         db.execSQL("CREATE UNIQUE INDEX INDEX_DOWNLOAD_STATUS ON download_status(hash)");
         db.execSQL("ALTER TABLE search_result ADD COLUMN hash TEXT;");
      }

      db.setTransactionSuccessful();
      db.endTransaction();
   }
}
