/*
 * Holds a work schedule's id and name as two independent Strings with plain accessors; both start
 * null, and nothing links or validates them.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class WorklocationScheduleBpi {
	
	private String workschedulename;
	private String workscheduleid;

	public String getWorkscheduleid() {
		return workscheduleid;
	}

	public void setWorkscheduleid(String workscheduleid) {
		this.workscheduleid = workscheduleid;
	}

	public String getWorkschedulename() {
		return workschedulename;
	}

	public void setWorkschedulename(String workschedulename) {
		this.workschedulename = workschedulename;
	}

}
