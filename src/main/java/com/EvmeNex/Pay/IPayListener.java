/*
 * Two callbacks through which a purchase reports its success, or its failure with a message.
 */
package com.EvmeNex.Pay;

public interface IPayListener {
	void paySuccess(PayBean payBean);

	void payError(PayBean payBean, String errorMSG);
}
