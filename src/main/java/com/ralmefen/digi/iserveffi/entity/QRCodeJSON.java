/*
 * Exposes the location's detail id, customer id and name, site id and name, and location name
 * through getters only. No field has a setter, so nothing here changes them after the object is
 * created.
 */
package com.ralmefen.digi.iserveffi.entity;

/**
 * The JSON text of a scanned location QR code.
 */
public class QRCodeJSON {
    private String detailId;
    private String customerid;
    private String customerName;
    private String siteid;
    private String siteName;
    private String namelokasi;

    public String getDetailId() {
        return detailId;
    }

    public String getCustomerid() {
        return customerid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getNamelokasi() {
        return namelokasi;
    }
}
