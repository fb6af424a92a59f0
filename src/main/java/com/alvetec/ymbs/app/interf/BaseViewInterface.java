/*
 * Declares two no-argument setup hooks, initView and initData, for implementers.
 */
package com.alvetec.ymbs.app.interf;

public interface BaseViewInterface {

    void initView();

    void initData();
}
