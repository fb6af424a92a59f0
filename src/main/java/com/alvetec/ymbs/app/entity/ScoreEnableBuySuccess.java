/*
 * Carries the user's points after a points purchase; here it can only be written.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 积分购买成功后的用户积分消息
 */
public class ScoreEnableBuySuccess {

	private String score;

	public void setScore(String score) {
		this.score = score;
	}

}
