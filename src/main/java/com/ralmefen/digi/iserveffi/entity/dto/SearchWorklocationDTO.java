/*
 * Carries two search inputs, a company id and a work location name, as plain bean fields; both
 * read as null until set.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class SearchWorklocationDTO {

	private String companyId;
	private String worklocationName;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getWorklocationName() {
		return worklocationName;
	}

	public void setWorklocationName(String worklocationName) {
		this.worklocationName = worklocationName;
	}

}
