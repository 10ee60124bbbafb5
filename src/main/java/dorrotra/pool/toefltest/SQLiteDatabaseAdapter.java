/*
 * Keeps one SQLiteDatabase for the whole process, opened read-write at the app's database path.
 * Before opening, the bundled asset of the same name is copied there if no file exists yet.
 * getInstance creates the instance lazily under the class lock, so the name passed on the first
 * call decides the database that every later call gets, whatever name it passes.
 */
package dorrotra.pool.toefltest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the question database. On first use the file shipped in the assets under the same name is
 * copied to the app's database path.
 */
public class SQLiteDatabaseAdapter {
	
	private static SQLiteDatabaseAdapter instance;
	private SQLiteDatabase database;
	
	private SQLiteDatabaseAdapter(Context context, String name){
		File file = context.getDatabasePath(name);
		if(!file.exists()){
			file.getParentFile().mkdirs();
			try{
				InputStream in = context.getAssets().open(name);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int length;
				while((length = in.read(buffer)) > 0){
					out.write(buffer, 0, length);
				}
				out.close();
				in.close();
			}catch(IOException e){
				throw new RuntimeException("Cannot copy " + name, e);
			}
		}
		database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	public static synchronized SQLiteDatabaseAdapter getInstance(Context context, String name){
		if(instance == null){
			// The application context is used rather than the caller's, so the static instance
			// does not keep an Activity alive.
			instance = new SQLiteDatabaseAdapter(context.getApplicationContext(), name);
		}
		return instance;
	}
	
	public SQLiteDatabase getDatabase(){
		return database;
	}
}
