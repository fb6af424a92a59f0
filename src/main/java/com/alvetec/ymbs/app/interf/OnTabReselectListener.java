/*
 * One no-argument callback that implementers run when a tab is reselected.
 */
package com.alvetec.ymbs.app.interf;

/**
 * Fragment导航的回调
 *
 */
public interface OnTabReselectListener {

    void onTabReselect();
}
