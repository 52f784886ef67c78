/*
 * Holds one work location as a mutable bean with plain getters and setters and no logic beyond
 * storing values. Accessor names follow the field names, so under JavaBeans naming a snake_case
 * field such as company_id yields the property name company_id, while countryId stays camelCase.
 * The location name is reachable through two accessor pairs that share one field.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class Worklocation {
	/**
	 * The id is stored as given and reads null until setId is called.
	 */
	private String id;

	private String company_id;

	private String worklocatioName;

	private String worklocationCode;

	/**
	 * parent_id and depth are plain Strings; nothing here checks that parent_id names another
	 * location or that depth holds a number.
	 */
	private String parent_id;

	private String depth;

	private String worklocation_address;

	private String account_id;

	private String pic_sales;

	/**
	 * insert_flag is stored as given, with no fixed set of allowed values.
	 */
	private String insert_flag;

	private String instalation_spv;

	private String customername;

	private String korlap_admin;

	private String customercode;

	/**
	 * countryId, stateId, cityId and kecamatan are independent Strings; this class does not check
	 * that they belong together.
	 */
	private String countryId;

	private String stateId;

	private String cityId;

	private String kecamatan;

	private String areaType;
	
	private String worklocation_name;
	
	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getWorklocationCode() {
		return worklocationCode;
	}

	public void setWorklocationCode(String worklocationCode) {
		this.worklocationCode = worklocationCode;
	}

	// Alias for worklocatioName
	public String getWorklocation_name() {
		// Both accessor pairs read and write worklocatioName: after setWorklocatioName("North"),
		// this getter and getWorklocatioName both return "North"; after
		// setWorklocation_name("South"), both return "South".
		return worklocatioName;
	}

	public void setWorklocation_name(String worklocation_name) {
		this.worklocatioName = worklocation_name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getDepth() {
		return depth;
	}

	public void setDepth(String depth) {
		this.depth = depth;
	}

	public String getWorklocation_address() {
		return worklocation_address;
	}

	public void setWorklocation_address(String worklocation_address) {
		this.worklocation_address = worklocation_address;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getPic_sales() {
		return pic_sales;
	}

	public void setPic_sales(String pic_sales) {
		this.pic_sales = pic_sales;
	}

	public String getInsert_flag() {
		return insert_flag;
	}

	public void setInsert_flag(String insert_flag) {
		this.insert_flag = insert_flag;
	}

	public String getInstalation_spv() {
		return instalation_spv;
	}

	public void setInstalation_spv(String instalation_spv) {
		this.instalation_spv = instalation_spv;
	}

	public String getCustomername() {
		return customername;
	}

	public void setCustomername(String customername) {
		this.customername = customername;
	}

	public String getKorlap_admin() {
		return korlap_admin;
	}

	public void setKorlap_admin(String korlap_admin) {
		this.korlap_admin = korlap_admin;
	}

	public String getCustomercode() {
		return customercode;
	}

	public void setCustomercode(String customercode) {
		this.customercode = customercode;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getKecamatan() {
		return kecamatan;
	}

	public void setKecamatan(String kecamatan) {
		this.kecamatan = kecamatan;
	}

	public String getAreaType() {
		return areaType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	public String getWorklocatioName() {
		return worklocatioName;
	}

	public void setWorklocatioName(String worklocatioName) {
		this.worklocatioName = worklocatioName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
