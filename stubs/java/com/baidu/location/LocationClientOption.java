// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType, prodName;
    int priority, scanSpan;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setProdName(String prodName) { this.prodName = prodName; }
    /** Milliseconds between fixes; below 1000 only one fix is given per start. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
}
