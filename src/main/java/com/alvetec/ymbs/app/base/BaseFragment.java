package com.alvetec.ymbs.app.base;

import android.support.v4.app.Fragment;

/**
 * Fragment基类：子类自己绑定视图和注册EventBus
 */
public class BaseFragment extends Fragment {
}
