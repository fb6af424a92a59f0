/*
 * Share platform entry pairing an icon resource id with a display name, both set from outside.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 分享平台
 */
public class ShareType {

	//图标资源id
	private int typeImage;
	private String typeName;

	public int getTypeImage() {
		return typeImage;
	}

	public void setTypeImage(int typeImage) {
		this.typeImage = typeImage;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
