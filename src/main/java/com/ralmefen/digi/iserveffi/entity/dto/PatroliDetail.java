/*
 * Holds one detail entry, linked to another record through the parentId String, as a plain bean
 * with a getter and setter per field and no logic.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class PatroliDetail {

	private String parentId;
    private String patroliType;
    private String patrolitypename;
    /**
     * status and statusName, like patroliType and patrolitypename, are stored independently; no
     * code here derives the name from the code, so a caller setting one has to set the other too.
     */
    private String status;
    private String statusName;
    private String patroliResult;
    private String patroliDetailCode;
    
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getPatroliType() {
		return patroliType;
	}
	public void setPatroliType(String patroliType) {
		this.patroliType = patroliType;
	}
	public String getPatrolitypename() {
		return patrolitypename;
	}
	public void setPatrolitypename(String patrolitypename) {
		this.patrolitypename = patrolitypename;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getPatroliResult() {
		return patroliResult;
	}
	public void setPatroliResult(String patroliResult) {
		this.patroliResult = patroliResult;
	}
	public String getPatroliDetailCode() {
		return patroliDetailCode;
	}
	public void setPatroliDetailCode(String patroliDetailCode) {
		this.patroliDetailCode = patroliDetailCode;
	}


}
