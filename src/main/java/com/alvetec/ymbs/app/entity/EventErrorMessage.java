/*
 * Holds the details of an error event: two origin tags, the message text, and three Boolean flags
 * for whether a message is present, whether it failed and whether it timed out.
 */
package com.alvetec.ymbs.app.entity;

public class EventErrorMessage {

	private String signFrom;

	/**
	 * The three Boolean flags start as false rather than null, so their getters can be unboxed
	 * unless a setter is given null.
	 */
	private Boolean isHaveErrorMes = false;
	private String errorMessage;
	private String fromFlag;
	private Boolean failtrue = false;
	private Boolean timeout = false;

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

	public Boolean getIsHaveErrorMes() {
		return isHaveErrorMes;
	}

	public void setIsHaveErrorMes(Boolean isHaveErrorMes) {
		this.isHaveErrorMes = isHaveErrorMes;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Boolean getFailtrue() {
		return failtrue;
	}

	public void setFailtrue(Boolean failtrue) {
		this.failtrue = failtrue;
	}

	public Boolean getTimeout() {
		return timeout;
	}

	public void setTimeout(Boolean timeout) {
		this.timeout = timeout;
	}

}
