/*
 * Carries a customer id and a site id as text; both begin null, and the setters take any value,
 * including null or empty.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class MappingLocationRequest {
    private String customerId;
    private String siteId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
