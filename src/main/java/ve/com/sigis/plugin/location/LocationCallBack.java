package ve.com.sigis.plugin.location;

import android.location.Location;
import android.telephony.CellLocation;

/**
 * Receives what SLocation reads: location fixes, failures to get them and cell changes.
 */
public interface LocationCallBack {
    void locationUpdate(Location loc);

    void locationError(Exception e);

    void cellChange(CellLocation loc);
}
