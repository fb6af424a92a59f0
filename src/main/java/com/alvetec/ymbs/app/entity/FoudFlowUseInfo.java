/*
 * Wraps one boxed Boolean, null until setCanUse is called.
 */
package com.alvetec.ymbs.app.entity;

public class FoudFlowUseInfo {

	private Boolean isCanUse;

	public Boolean getCanUse() {
		return isCanUse;
	}

	public void setCanUse(Boolean isCanUse) {
		this.isCanUse = isCanUse;
	}

}
