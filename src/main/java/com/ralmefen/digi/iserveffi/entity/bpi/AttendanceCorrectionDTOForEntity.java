/*
 * Mutable bean carrying one correction choice: reason_id with its reasonName, a free-text remark
 * and a serveId. Each is a String that starts as null and changes only through its plain setter.
 */
package com.ralmefen.digi.iserveffi.entity.bpi;

public class AttendanceCorrectionDTOForEntity {
    private String reason_id;
    private String reasonName;
    private String remark;
    private String serveId;

    public String getServeId() {
        return serveId;
    }

    public void setServeId(String serveId) {
        this.serveId = serveId;
    }

    /**
     * The underscore carries into the accessor names, so property-name mapping sees reason_id, not
     * reasonId.
     */
    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
