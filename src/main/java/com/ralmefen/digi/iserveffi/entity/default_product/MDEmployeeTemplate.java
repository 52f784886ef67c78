/*
 * Every field has a getter, but only employeeId, npk and username have setters, so those three can
 * be changed after the JSON is read while the rest keep their loaded values.
 */
package com.ralmefen.digi.iserveffi.entity.default_product;

/**
 * Employee master data of the signed-in user, kept as JSON in the shared preferences and read back
 * with Gson. employeeName and employeename are separate JSON fields, and so are employeeId and
 * employeeIdFromERP.
 */
public class MDEmployeeTemplate {

    private String employeeId;
    private String employeeIdFromERP;
    private String npk;
    private String username;
    /**
     * Gson matches JSON names exactly, so each of these getters returns only the value stored
     * under its own spelling, and either can be null while the other is set.
     */
    private String employeeName;
    private String employeename;
    private String email;
    /**
     * Birth date, gender and marital status are plain text; no format is enforced or parsed here.
     */
    private String birthDate;
    private String gender;
    private String maritalStatus;
    private String departmentName;
    private String positionName;
    private String directHead;
    private String directHeadName;
    private String employeestatus;
    private String customfield2;
    private String companyId;
    private String companyName;

    public String getEmployeeId() {
        return employeeId;
    }

    /**
     * Changes only employeeId; employeeIdFromERP keeps its loaded value.
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeIdFromERP() {
        return employeeIdFromERP;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getNpk() {
        return npk;
    }

    /**
     * Assigns the field only; the JSON kept in the shared preferences stays unchanged until the
     * object is written back.
     */
    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getEmployeename() {
        return employeename;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getDirectHead() {
        return directHead;
    }

    public String getDirectHeadName() {
        return directHeadName;
    }

    public String getEmployeestatus() {
        return employeestatus;
    }

    public String getCustomfield2() {
        return customfield2;
    }
}
