/*
 * Local store for the call service's device record. The constructor opens the writable
 * servicio_llamada.db through SQLiteDbHelper, creating the Device table on first use. createDevice
 * and updateDevice write a Device through toValues, and getDevice reads one back column by column.
 * Nothing limits the table to one row: createDevice always inserts, so the caller must choose
 * between create and update, for example by checking getDevice for null. The two boolean fields
 * are kept in integer columns.
 */
package ve.com.sigis.plugin.servicioLlamada.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ve.com.sigis.plugin.servicioLlamada.domain.Device;

/**
 * Keeps one device record in Device; reads take the first row and updates touch every row.
 */
public class SQLiteDataSource {
    /**
     * Each name is used both as a ContentValues key in toValues and as a cursor lookup in
     * getDevice, so a column renamed here changes both sides.
     */
    public static final String DEVICE_TABLE_NAME = "Device";
    public static final String APP_VER = "app_ver";
    public static final String CAN_ACT = "can_act";
    public static final String EQU_CUA = "equ_cua";
    public static final String FEC_ACT = "fec_act";
    public static final String FEC_REG_EQU = "fec_reg_equ";
    public static final String ID_CUA = "id_cua";
    public static final String ID_EQU = "id_equ";
    public static final String IDE_HAR_EQU = "ide_har_equ";
    public static final String PUSH_EQU = "push_equ";
    public static final String STA_EQU = "sta_equ";
    public static final String TEL_EQU = "tel_equ";
    public static final String THE_GEOM = "the_geom";
    public static final String TOT_ACC = "tot_acc";
    public static final String ULT_ACC = "ult_acc";
    /**
     * SQLite type names for the create script. SQLite treats them as column affinity and does not
     * enforce them.
     */
    public final static String INT_TYPE = "integer";
    public final static String STRING_TYPE = "text";
    /**
     * Run by SQLiteDbHelper.onCreate. The table has no primary key or unique constraint, so
     * duplicate rows are possible.
     */
    public static final String CREATE_DEVICE_SCRIPT =
            "CREATE TABLE " +
                    DEVICE_TABLE_NAME +
                    "(" + APP_VER + " " + STRING_TYPE +
                    " ," + CAN_ACT + " " + INT_TYPE +
                    " ," + EQU_CUA + " " + INT_TYPE +
                    " ," + FEC_ACT + " " + STRING_TYPE +
                    " ," + FEC_REG_EQU + " " + STRING_TYPE +
                    " ," + ID_CUA + " " + INT_TYPE +
                    " ," + ID_EQU + " " + INT_TYPE +
                    " ," + IDE_HAR_EQU + " " + STRING_TYPE +
                    " ," + PUSH_EQU + " " + STRING_TYPE +
                    " ," + STA_EQU + " " + INT_TYPE +
                    " ," + TEL_EQU + " " + STRING_TYPE +
                    " ," + THE_GEOM + " " + STRING_TYPE +
                    " ," + TOT_ACC + " " + INT_TYPE +
                    " ," + ULT_ACC + " " + STRING_TYPE + ");";

    private SQLiteDbHelper openHelper;
    private SQLiteDatabase database;

    public SQLiteDataSource(Context context)
    {
        openHelper = new SQLiteDbHelper(context);
        // getWritableDatabase runs the helper's onCreate on first open, so the table exists before
        // any method below is called. The connection stays open for the life of this object.
        database = openHelper.getWritableDatabase();
    }

    public void createDevice(Device device)
    {
        // Always adds a row. Calling it twice leaves two rows, and getDevice then returns
        // whichever row the query yields first.
        database.insert(DEVICE_TABLE_NAME, null, toValues(device));
    }

    /**
     * Returns the first row, or null when the table is empty.
     */
    public Device getDevice()
    {
        Device device = null;
        // All columns, with no filter and no order. With several rows, "first" is whatever SQLite
        // returns first.
        Cursor result = database.query(DEVICE_TABLE_NAME, null, null, null, null, null, null);
        if (result.moveToFirst()) {
            device = new Device();
            device.setAppVer(result.getString(result.getColumnIndex(APP_VER)));
            device.setCanAct(result.getInt(result.getColumnIndex(CAN_ACT)));
            // The column is an integer: 0 reads as false and any other value reads as true.
            device.setEquCua(result.getInt(result.getColumnIndex(EQU_CUA)) != 0);
            device.setFecAct(result.getString(result.getColumnIndex(FEC_ACT)));
            device.setFecRegEqu(result.getString(result.getColumnIndex(FEC_REG_EQU)));
            device.setIdCua(result.getInt(result.getColumnIndex(ID_CUA)));
            device.setIdEqu(result.getInt(result.getColumnIndex(ID_EQU)));
            device.setIdeHarEqu(result.getString(result.getColumnIndex(IDE_HAR_EQU)));
            device.setPusEqu(result.getString(result.getColumnIndex(PUSH_EQU)));
            device.setStaEqu(result.getInt(result.getColumnIndex(STA_EQU)) != 0);
            device.setTelEqu(result.getString(result.getColumnIndex(TEL_EQU)));
            device.setTheGeom(result.getString(result.getColumnIndex(THE_GEOM)));
            device.setTotAcc(result.getInt(result.getColumnIndex(TOT_ACC)));
            device.setUltAcc(result.getString(result.getColumnIndex(ULT_ACC)));
        }
        // Closed on both paths, so an empty table does not leave the cursor open.
        result.close();
        return device;
    }

    /**
     * With no where clause every row gets these values.
     */
    public void updateDevice(Device device) {
        // On an empty table nothing is written, because update never inserts.
        database.update(DEVICE_TABLE_NAME, toValues(device), null, null);
    }

    /**
     * Every column is written, including nulls, so an update also clears any column whose Device
     * field is null.
     */
    private ContentValues toValues(Device device) {
        ContentValues values = new ContentValues();
        values.put(APP_VER, device.getAppVer());
        values.put(CAN_ACT, device.getCanAct());
        values.put(EQU_CUA, device.getEquCua());
        values.put(FEC_ACT, device.getFecAct());
        values.put(FEC_REG_EQU, device.getFecRegEqu());
        values.put(ID_CUA, device.getIdCua());
        values.put(ID_EQU, device.getIdEqu());
        values.put(IDE_HAR_EQU, device.getIdeHarEqu());
        values.put(PUSH_EQU, device.getPusEqu());
        values.put(STA_EQU, device.getStaEqu());
        values.put(TEL_EQU, device.getTelEqu());
        values.put(THE_GEOM, device.getTheGeom());
        values.put(TOT_ACC, device.getTotAcc());
        values.put(ULT_ACC, device.getUltAcc());
        return values;
    }
}
