/*
 * Holds one beacon device record as three string fields, nobeacon, beaconname and location, each
 * read and written through a plain getter and setter with no checks, so unset fields stay null.
 */
package com.ralmefen.digi.iserveffi.entity;

public class BeaconDevice {
    private String nobeacon;
    private String beaconname;
    private String location;

    public String getNobeacon() {
        return nobeacon;
    }

    public void setNobeacon(String nobeacon) {
        this.nobeacon = nobeacon;
    }

    public String getBeaconname() {
        return beaconname;
    }

    public void setBeaconname(String beaconname) {
        this.beaconname = beaconname;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
