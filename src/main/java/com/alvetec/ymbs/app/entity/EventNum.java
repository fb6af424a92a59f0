/*
 * Carries an int count with two string tags naming it. number starts at 0 and both tags stay null
 * until set.
 */
package com.alvetec.ymbs.app.entity;

public class EventNum {

	private String flagNum;
	private int number;
	private String whichNum;

	public String getFlagNum() {
		return flagNum;
	}

	public void setFlagNum(String flagNum) {
		this.flagNum = flagNum;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {

		this.number = number;
	}

	public String getWhichNum() {
		return whichNum;
	}

	public void setWhichNum(String whichNum) {
		this.whichNum = whichNum;

	}

}
