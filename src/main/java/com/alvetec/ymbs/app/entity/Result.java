/*
 * Holds the token and expiry returned by login; getters only.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 登录返回的token信息
 */
public class Result {

	private String token;
	//token有效时长（秒）
	private String expire;

	public String getToken() {
		return token;
	}

	public String getExpire() {
		return expire;
	}

}
