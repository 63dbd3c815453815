/*
 * Holds one purchasable item: its id, name and price, per-carrier ids and four reserved ids. All
 * are set once in the constructor and read through four getters. Other code uses payID and
 * payIDForReserved2 to look items up, and the YD id to pick the billing index.
 */
package com.EvmeNex.Pay;

public class PayBean {
	private String payID;
	private String payName;
	private String payPrice;
	private String payIDForYD;
	private String payIDForLT;
	private String payIDForDX;
	private String payIDForReserved1;
	private String payIDForReserved2;
	private String payIDForReserved3;
	private String payIDForReserved4;

	/**
	 * All ten arguments are Strings, so swapping two of them still compiles. For example, the
	 * tests pass "0.1" as payName and "10" as payPrice, and only payPrice reaches the PRICE
	 * parameter.
	 */
	public PayBean(String payID, String payName, String payPrice,
			String payIDForYD, String payIDForLT, String payIDForDX,
			String payIDForReserved1, String payIDForReserved2,
			String payIDForReserved3, String payIDForReserved4) {
		this.payID = payID;
		this.payName = payName;
		this.payPrice = payPrice;
		this.payIDForYD = payIDForYD;
		this.payIDForLT = payIDForLT;
		this.payIDForDX = payIDForDX;
		this.payIDForReserved1 = payIDForReserved1;
		this.payIDForReserved2 = payIDForReserved2;
		this.payIDForReserved3 = payIDForReserved3;
		this.payIDForReserved4 = payIDForReserved4;
	}

	public String getPayID() {
		return payID;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public String getPayIDForYD() {
		return payIDForYD;
	}

	public String getPayIDForReserved2() {
		return payIDForReserved2;
	}
}
