/*
 * Drives EvmeNexPay against the GameInterface and cuUnit classes. The listener records each
 * callback as a string in results, so tests compare both the order and the content of calls.
 * tearDown resets the static state these tests change, namely the billing result, PayConfig.isfree
 * and PayCtrl, so it cannot leak between tests. Log entries show which SDK calls ran, and click
 * presses a dialog button and then runs pending main-thread work.
 */
package com.EvmeNex.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import cn.cmgame.billing.api.GameInterface;

import com.EvmeNex.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class EvmeNexPayTest {
	private Activity activity;
	private EvmeNexPay pay;
	private final List<String> results = new ArrayList<String>();
	private final IPayListener listener = new IPayListener() {
		public void paySuccess(PayBean payBean) {
			results.add("success " + payBean.getPayID());
		}

		public void payError(PayBean payBean, String errorMSG) {
			// A null PayBean prints as "null", which is how an unknown id shows up.
			results.add("error " + (payBean == null ? null : payBean.getPayID()) + " " + errorMSG);
		}
	};

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		pay = new EvmeNexPay(activity);
	}

	@After
	public void tearDown() {
		GameInterface.setBillingResult(0);
		PayConfig.isfree = false;
		EvmeNexPay.PayCtrl = false;
	}

	/**
	 * Matches the whole message exactly, so "go_1" and "go_2" stay distinct.
	 */
	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// AlertDialog delivers button clicks through a main-thread Handler message, so idling the
		// looper is what runs the listener and dismisses the dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void appStartRunsGo2InMainProcess() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		// The application class runs at process start, so go_2 is logged before any test code
		// calls the SDK.
		assertTrue(logged("cuUnit", "go_2"));
	}

	@Test
	public void paidPurchaseBillsItsYDIndexAndSucceeds() {
		// Result code 1 is reported as success; the default of 0 is not.
		GameInterface.setBillingResult(1);
		pay.Pay("124", listener);
		// Item "124" is billed under its YD id, "001".
		assertEquals("001", GameInterface.getLastBillingIndex());
		assertEquals("[success 124]", results.toString());
	}

	@Test
	public void unpaidPurchaseReportsItemAndResultCode() {
		pay.Pay("101", listener);
		assertEquals("010", GameInterface.getLastBillingIndex());
		// On an unpaid result, payError gets the result code as its message: 0 gives "[error 101
		// 0]".
		assertEquals("[error 101 0]", results.toString());
	}

	@Test
	public void unknownIdReportsErrorWithoutItem() {
		pay.Pay("999", listener);
		// An unknown id gives payError a null item and an empty message, and nothing is logged
		// under PayYD, so billing was never reached.
		assertEquals("[error null ]", results.toString());
		assertTrue(ShadowLog.getLogsForTag("PayYD").isEmpty());
	}

	@Test
	public void freeModeSucceedsWithoutBilling() {
		PayConfig.isfree = true;
		// Free mode reports success for the item without any billing call.
		pay.Pay("106", listener);
		assertEquals("[success 106]", results.toString());
		assertTrue(ShadowLog.getLogsForTag("PayYD").isEmpty());
	}

	@Test
	public void payCtrlGatesGo1BeforeBilling() {
		// With PayCtrl false no go_1 is logged; after it is set true, the same purchase logs go_1.
		pay.Pay("101", listener);
		assertFalse(logged("cuUnit", "go_1"));
		EvmeNexPay.PayCtrl = true;
		pay.Pay("101", listener);
		assertTrue(logged("cuUnit", "go_1"));
	}

	@Test
	public void catalogueLookups() {
		assertEquals("10", pay.GetPayBeanByPayID("106").getPayPrice());
		// The reserved-2 lookup maps "000015" to item "124", and both lookups return null for an
		// unknown key.
		assertEquals("124", pay.GetPayBeanByReserved2("000015").getPayID());
		assertNull(pay.GetPayBeanByPayID("999"));
		assertNull(pay.GetPayBeanByReserved2("999"));
	}

	@Test
	public void moreAndMusicReachTheSdk() {
		// The SDK's boolean music flag comes back as the int 1.
		assertEquals(1, pay.isMusicEnabled());
		pay.More();
		assertTrue(logged("GameInterface", "viewMoreGames"));
	}

	@Test
	public void exitConfirmFinishesAndCancelStays() {
		pay.Exit();
		// Cancel leaves the Activity running; OK on a second dialog finishes it.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		pay.Exit();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void payBaseExitDialogKillsOnConfirmOnly() {
		// PayBase is built as an anonymous subclass whose pay does nothing, since only Exit is
		// under test.
		PayBase payBase = new PayBase(activity) {
			@Override
			public void pay(IPayListener _iPayListener) {
			}
		};
		payBase.Exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Cancel only dismisses the dialog; the process is killed only after OK.
		assertFalse(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		payBase.Exit();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
