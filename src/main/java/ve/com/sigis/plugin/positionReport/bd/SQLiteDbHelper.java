/*
 * Opens the file informacion_reporte_posicion.db at version 1 and, when the file is first created,
 * builds the user_device table from SQLiteDataSource's script. onUpgrade is empty, so raising
 * DATABASE_VERSION leaves the existing schema as it is.
 */
package ve.com.sigis.plugin.positionReport.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "informacion_reporte_posicion.db";

    public SQLiteDbHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(SQLiteDataSource.CREATE_DEVICE_SCRIPT);
    }

    //actualizacion de la Base de datos
    @Override
    public void onUpgrade(SQLiteDatabase database,
                          int oldVersion, int newVersion) {

    }
}
