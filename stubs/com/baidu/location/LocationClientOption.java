// Stand-in for the Baidu location SDK's LocationClientOption: GPS use, coordinate type and the
// interval between fixes (under 1000 ms: a single fix).
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
