/*
 * Takes one snapshot of the phone's serving cell from TelephonyManager, all inside the
 * constructor, and the getters only hand back what was captured. A later cell needs a new
 * instance. The operator string gives the country and network codes. The cell location fills
 * either the GSM pair (lac, cellid) or the CDMA triple (bid, sid, nid), and a signal level is
 * added on Android P and later.
 */
package ve.com.sigis.plugin.location;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

/**
 * The phone's current cell, read once when built. What the phone does not give stays null.
 */
public class OpenCellID {
    private String mcc;
    private String mnc;
    private Integer lac;
    private Integer cellid;
    private Integer bid;
    private Integer sid;
    private Integer nid;
    /**
     * A primitive, unlike the other fields, so it is always set: it holds getNetworkType's result
     * even when nothing else is known.
     */
    private int net;
    private Integer signalStrength;

    public OpenCellID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getNetworkOperator();
        // A blank operator string leaves both mcc and mnc null.
        if (networkOperator != null && networkOperator.trim().length() > 0) {
            // The first three characters are the country code and the rest is the network code.
            // For example, "73404" gives mcc "734" and mnc "04", and the leading zero survives
            // because both stay strings.
            mcc = networkOperator.substring(0, 3);
            mnc = networkOperator.substring(3);
        }
        net = tm.getNetworkType();
        CellLocation location = tm.getCellLocation();
        // Only one branch can apply, so a GSM cell leaves bid, sid and nid null, and a CDMA cell
        // leaves lac and cellid null. Any other location, or null, leaves all five null.
        if (location instanceof GsmCellLocation) {
            lac = ((GsmCellLocation) location).getLac();
            cellid = ((GsmCellLocation) location).getCid();
        } else if (location instanceof CdmaCellLocation) {
            bid = ((CdmaCellLocation) location).getBaseStationId();
            sid = ((CdmaCellLocation) location).getSystemId();
            nid = ((CdmaCellLocation) location).getNetworkId();
        }
        // getSignalStrength exists only from API 28, so on older releases signalStrength stays
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SignalStrength strength = tm.getSignalStrength();
            if (strength != null) {
                signalStrength = strength.getLevel();
            }
        }
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public Integer getLac() {
        return lac;
    }

    public Integer getCellid() {
        return cellid;
    }

    public Integer getBid() {
        return bid;
    }

    public Integer getSid() {
        return sid;
    }

    public Integer getNid() {
        return nid;
    }

    public int getNet() {
        return net;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }
}
