/*
 * Phone-state listener that remembers the latest CellLocation and notifies a PositionService with
 * the tag "CELL" whenever the serving cell changes. getCellID turns the stored location into a
 * CellID, picking CDMA or GSM fields by runtime class and filling mcc and mnc from the network
 * operator string. getNetworkType maps the telephony network type to a short label. setService
 * must be called before the first cell change, because onCellLocationChanged calls the service
 * directly.
 */
package ve.com.sigis.plugin.positionReport.core;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import ve.com.sigis.intt.patrullajeinteligente.App;

public class CellChangesListener extends PhoneStateListener {
    private CellLocation lastCell;
    private PositionService service;
    private CellID cellID;
    private TelephonyManager telephonyManager;

    /**
     * This manager supplies the operator string in getCellID; getNetworkType queries its own
     * manager from the App context.
     */
    public CellChangesListener(TelephonyManager telephonyManager){
        this.telephonyManager = telephonyManager;
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        // lastCell is updated before notifying, so anything reading getLastCell or getCellID
        // during the service call sees the new cell.
        lastCell = location;
        service.locationUpdate("CELL");
        Log.i("POSITION_SERVICE", "cell changed");
    }

    public CellLocation getLastCell() {
        return lastCell;
    }

    /**
     * Builds a new CellID on every call, also stored in the cellID field; returns null when no
     * cell change has been received yet.
     */
    public CellID getCellID (){

        cellID = null;
        if(lastCell!=null){
            cellID = new CellID();
            Log.i("POSITION_SERVICE", lastCell.getClass().toString());
            // Exact class comparison: a subclass of CdmaCellLocation, like any other non-CDMA
            // class, goes to the else branch, whose cast requires a GsmCellLocation.
            if(lastCell.getClass() == CdmaCellLocation.class){
                CdmaCellLocation cel =(CdmaCellLocation)lastCell;
                cellID.setCell(cel.getBaseStationId());
                // On CDMA the network id fills the area slot that holds the LAC on GSM, so
                // CellID.getLac returns the NID here.
                cellID.setArea(cel.getNetworkId());//NID
                cellID.setNet(getNetworkType());
                String networkOperator = telephonyManager.getNetworkOperator();
                if(networkOperator!=null && networkOperator.trim().length()>0){
                    // Operator "310260" parses to mcc 310 and mnc 260; leading zeros are lost, so
                    // mnc "02" becomes 2. A non-numeric operator throws NumberFormatException,
                    // which this method does not catch.
                    cellID.setMcc(Integer.parseInt(networkOperator.substring(0,3)));
                    cellID.setMnc(Integer.parseInt(networkOperator.substring(3)));
                }

            } else {
                GsmCellLocation cel =(GsmCellLocation)lastCell;
                cellID.setCell(cel.getCid());
                cellID.setArea(cel.getLac());
                cellID.setNet(getNetworkType());
                String networkOperator = telephonyManager.getNetworkOperator();
                if(networkOperator!=null && networkOperator.trim().length()>0){
                    cellID.setMcc(Integer.parseInt(networkOperator.substring(0,3)));
                    cellID.setMnc(Integer.parseInt(networkOperator.substring(3)));
                }
            }
        }
        return cellID;
    }

    /**
     * Types not listed, such as NETWORK_TYPE_UNKNOWN, keep the "Unknown" label; all three EVDO
     * revisions share the label "EVDO".
     */
    public String getNetworkType()
    {
        String networkType = "Unknown";
        TelephonyManager teleMan = (TelephonyManager)App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        int n = teleMan.getNetworkType();
        switch (n) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkType= "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkType= "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkType= "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkType= "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkType= "EVDO";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkType= "EVDO";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkType= "EVDO";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkType= "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkType= "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkType= "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType= "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkType= "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType= "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType= "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkType= "UMTS";
                break;
        }
        return networkType;
    }

    public PositionService getService() {
        return service;
    }

    public void setService(PositionService service) {
        this.service = service;
    }
}
