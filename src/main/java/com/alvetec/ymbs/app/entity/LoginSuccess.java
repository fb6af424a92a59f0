package com.alvetec.ymbs.app.entity;

/**
 * 登录成功事件
 */
public class LoginSuccess {
}
