/*
 * Builds the User-Agent string for HTTP requests by joining the app version, platform, OS release,
 * device model and app id with slashes, for example
 * APP.EXAMPLE/1.2_5/Android/<release>/<model>/<id>.
 */
package com.alvetec.ymbs.app.api;

import com.alvetec.ymbs.app.AppContext;

/**
 * 
 * 生成http请求使用的User-Agent
 * 
 * 
 */
public class ApiClientHelper {

	public static String getUserAgent(AppContext appContent) 
	{
		StringBuffer ua = new StringBuffer("APP.EXAMPLE");
		ua.append('/'+appContent.getPackageInfo().versionName+'_'+appContent.getPackageInfo().versionCode);//app版本信息
		ua.append("/Android");//手机系统平台 
		ua.append("/"+android.os.Build.VERSION.RELEASE);//手机系统版本 
		ua.append("/"+android.os.Build.MODEL);//手机型号 
		ua.append("/" + appContent.getAppId());//客户端唯一标识
		return ua.toString();
	}
}
