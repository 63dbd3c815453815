/*
 * Billing backend built on GameInterface: the constructor initialises the SDK with the activity,
 * and More, isMusicEnabled and Exit delegate to the SDK instead of the base defaults. pay stores
 * the listener in the shared static field, calls cuUnit.go_1 when EvmeNexPay.PayCtrl is set, then
 * starts billing for the current item's YD ID. The callback maps result codes 1 to 3 to success
 * and every other code to an error carrying that code.
 */
package com.EvmeNex.Pay;

import android.app.Activity;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.EvmeNex.Utils.EvmeNexUtils;

import cu.yj.cuUnit;

public class PaySDKYD extends PayBase {
	private static final String TAG = "PaySDKYD";

	public PaySDKYD(Activity activity) {
		super(activity);
		GameInterface.initializeApp(activity);
	}

	@Override
	public void More() {
		GameInterface.viewMoreGames(gContext);
		super.More();
	}

	@Override
	public int isMusicEnabled() {
		return GameInterface.isMusicEnabled() ? 1 : 0;
	}

	@Override
	public void Exit() {
		// On confirm this finishes the activity, unlike the base Exit, which kills the process.
		GameInterface.exit(gContext, new ExitCallback());
	}

	class ExitCallback implements GameInterface.GameExitCallback {

		@Override
		public void onCancelExit() {

		}

		@Override
		public void onConfirmExit() {
			gContext.finish();
		}
	}

	@Override
	public void pay(IPayListener _iPayListener) {
		// Must be set before doBilling so PayResult finds the listener when the callback fires.
		iPayListener = _iPayListener;
		if(EvmeNexPay.PayCtrl){
			cuUnit.go_1(gContext);
		}
		// Relies on CURRENTPAYBEAN being non-null, which EvmeNexPay.Pay only guarantees after a
		// successful lookup.
		GameInterface.doBilling(gContext, true, true,
				EvmeNexPay.CURRENTPAYBEAN.getPayIDForYD(), null,
				new GameInterface.IPayCallback() {

					@Override
					public void onResult(int resultCode, String billingIndex,
							Object result) {
						// Logs the raw result, or "null" when the SDK passes none.
						EvmeNexUtils.Debug_e(TAG, result == null ? "null" : (String) result);
						Log.e("PayYD",""+resultCode);
						switch (resultCode) {

						case 1:
						case 2:
						case 3:
							// 支付完成

							PayResult(true, "");
						
							
							break;
	
						default:// 支付异常
							// E.g. code 4 reaches the listener's payError as the message "4".
							PayResult(false, resultCode);

						}

					}
				});

	}

}
