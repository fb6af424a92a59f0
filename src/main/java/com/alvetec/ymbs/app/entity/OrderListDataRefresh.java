package com.alvetec.ymbs.app.entity;

/**
 * 订单数据刷新广播 对应的实体类
 * 需有界面被开启，并注册了该广播接收器
 */
public class OrderListDataRefresh {
}
