/*
 * Runs the payment layer end to end and prints what happens instead of asserting. It starts
 * ControlServer with the channel the app reads from its config, so the constructor's pay-control
 * request is answered as enabled. It waits for that request before printing PayCtrl, then buys one
 * item with a catalogue entry and one without. The finally block stops the server so its port is
 * free for later tests.
 */
package com.EvmeNex;

import android.app.Activity;

import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Pay.EvmeNexPay;
import com.EvmeNex.Pay.IPayListener;
import com.EvmeNex.Pay.PayBean;

import controlserver.ControlServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays a game's part: asks for pay control, buys a known item and an unknown one. */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Enabling exactly the configured channel makes the request's idc match the server's list.
		ControlServer server = ControlServer.start(PushRelaxUtils.getInstance(activity).getConfigChannel());
		try {
			EvmeNexPay pay = new EvmeNexPay(activity);
			TestSupport.awaitAsyncTasks();
			System.out.println("PayCtrl: " + EvmeNexPay.PayCtrl);

			IPayListener listener = new IPayListener() {
				public void paySuccess(PayBean payBean) {
					System.out.println("paySuccess: " + payBean.getPayID());
				}

				public void payError(PayBean payBean, String errorMSG) {
					System.out.println("payError: " + (payBean == null ? "no such item" : payBean.getPayID())
							+ " [" + errorMSG + "]");
				}
			};
			pay.Pay("101", listener);
			// "999" has no catalogue entry, so payError gets a null item and prints "no such
			// item".
			pay.Pay("999", listener);
			System.out.println("isMusicEnabled: " + pay.isMusicEnabled());
		} finally {
			// Stopping in finally frees port 80 even if a purchase throws.
			server.stop();
		}
	}
}
