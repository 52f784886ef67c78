/*
 * Pairs an assignmentid with an orderNo as two Strings with plain accessors; neither is checked,
 * and both are null until set.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class ShiftSendDTo {
	private String assignmentid;
	private String orderNo;
	
	
	public String getAssignmentid() {
		return assignmentid;
	}
	public void setAssignmentid(String assignmentid) {
		this.assignmentid = assignmentid;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	

}
