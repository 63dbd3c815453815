/*
 * Tests two things: the pay-control request that constructing EvmeNexPay sends, and the JSON
 * parameter strings built by ConnectNetTask. Each test that starts a ControlServer keeps it in a
 * field so that tearDown can stop it and free its port. tearDown also clears the static PayCtrl
 * flag, which would otherwise leak into the next test. createPay waits for queued AsyncTasks
 * before the assertions read PayCtrl or the server's last request.
 */
package com.EvmeNex.Log.ConnectNetTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.EvmeNex.Pay.EvmeNexPay;
import com.EvmeNex.Pay.PayBean;
import com.EvmeNex.TestSupport;

import controlserver.ControlServer;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectNetTaskTest {
	/**
	 * Must equal the channel the app reads from its config, because the request's idc is asserted
	 * against it; PushRelaxUtilsTest reads the same value from getConfigChannel.
	 */
	private static final String CHANNEL = "YOUR_CHANNEL_ID";
	private Activity activity;
	private ControlServer server;

	@Before
	public void setUp() throws Exception {
		// The singletons keep the first Context they get, so they are cleared before each test
		// binds a fresh Activity.
		TestSupport.resetSingletons();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// A test can end with no server running, as disabledChannelOrNoServerLeavesPayCtrlOff does
		// after its second step.
		if (server != null) {
			server.stop();
		}
		EvmeNexPay.PayCtrl = false;
	}

	private void createPay() throws Exception {
		new EvmeNexPay(activity);
		// awaitAsyncTasks queues a barrier behind the AsyncTasks already on the serial executor.
		// Any request the constructor started that way has therefore finished before the caller
		// reads PayCtrl.
		TestSupport.awaitAsyncTasks();
	}

	@Test
	public void enabledChannelTurnsPayCtrlOn() throws Exception {
		// The server enables CHANNEL, so it answers with a "100" status when the hash also checks,
		// which turns PayCtrl on.
		server = ControlServer.start(CHANNEL);
		createPay();
		assertTrue(EvmeNexPay.PayCtrl);
		Map<String, String> request = server.getLastRequest();
		assertEquals(CHANNEL, request.get("idc"));
		// The expected hash is the MD5 of idg, idc, params and the salt joined in that order, the
		// same order ControlServer.handle checks.
		assertEquals(ControlServer.md5(request.get("idg") + CHANNEL + request.get("params")
				+ "YOUR_HASH_SALT"), request.get("hash"));
	}

	@Test
	public void disabledChannelOrNoServerLeavesPayCtrlOff() throws Exception {
		// First case: the channel is not enabled, so the reply status is "0". The request still
		// carries CHANNEL as idc.
		server = ControlServer.start("OTHER_CHANNEL");
		createPay();
		assertEquals(CHANNEL, server.getLastRequest().get("idc"));
		assertFalse(EvmeNexPay.PayCtrl);
		server.stop();
		// Nulling the field keeps tearDown from stopping a server that is already stopped. The
		// next createPay then finds no server at all.
		server = null;
		createPay();
		assertFalse(EvmeNexPay.PayCtrl);
	}

	@Test
	public void installAndPayParamsCarryDeviceChannelAndItem() throws Exception {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("861234567890123");
		// By position: payID "106", payName "0.1", payPrice "10", then the YD, LT and DX ids and
		// four reserved ids.
		PayBean bean = new PayBean("106", "0.1", "10", "009", "009", "TOOL9", "AF", "00006", "", "");
		ConnectNetTask task = ConnectNetTaskManager.getInstance().GetConnectNetTask(
				ConnectNetTask.EXECUTE_PAY_CONFIG, activity, "pay", bean, "1");
		JSONObject install = new JSONObject(task.getInstallParams());
		assertEquals("861234567890123", install.getString("IMEI"));
		assertEquals(CHANNEL, install.getString("CHANNEL"));
		assertEquals("pay", install.getString("ACTION"));
		assertEquals("1.0", install.getString("VERSIONNAME"));
		JSONObject payParams = new JSONObject(task.getPayParams());
		// ITEMID comes from payID and PRICE from payPrice, while PAYRESULT is the "1" passed to
		// GetConnectNetTask.
		assertEquals("106", payParams.getString("ITEMID"));
		assertEquals("10", payParams.getString("PRICE"));
		assertEquals("1", payParams.getString("PAYRESULT"));
		// With a null PayBean the pay params are an empty string rather than a JSON object.
		assertEquals("", ConnectNetTaskManager.getInstance().GetConnectNetTask(
				ConnectNetTask.EXECUTE_PAY_CONFIG, activity, "pay", null, "1").getPayParams());
	}
}
