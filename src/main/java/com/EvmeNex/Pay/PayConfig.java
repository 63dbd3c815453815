/*
 * Global mutable switches; isfree set true makes purchases succeed without billing.
 */
package com.EvmeNex.Pay;

public class PayConfig {
	public static int PayType = 0;
	public static boolean isfree = false;
}
