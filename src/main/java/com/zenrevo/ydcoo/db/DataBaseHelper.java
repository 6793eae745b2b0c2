package com.zenrevo.ydcoo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * 数据库帮助类
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private Context myContext;
	private SQLiteDatabase myDatebase;

	/**
	 * Passing DB_new_version makes SQLiteOpenHelper compare it with the stored version on first
	 * open and call onUpgrade when it is higher.
	 */
	public DataBaseHelper(Context c) {
		//数据库、版本
		super(c, DBStaticName.DB_NAME, null,DBStaticName.DB_new_version);
		this.myContext = c;
	}
	/**
	 * Left empty, so no tables are created here. The schema comes from the asset copied by
	 * copyDataBase.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}
	/**
	 * Overridden empty so a stored version above DB_new_version is kept instead of raising the
	 * default SQLiteException for downgrades.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 判断是否是第一次(没有创建过数据库的版本号默认为0)创建数据库,false就是创建过
		boolean flag = myContext.getSharedPreferences("count",
				Context.MODE_MULTI_PROCESS)
				.getInt("count", 0) == 0 ? true : false;
		// While the "count" preference is still 0, the asset file is copied over the database
		// instead of migrating it. An IOException becomes an Error, so opening fails outright.
		if (flag) {
			try {
				copyDataBase();
			} catch (IOException e){
				throw new Error("Error copying database");
			}
		} else {
			// 判断新旧版本号，决定是否需要升级。
			if (newVersion <= oldVersion) {
				db.endTransaction();
				return;
			}
			try {
				db.beginTransaction();
				// 存放修改表或者字段的sql
				if(oldVersion <= 2){
					UpdateDB.twoToThree(myContext,db, oldVersion, newVersion);
				}
				if(oldVersion <= 5){
					// update.sql runs before FourToFive, so FourToFive sees the tables as the
					// script left them.
					executeAssetsSQL(db, DBStaticName.SQL_NAME);
					UpdateDB.FourToFive(myContext,db, oldVersion, newVersion);
				}			
				 if( oldVersion == 6 && newVersion == 7) {
					 UpdateDB.SixToSeven(myContext,db);
				 	}	
				 db.setTransactionSuccessful();
			} catch (Exception e) {
				// Any failure is only logged. Without setTransactionSuccessful, the changes made
				// in this transaction are rolled back.
				e.printStackTrace();
			} finally{
				db.endTransaction();
			}
		}
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 */
	public void createDataBase() throws IOException {
		// Copies only when the file cannot be opened as a database, so an existing database is not
		// overwritten.
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			// 获得数据库目录句柄
			File dirFile = new File(DBStaticName.DB_PATH);
			if (!dirFile.exists()) {
				// 创建数据库目录
				dirFile.mkdirs();
			}
			// 创建数据库文件句柄
			File DbFile = new File(DBStaticName.DB_PATH
					+ DBStaticName.DB_NAME);
			// 判断数据库文件存不存在
			if (DbFile.exists()) {
				//如果存在,删除数据库文件
				DbFile.delete();
			}
			
				
			SQLiteDatabase.openOrCreateDatabase(DbFile, null);
			

			try {

				copyDataBase();

			} catch (IOException e) {				
				
				// A failed copy removes the partial file, so checkDataBase does not treat it as
				// present next time.
				deleteFile(DbFile);
				throw new Error("Error copying database");

			}
		}
        this.close();
	}
	
	
	/**
	 * 删除文件
	 * @param delFile
	 */
	public void deleteFile(File delFile){
		
		if(delFile.exists()){
			
			if(delFile.isFile()){
				delFile.delete();
			}else if(delFile.isDirectory()){
				File[] files = delFile.listFiles();
				for(int i=0 ;i<files.length;i++){
					deleteFile(files[i]);
				}
			}

		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DBStaticName.DB_PATH + DBStaticName.DB_NAME;
			// Any SQLiteException, including one from a corrupt file, counts as "not present".
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException e) {

		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DBStaticName.DB_NAME);
		// Path to the just created empty db
		String outFileName = DBStaticName.DB_PATH + DBStaticName.DB_NAME;
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	// 打开数据库
	public void openDataBase() throws SQLException {

		String myPath = DBStaticName.DB_PATH + DBStaticName.DB_NAME;
		myDatebase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	// 逐条执行assets中以分号结尾的sql语句
	private void executeAssetsSQL(SQLiteDatabase db, String schemaName) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(myContext.getAssets()
					.open(schemaName)));
			String line;
			String buffer = "";
			// Rules for the script: lines are joined with no separator, so a statement spread over
			// lines needs spaces at line ends. Every ';' is removed, including any inside string
			// literals. Text not followed by a line ending in ';' is never run.
			while ((line = in.readLine()) != null) {
				buffer += line;
				if (line.trim().endsWith(";")) {
					db.execSQL(buffer.replace(";", ""));
					buffer = "";
				}
			}
		} catch (IOException e) {
			// Read errors are only logged, and statements already run stay applied. execSQL errors
			// are not caught here and reach onUpgrade's catch.
			Log.e("db-error", e.toString());
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("db-error", e.toString());
				}
			}
		}
	}

	@Override
	public synchronized void close() {
		// Also closes the database opened by openDataBase, which the helper itself does not track.
		if (myDatebase != null)
			myDatebase.close();
		super.close();
	}
}
