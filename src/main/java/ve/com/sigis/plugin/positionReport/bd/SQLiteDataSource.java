/*
 * Stores a device record in the user_device table of the SQLite database opened through
 * SQLiteDbHelper. The constructor opens a writable database at once and keeps it for the object's
 * lifetime. createDevice inserts a row, getDevice reads only the first row returned, and
 * updateDevice rewrites every row because it passes no selection. Column names and the CREATE
 * TABLE script are kept here as constants and used by SQLiteDbHelper.onCreate.
 */
package ve.com.sigis.plugin.positionReport.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ve.com.sigis.plugin.positionReport.domain.Device;

public class SQLiteDataSource {
    public static final String DEVICE_TABLE_NAME = "user_device";
    public static final String EQU_CUA = "equ_cua";
    public static final String FEC_REG_EQU = "fec_reg_equ";
    public static final String ID_EQU = "id_equ";
    public static final String IDE_HAR_EQU = "ide_har_equ";
    public static final String PUS_EQU = "pus_equ";
    public static final String STA_EQU = "sta_equ";
    public static final String USER_ID = "id_usu_mov";
    public final static String INT_TYPE = "integer";
    public final static String STRING_TYPE = "text";
    /**
     * The table has no primary key or constraints, so each createDevice call adds another row even
     * when the same device is inserted twice.
     */
    public static final String CREATE_DEVICE_SCRIPT =
            "CREATE TABLE " +
                    DEVICE_TABLE_NAME +
                    "(" + EQU_CUA + " " + INT_TYPE +
                    " ," + FEC_REG_EQU + " " + STRING_TYPE +
                    " ," + ID_EQU + " " + INT_TYPE +
                    " ," + IDE_HAR_EQU + " " + STRING_TYPE +
                    " ," + PUS_EQU + " " + STRING_TYPE +
                    " ," + STA_EQU + " " + INT_TYPE +
                    " ," + USER_ID + " " + INT_TYPE + ");";

    private SQLiteDbHelper openHelper;
    private SQLiteDatabase database;
    public SQLiteDataSource(Context context)
    {
        openHelper = new SQLiteDbHelper(context);
        // Opening the database here runs SQLiteDbHelper.onCreate on first use, before any insert
        // or query.
        database=openHelper.getWritableDatabase();
    }

    public void createDevice(Device device)
    {
        ContentValues values=new ContentValues();
        // The quadrant and status values are put as returned by the Device getters; getDevice
        // turns those columns back into booleans by comparing with zero.
        values.put(EQU_CUA,device.getQuadrant());
        values.put(FEC_REG_EQU,device.getRegisterDate());
        values.put(ID_EQU,device.getId());
        values.put(IDE_HAR_EQU,device.getHardwareDescription());
        values.put(PUS_EQU,device.getPushIdentifier());
        values.put(STA_EQU,device.getStatus());
        values.put(USER_ID,device.getUserId());
        database.insert(DEVICE_TABLE_NAME,null, values);
    }

    /**
     * Queries all columns of all rows with no ordering and builds a Device from the first; returns
     * null when the cursor is null or the table is empty.
     */
    public Device getDevice()
    {
        Device device = null;
        // execute query
        Cursor result =
                database.query(DEVICE_TABLE_NAME,
                        null, null,
                        null,
                        null,
                        null,
                        null);
        if(result!=null)
            if(result.getCount()>0) {
                result.moveToFirst();
                device=new Device();
                // booleans are stored as 1/0 in integer columns
                device.setQuadrant(result.getInt(result.getColumnIndex(EQU_CUA)) != 0);
                device.setRegisterDate(
                        result.getString(result.getColumnIndex(FEC_REG_EQU)));
                device.setId(
                        result.getInt(result.getColumnIndex(ID_EQU)));
                device.setHardwareDescription(
                        result.getString(result.getColumnIndex(IDE_HAR_EQU)));
                device.setPushIdentifier(
                        result.getString(result.getColumnIndex(PUS_EQU)));
                device.setStatus(result.getInt(result.getColumnIndex(STA_EQU)) != 0);
                device.setUserId(
                        result.getInt(result.getColumnIndex(USER_ID)));
            }
        // The cursor is closed whether or not a row was read, before the result is returned.
        if(result!=null)
            result.close();
        return device;
    }

    /**
     * With no where clause every row receives the same values; on an empty table nothing changes
     * and no row is added.
     */
    public void updateDevice(Device device) {

        ContentValues values = new ContentValues();
        values.put(EQU_CUA,device.getQuadrant());
        values.put(FEC_REG_EQU,device.getRegisterDate());
        values.put(ID_EQU,device.getId());
        values.put(IDE_HAR_EQU,device.getHardwareDescription());
        values.put(PUS_EQU,device.getPushIdentifier());
        values.put(STA_EQU,device.getStatus());
        values.put(USER_ID,device.getUserId());
        // updating row
        database.update(DEVICE_TABLE_NAME, //table
                values, // column/value
                null, //selections
                null); //selection args
    }

    // Getter & Setter
    public SQLiteDbHelper getOpenHelper() {
        return openHelper;
    }

    public void setOpenHelper(SQLiteDbHelper openHelper) {
        this.openHelper = openHelper;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Replacing the database only affects later calls here; the open helper is left as it was.
     */
    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }
}
