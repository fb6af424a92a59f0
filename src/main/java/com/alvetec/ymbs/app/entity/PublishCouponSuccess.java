package com.alvetec.ymbs.app.entity;

/**
 * 	发布优惠信息成功
 */
public class PublishCouponSuccess {

}
