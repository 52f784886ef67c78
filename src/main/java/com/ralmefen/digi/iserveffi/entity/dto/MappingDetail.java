/*
 * Mutable detail row tied to a parent through mappingId. It holds a namelokasi string, a startdate
 * and enddate pair stored as longs, and a qrCodeDTO carried as a String.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class MappingDetail {
    private String id;
    private String namelokasi;
    /**
     * Both dates are primitive longs that default to 0, and nothing here checks that startdate is
     * at or before enddate.
     */
    private long startdate;
    private long enddate;
    private String qrCodeDTO;
    private String mappingId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNamelokasi() {
        return namelokasi;
    }

    public void setNamelokasi(String namelokasi) {
        this.namelokasi = namelokasi;
    }

    public long getStartdate() {
        return startdate;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public String getQrCodeDTO() {
        return qrCodeDTO;
    }

    public void setQrCodeDTO(String qrCodeDTO) {
        this.qrCodeDTO = qrCodeDTO;
    }

    public String getMappingId() {
        return mappingId;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }
}
