/*
 * Plain holder for one violation entry; ViolationResultAdapter reads its date, place, info, fine
 * and points into a result row.
 */
package com.calnelix.carbox.carsecretary;

/**
 * 违章记录
 */
public final class ViolationRecord {
	private String date;//日期
	private String place;//地址
	private String info;//信息
	private String code;
	/**
	 * Fine and points stay strings, and the adapter passes them unchanged into the violation_fk
	 * and violation_kf format strings.
	 */
	private String fine;
	private String points;
	private String handled;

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

	public final String getPoints() {
		return this.points;
	}
	
	public final void setCode(String code) {
		this.code = code;
	}
	
	public final String getFine() {
		return this.fine;
	}

	public final void setPoints(String points) {
		this.points = points;
	}
	
	public final void setFine(String fine) {
		this.fine = fine;
	}
	
	public final void setHandled(String handled) {
		this.handled = handled;
	}
}
