/*
 * Plain holder for a cell identity: mcc, mnc, an area code, a cell id and a network-type label.
 * Getter and setter names differ for the same field, so setArea feeds getLac and setCell feeds
 * getCellid. Unset numbers read as 0 and net as null.
 */
package ve.com.sigis.plugin.positionReport.core;

public class CellID {

    private int mcc;
    private int mnc;
    private int area;
    private long cell;
    private String net;

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public int getLac() {
        return area;
    }

    public long getCellid() {
        return cell;
    }

    public String getNet() {
        return net;
    }


    public void setCell(long cell) {
        this.cell = cell;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public void setNet(String net) {
        this.net = net;
    }
}
