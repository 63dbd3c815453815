/*
 * Checks the PushRelaxUtils and EvmeNexUtils singletons against the Robolectric application. It
 * covers channel values read from config files and assets, device and network values read through
 * shadowed TelephonyManager and WifiManager, carrier mapping, SharedPreferences storage and MD5.
 * The singletons are cleared first so that both bind this test run's application. Each test sets
 * the telephony shadow before the call it checks.
 */
package com.EvmeNex.Log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.EvmeNex.TestSupport;
import com.EvmeNex.Utils.EvmeNexUtils;
import com.EvmeNex.Utils.EvmeNexUtils.MobileType;

import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class PushRelaxUtilsTest {
	private Application app;
	private PushRelaxUtils utils;
	private EvmeNexUtils evmeNexUtils;
	/**
	 * The shadow lets tests set the device id, subscriber id, SIM operator and network type that
	 * the utilities read.
	 */
	private ShadowTelephonyManager telephony;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		utils = PushRelaxUtils.getInstance(app);
		evmeNexUtils = EvmeNexUtils.getInstance(app);
		telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
	}

	@Test
	public void channelLookupsReadTheirFiles() {
		// The no-argument and "channel" lookups give different values, while getChannel and the
		// "channel" entry of mmiap.xml agree.
		assertEquals("YOUR_CHANNEL_ID", utils.getConfigChannel());
		assertEquals("YOUR_PG_CHANNEL", utils.getConfigChannel("channel"));
		assertEquals("YOUR_MM_CHANNEL", utils.getChannel());
		assertEquals("YOUR_MM_CHANNEL", utils.getPGPayInfo("mmiap.xml").get("channel"));
		assertEquals("YOUR_KEY1", evmeNexUtils.getConfigChannel());
		assertArrayEquals(new String[] { "YD", "10001" }, evmeNexUtils.gainChannelDeviceZip());
		// The TD channel equals the two parts from gainChannelDeviceZip joined: "YD" + "10001"
		// gives "YD10001".
		assertEquals("YD10001", utils.GetTDAppChannel());
		// A missing asset yields an empty map, not an exception.
		assertTrue(utils.getPGPayInfoFromAsset("missing.xml").isEmpty());
	}

	@Test
	public void deviceInfo() {
		telephony.setDeviceId("861234567890123");
		telephony.setSubscriberId("460001234567890");
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("00:11:22:33:44:55");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		assertEquals("861234567890123", utils.getImeiNum());
		assertEquals("460001234567890", utils.getImsiNum());
		assertEquals("00:11:22:33:44:55", utils.getLocalMacAddress());
		// The result is width, "*", height in pixels; for example, 320 by 470 would give
		// "320*470".
		assertEquals(app.getResources().getDisplayMetrics().widthPixels + "*"
				+ app.getResources().getDisplayMetrics().heightPixels, utils.getDensity());
		assertEquals("en", utils.getLanguage());
		assertEquals("1.0", utils.getPhoneAppVersion());
		assertEquals(1, utils.getPhoneAppVersionCode());
		// The returned model must contain no space, whatever the device model string holds.
		assertFalse(utils.getPhoneModel().contains(" "));
		// getResources looks up a resource id by name and type, here the string app_name.
		assertEquals("EvmeNexPay", app.getString(evmeNexUtils.getResources("app_name", "string")));
	}

	@Test
	public void mobileTypeByImsiPrefix() {
		// Mapping by prefix: 460001, 460021 and 460071 give YD; 460011 and 460061 give LT; 460031
		// and 460051 give DX. An unmatched 310260 and a null IMSI both fall back to YD.
		String[][] cases = { { "460001", "MOBILE_TYPE_YD" }, { "460021", "MOBILE_TYPE_YD" },
				{ "460071", "MOBILE_TYPE_YD" }, { "460011", "MOBILE_TYPE_LT" }, { "460061", "MOBILE_TYPE_LT" },
				{ "460031", "MOBILE_TYPE_DX" }, { "460051", "MOBILE_TYPE_DX" }, { "310260", "MOBILE_TYPE_YD" },
				{ null, "MOBILE_TYPE_YD" } };
		for (String[] c : cases) {
			telephony.setSubscriberId(c[0]);
			// c[0] is the assertion message, so a failure names the IMSI that broke, and a null
			// message is allowed.
			assertEquals(c[0], MobileType.valueOf(c[1]), evmeNexUtils.GetMobileType());
		}
	}

	@Test
	public void phoneUseMobileTypeBySimOperator() {
		// Unlike GetMobileType, an unmatched operator "31026" or an empty one gives null here, not
		// YD.
		String[][] cases = { { "46000", "YD" }, { "46002", "YD" }, { "46007", "YD" }, { "46001", "LT" },
				{ "46006", "LT" }, { "46003", "DX" }, { "46005", "DX" }, { "31026", null }, { "", null } };
		for (String[] c : cases) {
			telephony.setSimOperator(c[0]);
			assertEquals(c[0], c[1], utils.getPhoneUseMobileType());
		}
	}

	@Test
	public void netWorkTypeIsWifiWithAddressElseCellular() throws Exception {
		telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
		assertEquals("HSPA", utils.getPhoneUseNetWorkType());
		telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		// A type without its own name comes back as "UNKNOW" plus its numeric code:
		// NETWORK_TYPE_LTE is 13, giving "UNKNOW13".
		assertEquals("UNKNOW13", utils.getPhoneUseNetWorkType());
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		// Wi-Fi is set last because a connection with an address makes the result "WIFI" even
		// while the cellular type is still LTE.
		shadowOf(wifiInfo).setInetAddress(InetAddress.getByAddress(new byte[] { 10, 0, 0, 2 }));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		assertEquals("WIFI", utils.getPhoneUseNetWorkType());
	}

	@Test
	public void sharedPreferencesStoreKeepsAndRemoves() {
		// commit is overloaded for String, int, long and boolean, and each value is read back with
		// the getter of its type.
		utils.commit("name", "pay");
		utils.commit("count", 3);
		utils.commit("time", 5L);
		utils.commit("paid", true);
		assertEquals("pay", utils.getStringValueFromSp("name", ""));
		assertEquals(3, utils.getIntValueFromSp("count", 0));
		assertEquals(5L, utils.getLongValueFromSp("time", 0L));
		assertTrue(utils.getBooleanValueFromSp("paid", false));
		// Reading the file directly proves the values land in the private preferences file
		// "shared_file".
		assertEquals("pay", app.getSharedPreferences("shared_file", Context.MODE_PRIVATE).getString("name", ""));
		utils.removeSpValueByKey("name");
		// After removal the getter returns the caller's default, null here.
		assertNull(utils.getStringValueFromSp("name", null));
	}

	@Test
	public void md5GivesKnownDigest() {
		// The expected value is the lowercase 32-character hex MD5 of "abc".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", utils.md5("abc"));
	}
}
