/*
 * Opens servicio_llamada.db at version 1 and, on the first open only, creates the Device table
 * from SQLiteDataSource's script.
 */
package ve.com.sigis.plugin.servicioLlamada.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "servicio_llamada.db";

    public SQLiteDbHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(SQLiteDataSource.CREATE_DEVICE_SCRIPT);
    }

    /**
     * Empty, so raising DATABASE_VERSION would call this and leave the old schema and rows
     * untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
