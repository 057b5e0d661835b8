package com.calnelix.carbox.carsecretary;

/**
 * 违章记录
 */
public final class ViolationRecord {
	/**
	 * All fields are strings kept exactly as given, with no parsing, and each stays null until its
	 * setter runs.
	 */
	private String date;//日期
	private String place;//地址
	private String info;//信息
	private String kf;
	private String fkNo;
	private String fk;
	private String extra;

	public final String getDate() {
		return this.date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getPlace() {
		return this.place;
	}

	public final void setPlace(String place) {
		this.place = place;
	}

	public final String getInfo() {
		return this.info;
	}

	public final void setInfo(String info) {
		this.info = info;
	}

	public final String getFk() {
		return this.fk;
	}
	
	public final void setKf(String kf) {
		this.kf = kf;
	}
	
	public final String getFkNo() {
		return this.fkNo;
	}

	public final void setFk(String fk) {
		this.fk = fk;
	}
	
	public final void setFkNo(String fkNo) {
		this.fkNo = fkNo;
	}
	
	public final void setExtra(String extra) {
		this.extra = extra;
	}
}
