/*
 * Company id and name with getters only; both stay null unless they are filled from outside.
 */
package com.ralmefen.digi.iserveffi.entity;

public class VwMasterDataCompany {

    private String companyId;
    private String companyName;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }
}
