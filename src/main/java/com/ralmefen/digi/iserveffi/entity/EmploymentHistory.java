/*
 * Holds one row of employment-history data as a flat set of text values, with a getter and setter
 * per field and no other behaviour. Callers fill an instance through the setters and read it back
 * through the getters. Nothing in the class links one field to another, so keeping an old_ value
 * consistent with its new_ counterpart, or an end date after a start date, is left to the code
 * that fills it. Every value, including dates, codes and the salary, is a String, and none is
 * parsed, trimmed or checked.
 */
package com.ralmefen.digi.iserveffi.entity;

/**
 * No constructor is declared, so Java supplies a public no-argument one and a new instance starts
 * with every field null. equals, hashCode and toString are not overridden, so two instances
 * holding identical values are still unequal by equals. Each is also a separate key in a HashMap
 * or HashSet, and code that needs value comparison must compare fields itself.
 */
public class EmploymentHistory {
	/**
	 * Identifiers are kept as text, so leading zeros survive, but comparisons are lexical rather
	 * than numeric. For example, "10".compareTo("9") is negative, so a caller sorting on
	 * history_no would put record 10 before record 9 unless it parses the values first.
	 */
	private String history_no;
	private String emp_no;
	private String emp_id;
	/**
	 * effective_date and end_date are plain strings with no format enforced here. Any ordering or
	 * range check between them must parse them first. A null end_date stays null; it is not turned
	 * into any open-ended marker.
	 */
	private String effective_date;
	private String end_date;
	private String careertransition_code;
	private String letter_no;
	private String letter_date;
	private String signee;
	/**
	 * Cost center and work location come as old_/new_ pairs. Each side is stored on its own, so
	 * setting the new_ value never clears or copies the old_ one. A record whose sides are equal
	 * looks the same here as one where nothing was set on the new_ side, except that the latter
	 * holds null.
	 */
	private String old_costcenter;
	private String old_worklocation;
	private String new_costcenter;
	private String new_worklocation;
	/**
	 * The salary is text, so any arithmetic needs the caller to parse it. That caller must handle
	 * null, empty and non-numeric input itself, because the setter accepts all of them unchanged.
	 */
	private String new_salary;
	private String award_code;
	private String disciplines_code;
	private String resign_type;
	private String resign_reason;
	private String remarks;
	/**
	 * No other setter touches last_update or last_update_by. They change only when a caller sets
	 * them explicitly, so they do not advance on their own when other fields are edited.
	 */
	private String last_update;
	private String last_update_by;
	/**
	 * The employment codes form another independent old_/new_ pair. Because they are held as free
	 * text, no list of allowed codes is checked at this level.
	 */
	private String old_employment_code;
	private String new_employment_code;
	private String tempenddate;
	private String grouptermination;
	/**
	 * old_emp_no is separate from emp_no, and setting one leaves the other unchanged.
	 * old_startdate is likewise independent of both old_employment_startdate and the later
	 * old_enddate.
	 */
	private String old_emp_no;
	private String idle_end_date;
	private String activeletter;
	private String old_startdate;
	
	/**
	 * newposition_id and oldposition_id do not use the old_/new_ prefix that most other pairs use.
	 * Their accessors are getNewposition_id and getOldposition_id, so code that builds accessor
	 * names from an old_ or new_ prefix will not find them.
	 */
	private String newposition_id;
	private String oldposition_id;
	private String old_positionname_en;
	private String old_positionname_id;
	private String old_positionname_ch;
	private String old_positionname_de;
	private String new_positionname_en;
	private String new_positionname_id;
	private String new_positionname_ch;
	private String new_positionname_de;
	/**
	 * Localized names are kept as one field per suffix, and nothing falls back from one suffix to
	 * another. If the _de value is null, its getter returns null even when the _en value is set,
	 * so any fallback must happen in the caller.
	 */
	private String old_jobtitle_name_en;
	private String old_jobtitle_name_id;
	private String old_jobtitle_name_ch;
	private String old_jobtitle_name_de;
	private String new_jobtitle_name_en;
	private String new_jobtitle_name_id;
	private String new_jobtitle_name_ch;
	private String new_jobtitle_name_de;
	/**
	 * contractstatus has no old_/new_ split, so a record keeps only one value for it.
	 */
	private String contractstatus;
	private String old_company_id;
	private String old_company_name;
	private String new_company_id;
	private String new_company_name;
	/**
	 * careertranstype is a separate field from old_careertranstype and new_careertranstype,
	 * declared further down. All three are set and read independently, so a caller that wants them
	 * to agree must set each one.
	 */
	private String careertranstype;
	/**
	 * These employment start and end dates are distinct from effective_date, end_date and
	 * old_enddate. None is derived from another, so each has to be populated on its own.
	 */
	private String old_employment_startdate;
	private String new_employment_startdate;
	private String old_employment_enddate;
	private String new_employment_enddate;
	
	/**
	 * The division name groups follow the same per-suffix layout as position and job title names,
	 * with the same lack of fallback between suffixes.
	 */
	private String old_divisionname_en;
	private String old_divisionname_id;
	private String old_divisionname_ch;
	private String old_divisionname_de;
	
	private String new_divisionname_en;
	private String new_divisionname_id;
	private String new_divisionname_ch;
	private String new_divisionname_de;
	
	/**
	 * Employment status and strata names are stored as display text in old_/new_ pairs, not as
	 * codes, so comparing them compares the exact strings, including case and spacing.
	 */
	private String old_empstatus_name;
	private String new_empstatus_name;
	
	private String old_strata_name;
	private String new_strata_name;
		
	/**
	 * In this class some fields are declared after the methods that use them, as with
	 * new_jobtitle_name_th just below these accessors. Java resolves instance fields by name
	 * anywhere in the class body, so declaration order has no effect on behaviour, and moving a
	 * declaration is harmless.
	 */
	private String new_divisionname_th;
	/**
	 * Like the other getters, it returns the field exactly as stored: null until a setter has run,
	 * and the same reference the setter received afterwards.
	 */
	public String getNew_divisionname_th() {
		return new_divisionname_th;
	}
	public void setNew_divisionname_th(String new_divisionname_th) {
		this.new_divisionname_th = new_divisionname_th;
	}
	public String getNew_jobtitle_name_th() {
		return new_jobtitle_name_th;
	}
	public void setNew_jobtitle_name_th(String new_jobtitle_name_th) {
		this.new_jobtitle_name_th = new_jobtitle_name_th;
	}
	public String getOld_positionname_th() {
		return old_positionname_th;
	}
	public void setOld_positionname_th(String old_positionname_th) {
		this.old_positionname_th = old_positionname_th;
	}
	public String getNew_positionname_th() {
		return new_positionname_th;
	}
	public void setNew_positionname_th(String new_positionname_th) {
		this.new_positionname_th = new_positionname_th;
	}
	public String getOld_divisionname_th() {
		return old_divisionname_th;
	}
	public void setOld_divisionname_th(String old_divisionname_th) {
		this.old_divisionname_th = old_divisionname_th;
	}
	public String getOld_jobtitle_name_th() {
		return old_jobtitle_name_th;
	}
	public void setOld_jobtitle_name_th(String old_jobtitle_name_th) {
		this.old_jobtitle_name_th = old_jobtitle_name_th;
	}
	/**
	 * These declarations back the _th accessors defined above. Renaming a field here means also
	 * updating the accessor bodies that refer to it.
	 */
	private String new_jobtitle_name_th;
	private String old_positionname_th;
	private String new_positionname_th;
	private String old_divisionname_th;
	private String old_jobtitle_name_th;
	
	/**
	 * Next to the old_ and new_ _th variants there is an unprefixed trio: positionname_th,
	 * divisionname_th and jobtitle_name_th. Each holds a third value that is independent of both
	 * prefixed versions; nothing here copies new_ into it or the other way round.
	 */
	private String positionname_th;
	public String getPositionname_th() {
		return positionname_th;
	}
	public void setPositionname_th(String positionname_th) {
		this.positionname_th = positionname_th;
	}
	public String getDivisionname_th() {
		return divisionname_th;
	}
	public void setDivisionname_th(String divisionname_th) {
		this.divisionname_th = divisionname_th;
	}
	public String getJobtitle_name_th() {
		return jobtitle_name_th;
	}
	public void setJobtitle_name_th(String jobtitle_name_th) {
		this.jobtitle_name_th = jobtitle_name_th;
	}
	private String jobtitle_name_th;
	private String divisionname_th;
	

	
	/**
	 * process_svp is free text and is not limited to any set of allowed values at this level.
	 */
	private String process_svp;
	public String getProcess_svp() {
		return process_svp;
	}
	public void setProcess_svp(String process_svp) {
		this.process_svp = process_svp;
	}
	
	
	/**
	 * vacant_flag is a String rather than a boolean, so null, empty and any other text are all
	 * distinct states that the caller must interpret.
	 */
	private String vacant_flag;
	public String getVacant_flag() {
		return vacant_flag;
	}
	public void setVacant_flag(String vacant_flag) {
		this.vacant_flag = vacant_flag;
	}
	/**
	 * updatestatus has no accessor logic beyond a plain get and set, so any status transitions are
	 * enforced elsewhere, if at all.
	 */
	private String updatestatus;
	
	
	/**
	 * The tax location codes are another independent old_/new_ pair, kept apart from the work
	 * location and cost center pairs.
	 */
	private String new_taxlocationcode;
	private String old_taxlocationcode;
	
	/**
	 * Job status names and position statuses both come in old_/new_ pairs. The two pairs are
	 * unrelated fields, and neither is derived from the employment status names.
	 */
	private String old_jobstatusname;
	private String new_jobstatusname;
	
	private String old_positionstatus;
	private String new_positionstatus;
	
	/**
	 * Under JavaBeans naming, Introspector decapitalizes the part after "get", so
	 * getOld_jobstatusname exposes a property named old_jobstatusname, the same as the field.
	 * Renaming a getter or setter therefore changes the property name that bean-based tools see,
	 * even if the field name stays the same.
	 */
	public String getOld_jobstatusname() {
		return old_jobstatusname;
	}
	public void setOld_jobstatusname(String old_jobstatusname) {
		this.old_jobstatusname = old_jobstatusname;
	}
	public String getNew_jobstatusname() {
		return new_jobstatusname;
	}
	public void setNew_jobstatusname(String new_jobstatusname) {
		this.new_jobstatusname = new_jobstatusname;
	}
	public String getOld_positionstatus() {
		return old_positionstatus;
	}
	public void setOld_positionstatus(String old_positionstatus) {
		this.old_positionstatus = old_positionstatus;
	}
	public String getNew_positionstatus() {
		return new_positionstatus;
	}
	public void setNew_positionstatus(String new_positionstatus) {
		this.new_positionstatus = new_positionstatus;
	}
	public String getOld_taxlocationcode() {
		return old_taxlocationcode;
	}
	public void setOld_taxlocationcode(String old_taxlocationcode) {
		this.old_taxlocationcode = old_taxlocationcode;
	}
	public String getNew_taxlocationcode() {
		return new_taxlocationcode;
	}
	public void setNew_taxlocationcode(String new_taxlocationcode) {
		this.new_taxlocationcode = new_taxlocationcode;
	}
	public String getUpdatestatus() {
		return updatestatus;
	}
	public void setUpdatestatus(String updatestatus) {
		this.updatestatus = updatestatus;
	}
	/**
	 * letter_list is a single string. Any list structure inside it, such as separators, is not
	 * split or interpreted here.
	 */
	private String letter_list;
	
	public String getLetter_list() {
		return letter_list;
	}
	public void setLetter_list(String letter_list) {
		this.letter_list = letter_list;
	}
	/**
	 * The job title status codes form an old_/new_ pair, while acting_enddate is a lone date
	 * string with no format check.
	 */
	private String old_jobtitlestatus_code;
	private String new_jobtitlestatus_code;
	private String acting_enddate;
	
	
	/**
	 * These accessors store and return references unchanged, with no defensive handling; String is
	 * immutable, so a caller cannot alter a stored value through the reference it got back.
	 */
	public String getOld_jobtitlestatus_code() {
		return old_jobtitlestatus_code;
	}
	public void setOld_jobtitlestatus_code(String old_jobtitlestatus_code) {
		this.old_jobtitlestatus_code = old_jobtitlestatus_code;
	}
	public String getNew_jobtitlestatus_code() {
		return new_jobtitlestatus_code;
	}
	public void setNew_jobtitlestatus_code(String new_jobtitlestatus_code) {
		this.new_jobtitlestatus_code = new_jobtitlestatus_code;
	}
	public String getActing_enddate() {
		return acting_enddate;
	}
	public void setActing_enddate(String acting_enddate) {
		this.acting_enddate = acting_enddate;
	}
	/**
	 * Most of the accessors that follow appear in an order different from the field declarations.
	 * Order has no effect on behaviour, so they can be regrouped freely.
	 */
	public String getCareertranstype() {
		return careertranstype;
	}
	public void setCareertranstype(String careertranstype) {
		this.careertranstype = careertranstype;
	}
	public String getOld_company_id() {
		return old_company_id;
	}
	public void setOld_company_id(String old_company_id) {
		this.old_company_id = old_company_id;
	}
	public String getNew_company_id() {
		return new_company_id;
	}
	public void setNew_company_id(String new_company_id) {
		this.new_company_id = new_company_id;
	}
	public String getOld_employment_startdate() {
		return old_employment_startdate;
	}
	public void setOld_employment_startdate(String old_employment_startdate) {
		this.old_employment_startdate = old_employment_startdate;
	}
	public String getNew_employment_startdate() {
		return new_employment_startdate;
	}
	public void setNew_employment_startdate(String new_employment_startdate) {
		this.new_employment_startdate = new_employment_startdate;
	}
	public String getOld_employment_enddate() {
		return old_employment_enddate;
	}
	public void setOld_employment_enddate(String old_employment_enddate) {
		this.old_employment_enddate = old_employment_enddate;
	}
	public String getNew_employment_enddate() {
		return new_employment_enddate;
	}
	public void setNew_employment_enddate(String new_employment_enddate) {
		this.new_employment_enddate = new_employment_enddate;
	}
	/**
	 * The division name accessors run en, ch, id, de rather than matching the field order. Each
	 * one touches only its own field.
	 */
	public String getOld_divisionname_en() {
		return old_divisionname_en;
	}
	public void setOld_divisionname_en(String old_divisionname_en) {
		this.old_divisionname_en = old_divisionname_en;
	}
	public String getNew_divisionname_en() {
		return new_divisionname_en;
	}
	public void setNew_divisionname_en(String new_divisionname_en) {
		this.new_divisionname_en = new_divisionname_en;
	}
	public String getOld_divisionname_ch() {
		return old_divisionname_ch;
	}
	public void setOld_divisionname_ch(String old_divisionname_ch) {
		this.old_divisionname_ch = old_divisionname_ch;
	}
	public String getNew_divisionname_ch() {
		return new_divisionname_ch;
	}
	public void setNew_divisionname_ch(String new_divisionname_ch) {
		this.new_divisionname_ch = new_divisionname_ch;
	}
	public String getOld_divisionname_id() {
		return old_divisionname_id;
	}
	public void setOld_divisionname_id(String old_divisionname_id) {
		this.old_divisionname_id = old_divisionname_id;
	}
	public String getNew_divisionname_id() {
		return new_divisionname_id;
	}
	public void setNew_divisionname_id(String new_divisionname_id) {
		this.new_divisionname_id = new_divisionname_id;
	}
	public String getOld_divisionname_de() {
		return old_divisionname_de;
	}
	public void setOld_divisionname_de(String old_divisionname_de) {
		this.old_divisionname_de = old_divisionname_de;
	}
	public String getNew_divisionname_de() {
		return new_divisionname_de;
	}
	public void setNew_divisionname_de(String new_divisionname_de) {
		this.new_divisionname_de = new_divisionname_de;
	}
	public String getOld_empstatus_name() {
		return old_empstatus_name;
	}
	public void setOld_empstatus_name(String old_empstatus_name) {
		this.old_empstatus_name = old_empstatus_name;
	}
	public String getNew_empstatus_name() {
		return new_empstatus_name;
	}
	public void setNew_empstatus_name(String new_empstatus_name) {
		this.new_empstatus_name = new_empstatus_name;
	}
	public String getOld_strata_name() {
		return old_strata_name;
	}
	public void setOld_strata_name(String old_strata_name) {
		this.old_strata_name = old_strata_name;
	}
	public String getNew_strata_name() {
		return new_strata_name;
	}
	public void setNew_strata_name(String new_strata_name) {
		this.new_strata_name = new_strata_name;
	}
	/**
	 * contractstatus and the company names are read and written independently. Setting
	 * new_company_id does not fill new_company_name, so the caller must set both to keep them
	 * aligned.
	 */
	public String getContractstatus() {
		return contractstatus;
	}
	public void setContractstatus(String contractstatus) {
		this.contractstatus = contractstatus;
	}
	public String getOld_company_name() {
		return old_company_name;
	}
	public void setOld_company_name(String old_company_name) {
		this.old_company_name = old_company_name;
	}
	public String getNew_company_name() {
		return new_company_name;
	}
	public void setNew_company_name(String new_company_name) {
		this.new_company_name = new_company_name;
	}
	public String getOld_positionname_en() {
		return old_positionname_en;
	}
	public void setOld_positionname_en(String old_positionname_en) {
		this.old_positionname_en = old_positionname_en;
	}
	public String getOld_positionname_id() {
		return old_positionname_id;
	}
	public void setOld_positionname_id(String old_positionname_id) {
		this.old_positionname_id = old_positionname_id;
	}
	public String getOld_positionname_ch() {
		return old_positionname_ch;
	}
	public void setOld_positionname_ch(String old_positionname_ch) {
		this.old_positionname_ch = old_positionname_ch;
	}
	public String getOld_positionname_de() {
		return old_positionname_de;
	}
	public void setOld_positionname_de(String old_positionname_de) {
		this.old_positionname_de = old_positionname_de;
	}
	public String getNew_positionname_en() {
		return new_positionname_en;
	}
	public void setNew_positionname_en(String new_positionname_en) {
		this.new_positionname_en = new_positionname_en;
	}
	public String getNew_positionname_id() {
		return new_positionname_id;
	}
	public void setNew_positionname_id(String new_positionname_id) {
		this.new_positionname_id = new_positionname_id;
	}
	public String getNew_positionname_ch() {
		return new_positionname_ch;
	}
	public void setNew_positionname_ch(String new_positionname_ch) {
		this.new_positionname_ch = new_positionname_ch;
	}
	public String getNew_positionname_de() {
		return new_positionname_de;
	}
	public void setNew_positionname_de(String new_positionname_de) {
		this.new_positionname_de = new_positionname_de;
	}
	public String getOld_jobtitle_name_en() {
		return old_jobtitle_name_en;
	}
	public void setOld_jobtitle_name_en(String old_jobtitle_name_en) {
		this.old_jobtitle_name_en = old_jobtitle_name_en;
	}
	public String getOld_jobtitle_name_id() {
		return old_jobtitle_name_id;
	}
	public void setOld_jobtitle_name_id(String old_jobtitle_name_id) {
		this.old_jobtitle_name_id = old_jobtitle_name_id;
	}
	public String getOld_jobtitle_name_ch() {
		return old_jobtitle_name_ch;
	}
	public void setOld_jobtitle_name_ch(String old_jobtitle_name_ch) {
		this.old_jobtitle_name_ch = old_jobtitle_name_ch;
	}
	public String getOld_jobtitle_name_de() {
		return old_jobtitle_name_de;
	}
	public void setOld_jobtitle_name_de(String old_jobtitle_name_de) {
		this.old_jobtitle_name_de = old_jobtitle_name_de;
	}
	public String getNew_jobtitle_name_en() {
		return new_jobtitle_name_en;
	}
	public void setNew_jobtitle_name_en(String new_jobtitle_name_en) {
		this.new_jobtitle_name_en = new_jobtitle_name_en;
	}
	public String getNew_jobtitle_name_id() {
		return new_jobtitle_name_id;
	}
	public void setNew_jobtitle_name_id(String new_jobtitle_name_id) {
		this.new_jobtitle_name_id = new_jobtitle_name_id;
	}
	public String getNew_jobtitle_name_ch() {
		return new_jobtitle_name_ch;
	}
	public void setNew_jobtitle_name_ch(String new_jobtitle_name_ch) {
		this.new_jobtitle_name_ch = new_jobtitle_name_ch;
	}
	public String getNew_jobtitle_name_de() {
		return new_jobtitle_name_de;
	}
	public void setNew_jobtitle_name_de(String new_jobtitle_name_de) {
		this.new_jobtitle_name_de = new_jobtitle_name_de;
	}
	/**
	 * tempenddate and idle_end_date are end-date strings separate from end_date. None of these
	 * values is computed from another inside the class.
	 */
	public String getTempenddate() {
		return tempenddate;
	}
	public void setTempenddate(String tempenddate) {
		this.tempenddate = tempenddate;
	}
	public String getGrouptermination() {
		return grouptermination;
	}
	public void setGrouptermination(String grouptermination) {
		this.grouptermination = grouptermination;
	}
	public String getOldposition_id() {
		return oldposition_id;
	}
	public void setOldposition_id(String oldposition_id) {
		this.oldposition_id = oldposition_id;
	}
	public String getOld_emp_no() {
		return old_emp_no;
	}
	public void setOld_emp_no(String old_emp_no) {
		this.old_emp_no = old_emp_no;
	}
	public String getIdle_end_date() {
		return idle_end_date;
	}
	public void setIdle_end_date(String idle_end_date) {
		this.idle_end_date = idle_end_date;
	}
	public String getActiveletter() {
		return activeletter;
	}
	public void setActiveletter(String activeletter) {
		this.activeletter = activeletter;
	}
	public String getOld_startdate() {
		return old_startdate;
	}
	public void setOld_startdate(String old_startdate) {
		this.old_startdate = old_startdate;
	}

	/**
	 * new_employment_code pairs with old_employment_code, whose accessors appear much later. They
	 * are not grouped together, but they behave the same way.
	 */
	public String getNew_employment_code() {
		return new_employment_code;
	}
	public void setNew_employment_code(String new_employment_code) {
		this.new_employment_code = new_employment_code;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	/**
	 * The setter accepts any text, including empty or non-numeric values, so a value read back may
	 * not parse as a number.
	 */
	public String getNew_salary() {
		return new_salary;
	}
	public void setNew_salary(String new_salary) {
		this.new_salary = new_salary;
	}
	public String getResign_type() {
		return resign_type;
	}
	public void setResign_type(String resign_type) {
		this.resign_type = resign_type;
	}
	public String getResign_reason() {
		return resign_reason;
	}
	public void setResign_reason(String resign_reason) {
		this.resign_reason = resign_reason;
	}
	/**
	 * letter_no and letter_date are independent of oth_ref_letter_no and oth_ref_letter_date
	 * further down. Setting one pair leaves the other pair untouched.
	 */
	public String getLetter_date() {
		return letter_date;
	}
	public void setLetter_date(String letter_date) {
		this.letter_date = letter_date;
	}
	public String getLetter_no() {
		return letter_no;
	}
	public void setLetter_no(String letter_no) {
		this.letter_no = letter_no;
	}
	public String getEmp_no() {
		return emp_no;
	}
	public void setEmp_no(String emp_no) {
		this.emp_no = emp_no;
	}
	public String getEmp_id() {
		return emp_id;
	}
	public void setEmp_id(String emp_id) {
		this.emp_id = emp_id;
	}
	public String getCareertransition_code() {
		return careertransition_code;
	}
	public void setCareertransition_code(String careertransition_code) {
		this.careertransition_code = careertransition_code;
	}
	public String getSignee() {
		return signee;
	}
	public void setSignee(String signee) {
		this.signee = signee;
	}
	/**
	 * effective_date is returned exactly as it was set. Any formatting for display or comparison
	 * has to be done by the caller.
	 */
	public String getEffective_date() {
		return effective_date;
	}
	public void setEffective_date(String effective_date) {
		this.effective_date = effective_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getAward_code() {
		return award_code;
	}
	public void setAward_code(String award_code) {
		this.award_code = award_code;
	}
	public String getDisciplines_code() {
		return disciplines_code;
	}
	public void setDisciplines_code(String disciplines_code) {
		this.disciplines_code = disciplines_code;
	}
	public String getOld_worklocation() {
		return old_worklocation;
	}
	public void setOld_worklocation(String old_worklocation) {
		this.old_worklocation = old_worklocation;
	}
	public String getNew_worklocation() {
		return new_worklocation;
	}
	public void setNew_worklocation(String new_worklocation) {
		this.new_worklocation = new_worklocation;
	}
	/**
	 * last_update is a string, not a timestamp type, so ordering records by it is lexical. That
	 * order only matches time order if every value uses the same fixed-width format.
	 */
	public String getLast_update() {
		return last_update;
	}
	public void setLast_update(String last_update) {
		this.last_update = last_update;
	}
	public String getLast_update_by() {
		return last_update_by;
	}
	public void setLast_update_by(String last_update_by) {
		this.last_update_by = last_update_by;
	}
	/**
	 * history_no can be set like any other field, and nothing here makes it unique across
	 * instances or keeps it from changing after it is set.
	 */
	public String getHistory_no() {
		return history_no;
	}
	public void setHistory_no(String history_no) {
		this.history_no = history_no;
	}
	public String getOld_costcenter() {
		return old_costcenter;
	}
	public void setOld_costcenter(String old_costcenter) {
		this.old_costcenter = old_costcenter;
	}
	public String getNew_costcenter() {
		return new_costcenter;
	}
	public void setNew_costcenter(String new_costcenter) {
		this.new_costcenter = new_costcenter;
	}
	public String getOld_employment_code() {
		return old_employment_code;
	}
	public void setOld_employment_code(String old_employment_code) {
		this.old_employment_code = old_employment_code;
	}

	/**
	 * resignation and terminate_personal sit alongside resign_type and resign_reason. All four are
	 * independent text fields, and setting one does not imply or clear the others.
	 */
	private String resignation;
	private String terminate_personal;
	private String old_enddate;
	
	public String getResignation() {
		return resignation;
	}
	public void setResignation(String resignation) {
		this.resignation = resignation;
	}
	public String getTerminate_personal() {
		return terminate_personal;
	}
	public void setTerminate_personal(String terminate_personal) {
		this.terminate_personal = terminate_personal;
	}
	public String getOld_enddate() {
		return old_enddate;
	}
	public void setOld_enddate(String old_enddate) {
		this.old_enddate = old_enddate;
	}

	/**
	 * cmo_flag is also free text, so callers decide which values count as set.
	 */
	private String cmo_flag;
	public String getCmo_flag() {
		return cmo_flag;
	}
	public void setCmo_flag(String cmo_flag) {
		this.cmo_flag = cmo_flag;
	}
	
	/**
	 * The old_/new_ career transition types and the other-reference letter fields are plain values
	 * with no cross-checks against careertranstype or letter_no.
	 */
	private String old_careertranstype;
	private String new_careertranstype;
	private String oth_ref_letter_date;
	private String oth_ref_letter_no;
	
	public String getOld_careertranstype() {
		return old_careertranstype;
	}
	public void setOld_careertranstype(String old_careertranstype) {
		this.old_careertranstype = old_careertranstype;
	}
	public String getNew_careertranstype() {
		return new_careertranstype;
	}
	public void setNew_careertranstype(String new_careertranstype) {
		this.new_careertranstype = new_careertranstype;
	}
	public String getOth_ref_letter_date() {
		return oth_ref_letter_date;
	}
	public void setOth_ref_letter_date(String oth_ref_letter_date) {
		this.oth_ref_letter_date = oth_ref_letter_date;
	}
	public String getOth_ref_letter_no() {
		return oth_ref_letter_no;
	}
	public void setOth_ref_letter_no(String oth_ref_letter_no) {
		this.oth_ref_letter_no = oth_ref_letter_no;
	}
	
	/**
	 * The _vn group has the unprefixed trio plus the old_/new_ variants, like the _th group. It
	 * adds nine independent fields, with no fallback to any other suffix.
	 */
	private String divisionname_vn;
	private String jobtitle_name_vn;
	private String new_divisionname_vn;
	private String new_jobtitle_name_vn;
	private String new_positionname_vn;
	private String old_divisionname_vn;
	private String old_jobtitle_name_vn;
	private String old_positionname_vn;
	private String positionname_vn;
	
	public String getDivisionname_vn() {
		return divisionname_vn;
	}
	public void setDivisionname_vn(String divisionname_vn) {
		this.divisionname_vn = divisionname_vn;
	}
	public String getJobtitle_name_vn() {
		return jobtitle_name_vn;
	}
	public void setJobtitle_name_vn(String jobtitle_name_vn) {
		this.jobtitle_name_vn = jobtitle_name_vn;
	}
	public String getNew_divisionname_vn() {
		return new_divisionname_vn;
	}
	public void setNew_divisionname_vn(String new_divisionname_vn) {
		this.new_divisionname_vn = new_divisionname_vn;
	}
	public String getNew_jobtitle_name_vn() {
		return new_jobtitle_name_vn;
	}
	public void setNew_jobtitle_name_vn(String new_jobtitle_name_vn) {
		this.new_jobtitle_name_vn = new_jobtitle_name_vn;
	}
	public String getNew_positionname_vn() {
		return new_positionname_vn;
	}
	public void setNew_positionname_vn(String new_positionname_vn) {
		this.new_positionname_vn = new_positionname_vn;
	}
	public String getOld_divisionname_vn() {
		return old_divisionname_vn;
	}
	public void setOld_divisionname_vn(String old_divisionname_vn) {
		this.old_divisionname_vn = old_divisionname_vn;
	}
	public String getOld_jobtitle_name_vn() {
		return old_jobtitle_name_vn;
	}
	public void setOld_jobtitle_name_vn(String old_jobtitle_name_vn) {
		this.old_jobtitle_name_vn = old_jobtitle_name_vn;
	}
	public String getOld_positionname_vn() {
		return old_positionname_vn;
	}
	public void setOld_positionname_vn(String old_positionname_vn) {
		this.old_positionname_vn = old_positionname_vn;
	}
	public String getPositionname_vn() {
		return positionname_vn;
	}
	public void setPositionname_vn(String positionname_vn) {
		this.positionname_vn = positionname_vn;
	}

	/**
	 * The _my group has only old_ and new_ variants of the three names. Its six fields behave like
	 * the other localized groups.
	 */
	private String new_divisionname_my;
	private String new_jobtitle_name_my;
	private String new_positionname_my;
	private String old_divisionname_my;
	private String old_jobtitle_name_my;
	private String old_positionname_my;
	
	public String getNew_divisionname_my() {
		return new_divisionname_my;
	}
	public void setNew_divisionname_my(String new_divisionname_my) {
		this.new_divisionname_my = new_divisionname_my;
	}
	public String getNew_jobtitle_name_my() {
		return new_jobtitle_name_my;
	}
	public void setNew_jobtitle_name_my(String new_jobtitle_name_my) {
		this.new_jobtitle_name_my = new_jobtitle_name_my;
	}
	public String getNew_positionname_my() {
		return new_positionname_my;
	}
	public void setNew_positionname_my(String new_positionname_my) {
		this.new_positionname_my = new_positionname_my;
	}
	public String getOld_divisionname_my() {
		return old_divisionname_my;
	}
	public void setOld_divisionname_my(String old_divisionname_my) {
		this.old_divisionname_my = old_divisionname_my;
	}
	public String getOld_jobtitle_name_my() {
		return old_jobtitle_name_my;
	}
	public void setOld_jobtitle_name_my(String old_jobtitle_name_my) {
		this.old_jobtitle_name_my = old_jobtitle_name_my;
	}
	public String getOld_positionname_my() {
		return old_positionname_my;
	}
	public void setOld_positionname_my(String old_positionname_my) {
		this.old_positionname_my = old_positionname_my;
	}

	/**
	 * migrate and taxdate are stored as given. taxdate is not compared with effective_date or any
	 * other date field.
	 */
	private String migrate;
	private String taxdate;
	
	public String getMigrate() {
		return migrate;
	}
	public void setMigrate(String migrate) {
		this.migrate = migrate;
	}
	public String getTaxdate() {
		return taxdate;
	}
	public void setTaxdate(String taxdate) {
		this.taxdate = taxdate;
	}
	/**
	 * This getter is placed at the end of the class, while newposition_id is declared near the
	 * top. The field stays null until setNewposition_id is called.
	 */
	public String getNewposition_id() {
		return newposition_id;
	}
	public void setNewposition_id(String newposition_id) {
		this.newposition_id = newposition_id;
	}
	
}
