/*
 * Plain holder for withdrawal account details kept on the device: an Alipay name and account, plus
 * a bank card's holder, number, bank name and bank code, each with a getter and setter.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 提现账户信息（本地保存）
 */
public class BalanceCashInfo {

	//支付宝姓名
	private String alipayName;
	//支付宝账号
	private String alipayAccount;
	//银行卡开户人
	private String bankAccountName;
	//银行卡号
	private String bankAccount;
	//开户银行
	private String bankName;
	//开户银行编码
	private String bankValue;

	/**
	 * Every field stays null until its setter runs, and no value is validated or trimmed.
	 */
	public String getAlipayName() {
		return alipayName;
	}

	public void setAlipayName(String alipayName) {
		this.alipayName = alipayName;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getBankAccountName() {
		return bankAccountName;
	}

	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankValue() {
		return bankValue;
	}

	public void setBankValue(String bankValue) {
		this.bankValue = bankValue;
	}

}
