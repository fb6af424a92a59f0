/*
 * Row of the personal centre list: a name, an icon resource id, whether the row is a section
 * label, and an optional new-notice flag, all set from outside.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 个人中心列表项
 */
public class PersonListInfo {

	private String typeName;
	//图标资源id
	private int typeImage;
	//是否为分类标签行
	private boolean isLable;
	//是否有新消息，null同false
	private Boolean isNewNotice;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getTypeImage() {
		return typeImage;
	}

	public void setTypeImage(int typeImage) {
		this.typeImage = typeImage;
	}

	public boolean getIsLable() {
		return isLable;
	}

	public void setIsLable(boolean isLable) {
		this.isLable = isLable;
	}

	/**
	 * Returns the boxed value, so unboxing it directly throws when it was never set.
	 */
	public Boolean getIsNewNotice() {
		return isNewNotice;
	}

	public void setIsNewNotice(Boolean isNewNotice) {
		this.isNewNotice = isNewNotice;
	}

}
