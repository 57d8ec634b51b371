package app.tormeren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.tormeren.models.SelectCubeModel;

import java.util.ArrayList;

/**
 * Keeps the company's cube list in the local database, so that the cube picker can open without a
 * request.
 */
public class DatabaseMgr {

	public static final String DB_NAME = "tormeren.db";

	private static DatabaseMgr _instance;
	private static DBHelper dbHelper;
	private Context context;

	private DatabaseMgr(Context context) {
		this.context = context;
		dbHelper = new DBHelper(context);
	}

	/**
	 * The one manager of the application; a new one is made when the application changes.
	 */
	public static DatabaseMgr getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (_instance == null || _instance.context != appContext) {
			_instance = new DatabaseMgr(appContext);
		}
		return _instance;
	}

	/**
	 * Stores the cubes, replacing rows with the same cube id. A null list, from a failed request,
	 * leaves the table as it is.
	 */
	public static void insertDataToCubeTable(ArrayList<SelectCubeModel> cubes) {
		if (cubes == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (SelectCubeModel cube : cubes) {
			ContentValues values = new ContentValues();
			values.put(SelectCubeModel.KEY_CUBE_ID, cube.getCubeId());
			values.put(SelectCubeModel.KEY_CUBE_TITLE, cube.getCubeTitle());
			values.put(SelectCubeModel.KEY_CUBE_COLOR, cube.getCubecolor());
			values.put(SelectCubeModel.KEY_CUBE_IMAGE, cube.getCubeImage());
			values.put(SelectCubeModel.KEY_CUBE_VALUE, cube.getCubeValue());
			db.insertWithOnConflict(TableType.createCubeListTable.getTableName(), null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * The stored cubes in cube id order; empty when none are stored.
	 */
	public static ArrayList<SelectCubeModel> getCubeData() {
		ArrayList<SelectCubeModel> cubes = new ArrayList<SelectCubeModel>();
		Cursor cursor = dbHelper.getReadableDatabase().query(TableType.createCubeListTable.getTableName(),
				null, null, null, null, null, SelectCubeModel.KEY_CUBE_ID);
		try {
			while (cursor.moveToNext()) {
				SelectCubeModel cube = new SelectCubeModel();
				cube.setCubeId(cursor.getString(cursor.getColumnIndexOrThrow(SelectCubeModel.KEY_CUBE_ID)));
				cube.setCubeTitle(cursor.getString(cursor.getColumnIndexOrThrow(SelectCubeModel.KEY_CUBE_TITLE)));
				cube.setCubecolor(cursor.getString(cursor.getColumnIndexOrThrow(SelectCubeModel.KEY_CUBE_COLOR)));
				cube.setCubeImage(cursor.getString(cursor.getColumnIndexOrThrow(SelectCubeModel.KEY_CUBE_IMAGE)));
				cube.setCubeValue(cursor.getString(cursor.getColumnIndexOrThrow(SelectCubeModel.KEY_CUBE_VALUE)));
				cubes.add(cube);
			}
		} finally {
			cursor.close();
		}
		return cubes;
	}

	/**
	 * Removes what the signed-in user has stored, on sign out.
	 */
	public void clearUserData() {
		dbHelper.getWritableDatabase().delete(TableType.createCubeListTable.getTableName(), null, null);
	}
}
