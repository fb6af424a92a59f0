/*
 * Has no fields or methods, so only its type distinguishes its instances.
 */
package com.alvetec.ymbs.app.entity;

public class CancelSuccessInfo {
}
