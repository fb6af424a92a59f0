/*
 * Holds one phone contact's name, number and sort letter for an alphabetic contact list. All three
 * are plain strings set from outside.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 通讯录联系人
 */
public class ContantsBean {

	//姓名
	private String name;
	//手机号
	private String phoneNumber;
	//姓名拼音首字母，"#"为非字母
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
