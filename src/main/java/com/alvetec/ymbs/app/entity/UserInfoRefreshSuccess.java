package com.alvetec.ymbs.app.entity;

/**
 * 描述： 个人信息刷新成功
 */

public class UserInfoRefreshSuccess {
}
