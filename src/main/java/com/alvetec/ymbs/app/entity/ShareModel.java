/*
 * Content for one share action: title, text, link, image address and the coupon's sequence number,
 * each set and read through plain accessors with no checks.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 分享内容
 */
public class ShareModel {

	/**
	 * All fields start null until their setters run.
	 */
	private String title;
	private String text;
	private String url;
	private String imageUrl;
	//分享的优惠券sequenceNBR，为空时分享成功后不上报
	private String entitySequenceNbr;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getEntitySequenceNbr() {
		return entitySequenceNbr;
	}

	public void setEntitySequenceNbr(String entitySequenceNbr) {
		this.entitySequenceNbr = entitySequenceNbr;
	}

}
