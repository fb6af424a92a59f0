package com.alvetec.ymbs.app.utils;

/**
 * 双击返回键退出程序
 */
public class DoubleClickExitHelper {
}
