/*
 * Declares nothing, so its instances say something only through their type.
 */
package com.alvetec.ymbs.app.entity;

public class HeadChangeSuccess {
}
