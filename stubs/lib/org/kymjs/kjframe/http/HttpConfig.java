/*
 * Stand-in for KJFrameForAndroid's HTTP settings (not served by any registry): the cache folder under the SD card root.
 */
package org.kymjs.kjframe.http;

public class HttpConfig {

    public static String CACHEPATH = "KJLibrary/cache";
}
