/*
 * Holds one user profile as fourteen text fields: ids and names for the user, employee, company,
 * customer, site and supervisor, plus email and birthday. Only employeeId, email and birthday have
 * setters, and the rest are read through getters.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * A user profile as listed by the user management service. The same class is the body of the
 * forgot password check, where employee id, email and birthday are set.
 */
public class VwUserProfiles {

    private String id;
    private String username;
    private String name;
    private String employeeId;
    /**
     * A second employee id kept beside employeeId, with no code in this class linking the two.
     */
    private String thirdEmployeeId;
    private String email;
    /**
     * Set-only here: there is setBirthday but no getter, and the value is text with no format
     * check in this class.
     */
    private String birthday;
    private String companyId;
    private String companyName;
    private String customerName;
    private String siteId;
    private String siteName;
    /**
     * Supervisor id and name are separate fields, and nothing here checks that they match.
     */
    private String supervisorId;
    private String supervisorName;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getThirdEmployeeId() {
        return thirdEmployeeId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSupervisorId() {
        return supervisorId;
    }

    public String getSupervisorName() {
        return supervisorName;
    }
}
