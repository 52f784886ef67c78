/*
 * Result of a login call: a success flag and message, followed by the user's profile fields, which
 * are identity, contact, department, role, a third-party employee ID, and company and site each as
 * an ID and a name. Every field except result is a plain String, so an unset field reads as null
 * and an unset result as false. The class only holds data; nothing here checks that the profile
 * fields are filled when result is true.
 */
package com.ralmefen.digi.iserveffi.entity.response;

public class UserLoginResponseDTO {
    /**
     * False by default, so a response in which this was never set reads as a failure.
     */
    private boolean result;
    private String message;
    private String id;
    private String npk;
    private String name;
    private String email;
    private String department;
    private String role;
    /**
     * Named thirdPartyEmployeeId here, while UserRegisterResponse calls its field thirdEmployeeId,
     * so code that copies one into the other must map the two accessors by hand.
     */
    private String thirdPartyEmployeeId;
    /**
     * companyId and companyName, like siteId and siteName, are set separately; nothing ties an ID
     * to its name.
     */
    private String companyId;
    private String companyName;
    private String siteId;
    private String siteName;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getThirdPartyEmployeeId() {
        return thirdPartyEmployeeId;
    }

    public void setThirdPartyEmployeeId(String thirdPartyEmployeeId) {
        this.thirdPartyEmployeeId = thirdPartyEmployeeId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
