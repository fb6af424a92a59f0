/*
 * Receives loaded data as a plain Object, which implementers must cast.
 */
package com.alvetec.ymbs.app.interf;

/**
 * 类的描述: 回调接口(数据加载完成后的操作)
 */

public interface LoadFinishCallBack {

    public void loadFinish(Object templist);

}
