/*
 * Carries a string payload with two origin tags. fromFlag starts non-null, while signFrom and data
 * stay null until set.
 */
package com.alvetec.ymbs.app.entity;

public class EventString {

	private String fromFlag = "";
	private String signFrom;
	private String data;

	public String getFromFlag() {
		return fromFlag;
	}

	public void setFromFlag(String fromFlag) {
		this.fromFlag = fromFlag;
	}

	public String getSignFrom() {
		return signFrom;
	}

	public void setSignFrom(String signFrom) {
		this.signFrom = signFrom;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
