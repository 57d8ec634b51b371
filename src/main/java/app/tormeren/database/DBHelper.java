package app.tormeren.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class to implement database in application
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs; onCreate runs
     * only when no database file exists yet.
     */
    public static final int DB_VERSION = 1;    //Database version
    public Context ctx = null;

    /**
     * Constructor of the class DBHelper
     *
     * @param context Application context
     */
    public DBHelper(Context context) {
        super(context, DatabaseMgr.DB_NAME, null, DB_VERSION);
        ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createCubeTable(db);
    }

    /**
     * Method to create Cube Table, which  contains
     * primary key (int id),
     * title of Cube(String),
     * color of Cube(String),
     * image of Cube(String) and value of Cube(String)
     *
     * @param db : DB Reference
     */
    private void createCubeTable(SQLiteDatabase db) {

        // IF NOT EXISTS makes a repeated call harmless. cube_id is an INTEGER PRIMARY KEY, so
        // SQLite uses it as the rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + TableType.createCubeListTable.getTableName()
                + "("

                + "cube_id INTEGER PRIMARY KEY  NOT NULL ON CONFLICT REPLACE,"
                + "cube_title VARCHAR "
                + ","
                + "cube_color VARCHAR "
                + ","
                + "cube_image VARCHAR "
                + ","
                + "cube_value VARCHAR"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
