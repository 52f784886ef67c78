/*
 * Holds one payslip line as a mutable bean: each field has a plain getter and setter, nothing is
 * validated or derived, and the object does nothing beyond storing what callers put in.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class PayslipDetail {
	
	private String allowdeductcode;
	/**
	 * compvalue is an int, so it holds whole numbers only and reads 0 when never set; an unset
	 * value and an explicit 0 look the same.
	 */
	private int compvalue;
	/**
	 * onpayslip, fixed and taxed are free Strings; no setter limits them to particular values, so
	 * code comparing them has to agree on the exact text.
	 */
	private String onpayslip;
	private String fixed;
	private String allowdeducttype;
	private String allowdeductname;
	private String allowdeductgroup;
	private String groupdisplay;
	private String taxed;
	private String allowdeductclass;
	private String currencyid;
	/**
	 * procmtdhid and procmtddid are kept as given and read back unchanged; this class never
	 * combines or checks them.
	 */
	private String procmtdhid; 
	private String procmtddid;
	/**
	 * lastupdate is stored as a String, not a date type, so nothing here parses or orders it;
	 * lastupdateby and statusflag are likewise stored as given.
	 */
	private String lastupdate;
	private String lastupdateby;
	private String statusflag;
	
	public String getAllowdeductcode() {
		return allowdeductcode;
	}
	public void setAllowdeductcode(String allowdeductcode) {
		this.allowdeductcode = allowdeductcode;
	}
	public int getCompvalue() {
		return compvalue;
	}
	public void setCompvalue(int compvalue) {
		this.compvalue = compvalue;
	}
	public String getOnpayslip() {
		return onpayslip;
	}
	public void setOnpayslip(String onpayslip) {
		this.onpayslip = onpayslip;
	}
	public String getFixed() {
		return fixed;
	}
	public void setFixed(String fixed) {
		this.fixed = fixed;
	}
	public String getAllowdeducttype() {
		return allowdeducttype;
	}
	public void setAllowdeducttype(String allowdeducttype) {
		this.allowdeducttype = allowdeducttype;
	}
	public String getAllowdeductname() {
		return allowdeductname;
	}
	public void setAllowdeductname(String allowdeductname) {
		this.allowdeductname = allowdeductname;
	}
	public String getAllowdeductgroup() {
		return allowdeductgroup;
	}
	public void setAllowdeductgroup(String allowdeductgroup) {
		this.allowdeductgroup = allowdeductgroup;
	}
	public String getGroupdisplay() {
		return groupdisplay;
	}
	public void setGroupdisplay(String groupdisplay) {
		this.groupdisplay = groupdisplay;
	}
	public String getTaxed() {
		return taxed;
	}
	public void setTaxed(String taxed) {
		this.taxed = taxed;
	}
	public String getAllowdeductclass() {
		return allowdeductclass;
	}
	public void setAllowdeductclass(String allowdeductclass) {
		this.allowdeductclass = allowdeductclass;
	}
	public String getCurrencyid() {
		return currencyid;
	}
	public void setCurrencyid(String currencyid) {
		this.currencyid = currencyid;
	}
	public String getProcmtdhid() {
		return procmtdhid;
	}
	public void setProcmtdhid(String procmtdhid) {
		this.procmtdhid = procmtdhid;
	}
	public String getProcmtddid() {
		return procmtddid;
	}
	public void setProcmtddid(String procmtddid) {
		this.procmtddid = procmtddid;
	}
	public String getLastupdate() {
		return lastupdate;
	}
	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}
	public String getLastupdateby() {
		return lastupdateby;
	}
	public void setLastupdateby(String lastupdateby) {
		this.lastupdateby = lastupdateby;
	}
	public String getStatusflag() {
		return statusflag;
	}
	public void setStatusflag(String statusflag) {
		this.statusflag = statusflag;
	}

}
