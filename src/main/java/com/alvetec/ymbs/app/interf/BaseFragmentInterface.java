package com.alvetec.ymbs.app.interf;

import android.view.View;

/**
 * Fragment基类
 */
public interface BaseFragmentInterface {

    /* 初始化视图 */
    void initView(View view);
    /* 初始化数据 */
    void initData();
}
