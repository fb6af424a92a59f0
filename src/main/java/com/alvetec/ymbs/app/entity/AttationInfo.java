/*
 * Holds the display name of one item in the follow-us list.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 关注我们列表项
 */
public class AttationInfo {

	private String typeName;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
