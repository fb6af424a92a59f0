/*
 * Carries the server's failure message; it has a getter only.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 请求失败时返回的错误信息，message格式为"CODE--说明"
 */
public class ErrorMessage {

	private String message;

	public String getMessage() {
		return message;
	}

}
