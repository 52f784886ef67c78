/*
 * Plain mutable record that links an assignmentId to a projectNo, a wbsNo and a pmNPK with its
 * pmName. All five are Strings with no validation and no default other than null.
 */
package com.ralmefen.digi.iserveffi.entity.bpi;

public class VwAssignmentProjectManager {
    private String assignmentId;
    private String projectNo;
    private String wbsNo;
    /**
     * pmNPK and pmName are set independently, so nothing here keeps them describing the same
     * person; a caller that changes one must set the other too.
     */
    private String pmNPK;
    private String pmName;

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public void setProjectNo(String projectNo) {
        this.projectNo = projectNo;
    }

    public String getWbsNo() {
        return wbsNo;
    }

    public void setWbsNo(String wbsNo) {
        this.wbsNo = wbsNo;
    }

    public String getPmNPK() {
        return pmNPK;
    }

    public void setPmNPK(String pmNPK) {
        this.pmNPK = pmNPK;
    }

    public String getPmName() {
        return pmName;
    }

    public void setPmName(String pmName) {
        this.pmName = pmName;
    }
}
