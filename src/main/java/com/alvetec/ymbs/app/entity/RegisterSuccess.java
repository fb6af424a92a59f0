package com.alvetec.ymbs.app.entity;

/**
 * 注册成功
 */
public class RegisterSuccess {
}
