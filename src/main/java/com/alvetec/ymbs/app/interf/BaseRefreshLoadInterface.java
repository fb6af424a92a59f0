/*
 * Three hooks a pull-to-refresh list supplies: its refresh header holder, its adapter, and loading
 * of a numbered page.
 */
package com.alvetec.ymbs.app.interf;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/**
 * 描述： 下拉刷新必备方法
 */
public interface BaseRefreshLoadInterface {
    BGARefreshViewHolder setRefreshViewHolder();
    BGARecyclerViewAdapter<Class<?>> setAdapter();
    void getDataList(int page);

}
