/*
 * Keeps favorite videos and alarms in one SQLite database shared across the process. getInstance
 * lazily builds the single helper, and its constructor opens the writable database once into a
 * static field that every read and write method uses directly. Favorites are written from
 * AbstractVideo objects and read back as SubCategory, matched by title. Alarms are inserted,
 * updated, fetched and deleted by their numeric id.
 */
package nl.fendezo.parkinsonss.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.fendezo.parkinsonss.entities.AbstractVideo;
import nl.fendezo.parkinsonss.entities.Alarm;
import nl.fendezo.parkinsonss.entities.SubCategory;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE = "Parkinson";
	
	private static final String VIDEO_ID = "_id";
	private static final String VIDEO_IMAGE = "image";
	private static final String VIDEO_TITLE = "title";
	private static final String VIDEO_STATE = "state";
	private static final String VIDEO_URL = "url";
	private static final String ALARM_ID = "_id";
	private static final String ALARM_TIME = "time";
	private static final String ALARM_REPEAT = "repeat";
	
	
	private static final String TABLE_FAVORITE = "favorite";
	private static final String ALARM_TABLE = "alarm_table";
	
	private final String TAG = "DataBaseHelper";
	
	/**
	 * Opened once in the constructor and shared by all data methods below.
	 */
	private static SQLiteDatabase mDataBase;
	private static DataBaseHelper instance = null;
	
	
	private DataBaseHelper(Context context) {
		// Schema version 1. Raising it would route existing databases to onUpgrade, which does
		// nothing.
		super(context, DATABASE, null, 1);
		// The first call to getWritableDatabase on a new file runs onCreate, so both tables exist
		// before any data method runs.
		mDataBase = getWritableDatabase();
	}

	/**
	 * Synchronized so two concurrent first calls cannot build two helpers. Only the first caller's
	 * context is used, and later contexts are ignored.
	 */
	public static synchronized DataBaseHelper getInstance(Context pContext) {
		if(instance == null){
			instance = new DataBaseHelper(pContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "On Create");
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ")
				.append(TABLE_FAVORITE)
				.append("(")
				.append(VIDEO_ID)
				.append(" integer primary key autoincrement, ")
				.append(VIDEO_TITLE).append(" text, ")
				.append(VIDEO_IMAGE).append(" text, ")
				.append(VIDEO_STATE).append(" text, ")
				.append(VIDEO_URL).append(" text )");	
		
		db.execSQL(sb.toString());
		// Empties the builder so it can be reused for the alarm table statement.
		sb.setLength(0);
		
		sb.append("create table if not exists ")
		.append(ALARM_TABLE)
		.append("(")
		.append(ALARM_ID)
		.append(" integer primary key autoincrement, ")
		.append(ALARM_TIME).append(" text, ")
		.append(ALARM_REPEAT).append(" integer)");	
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public synchronized void close() {
		if(mDataBase != null){
			mDataBase.close();
		}
		super.close();
	}

	public void addNewVideo(final AbstractVideo object) {
		ContentValues cv = new ContentValues();
		cv.put(VIDEO_IMAGE, object.getImage());
		cv.put(VIDEO_TITLE, object.getName());
		cv.put(VIDEO_URL, object.getVideoUrl());
		// The flag is stored as the text "true" or "false", and getFavoriteVideos hands that text
		// back to setChecked.
		cv.put(VIDEO_STATE, String.valueOf(object.isChecked()) );
		mDataBase.insert(TABLE_FAVORITE, null, cv);
	}
	
	public SubCategory checkIfExist(final String title) {
		Cursor cursor = null;
		SubCategory mSubCategory = null;
		try{
			cursor = mDataBase.query(TABLE_FAVORITE, null, VIDEO_TITLE+"=?", new String[]{title}, null, null, null, null);
			// If several rows share the title, the last one read wins. With no match the method
			// returns null. The state column is not read here, so the checked flag is never set.
			while(cursor.moveToNext()){
				mSubCategory = new SubCategory();
				mSubCategory.setImage(cursor.getString(cursor.getColumnIndex(VIDEO_IMAGE)));
				mSubCategory.setName(cursor.getString(cursor.getColumnIndex(VIDEO_TITLE)));
				mSubCategory.setVideoUrl(cursor.getString(cursor.getColumnIndex(VIDEO_URL)));		
			}		
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return mSubCategory;
	}


	public List<AbstractVideo> getFavoriteVideos() {
		List<AbstractVideo> videos = new ArrayList<AbstractVideo>();
		Cursor cursor = null;
		try{
			cursor = mDataBase.query(TABLE_FAVORITE, null, null, null, null, null, null);
			// Copies each favorite row into a new SubCategory. An empty table gives an empty list.
			while(cursor.moveToNext()){
				SubCategory mSubCategory = new SubCategory();
				mSubCategory.setImage(cursor.getString(cursor.getColumnIndex(VIDEO_IMAGE)));
				mSubCategory.setName(cursor.getString(cursor.getColumnIndex(VIDEO_TITLE)));
				mSubCategory.setVideoUrl(cursor.getString(cursor.getColumnIndex(VIDEO_URL)));
				mSubCategory.setChecked(cursor.getString(cursor.getColumnIndex(VIDEO_STATE)));
				videos.add(mSubCategory);
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return videos;
	}

	
	public long saveOrUpdateAlarm(final Alarm pAlarm){
		
		long result;
		ContentValues cv = new ContentValues();
		cv.put(ALARM_TIME, pAlarm.getTime());
		cv.put(ALARM_REPEAT, pAlarm.getRepeat());
		
		// An id of 0 marks an unsaved alarm, which is inserted; the new row id is returned, or -1
		// if the insert fails. Any other id updates that row and returns the number of rows
		// changed, for example 1, or 0 when no row has that id.
		if(pAlarm.getId() != 0){
			cv.put(ALARM_ID, pAlarm.getId());
			result = mDataBase.update(ALARM_TABLE, cv, ALARM_ID + "=" + pAlarm.getId(), null);
		}else {
			result = mDataBase.insert(ALARM_TABLE, null, cv);
		}
		
		
		return result;
	}

	
	public Alarm getAlarmById(int pId) {
		// A new Alarm is returned even when no row matches, so callers get default field values
		// rather than null.
		Alarm alarm = new Alarm();
		
		Cursor cursor = null;
		try{
			cursor = mDataBase.query(ALARM_TABLE, null, ALARM_ID+"=?", new String[]{String.valueOf(pId)}, null, null, null);
			while(cursor.moveToNext()){
				alarm.setId(cursor.getInt(cursor.getColumnIndex(ALARM_ID)));
				alarm.setRepeat(cursor.getInt(cursor.getColumnIndex(ALARM_REPEAT)));
				alarm.setTime(cursor.getString(cursor.getColumnIndex(ALARM_TIME)));
			}		
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return alarm;
	}

	
	public List<Alarm> getAllAlarms() {
		List<Alarm> alarms = new ArrayList<Alarm>();
		Cursor cursor = null;
		try{
			// Reads every alarm row into its own Alarm object.
			cursor = mDataBase.query(ALARM_TABLE, null, null, null, null, null, null);
			while(cursor.moveToNext()){
				Alarm alarm = new Alarm();
				alarm.setId(cursor.getInt(cursor.getColumnIndex(ALARM_ID)));
				alarm.setRepeat(cursor.getInt(cursor.getColumnIndex(ALARM_REPEAT)));
				alarm.setTime(cursor.getString(cursor.getColumnIndex(ALARM_TIME)));
				alarms.add(alarm);
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return alarms;
	}

	
	public void deleteAlarm(final long pId) {
		// Deletes the row with that id. An id with no matching row changes nothing.
		mDataBase.delete(ALARM_TABLE, ALARM_ID+"="+pId, null);
	}


	public void deleteFavorite(String pTitle) {
		// Removes every favorite whose title matches exactly; the title is bound as a parameter.
		mDataBase.delete(TABLE_FAVORITE, VIDEO_TITLE+"=?", new String[]{pTitle});
	}
	
	
	
	
	
}
