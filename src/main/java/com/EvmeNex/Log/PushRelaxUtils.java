/*
 * Process-wide helper for reading device and app details, storing key/value settings, parsing
 * small XML config files, hashing and posting form data. getInstance creates one instance bound to
 * the application context, and its constructor opens the "shared_file" preferences that the commit
 * and get*FromSp methods use. ConnectNetMessage calls the device getters once to build its
 * snapshot. ConnectNetTask subclasses use md5 and sendMessageToServerByPostFun for their requests.
 * The network-type lookup table is built lazily on first use and kept.
 */
package com.EvmeNex.Log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.WindowManager;

import com.EvmeNex.Utils.EvmeNexUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class PushRelaxUtils {
	private static final String TAG = "Utils";
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private Context mContext = null;
	private static PushRelaxUtils mPushRelaxUtils = null;

	/**
	 * Holding the application context rather than the caller's context keeps the singleton from
	 * retaining an activity.
	 */
	public static PushRelaxUtils getInstance(Context mContext) {
		if (mPushRelaxUtils == null) {
			mPushRelaxUtils = new PushRelaxUtils(mContext.getApplicationContext());
		}
		return mPushRelaxUtils;
	}

	/**
	 * Concatenates the two parts returned by EvmeNexUtils. When that array is null, both default
	 * to "1000", giving "10001000".
	 */
	public String GetTDAppChannel() {
		String[] mIdg_idc = EvmeNexUtils.getInstance(mContext)
				.gainChannelDeviceZip();

		String mIdg = "1000";
		String mIdc = "1000";

		if (mIdg_idc != null) {
			mIdg = mIdg_idc[0];
			mIdc = mIdg_idc[1];
		}
		return mIdg + mIdc;
	}

	/**
	 * Each commit writes synchronously through the shared editor. These methods rely on initSp
	 * having run, which the constructor guarantees.
	 */
	public void commit(String key, int value) {
		editor.putInt(key, value).commit();
	}

	public void commit(String key, long value) {
		editor.putLong(key, value).commit();
	}

	public void commit(String key, String value) {
		editor.putString(key, value).commit();
	}

	public void commit(String key, boolean value) {
		editor.putBoolean(key, value).commit();
	}

	public boolean getBooleanValueFromSp(String key, boolean defValue) {
		return sharedPreferences.getBoolean(key, defValue);
	}

	/**
	 * Streams mmiap.xml from the class loader and returns the text of the first <channel> element.
	 * A missing element, or any parse failure, gives "". The stream is closed in every case.
	 */
	public String getChannel() {

		String tagName;
		final String META_DATA_CHANNEL = "channel";
		XmlPullParser pullParser;
		ClassLoader localClassLoader = mContext.getClass().getClassLoader();
		InputStream mmiapXmlInputStream = localClassLoader
				.getResourceAsStream("mmiap.xml");
		pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(mmiapXmlInputStream, "UTF-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {

				case XmlPullParser.START_TAG:

					tagName = pullParser.getName();
					if (tagName.equals(META_DATA_CHANNEL)) {
						return pullParser.nextText();
					}
					break;
				}
				event = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (mmiapXmlInputStream != null)
					mmiapXmlInputStream.close();
			} catch (IOException e) {
			}
		}
		return "";

	}

	/**
	 * Reads the ServerChannelId meta-data entry from the manifest. A missing bundle or entry, or
	 * an empty value, yields "unknown", because a null metaData throws inside the try.
	 */
	public String getConfigChannel() {
		String defaultChannelId = "";

		try {
			ApplicationInfo appinfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			Object temp = appinfo.metaData.get("ServerChannelId");
			if (temp != null) {
				defaultChannelId = temp.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultChannelId == null || defaultChannelId.equals("")) {
			defaultChannelId = "unknown";
		}

		EvmeNexUtils.Debug_e(TAG, "CHANNEL:" + defaultChannelId);

		return defaultChannelId;
	}

	/**
	 * Returns null when pgconfig.xml is absent from assets or has no element with that name.
	 */
	public String getConfigChannel(String key) {
		HashMap<String, String> info = getPGPayInfoFromAsset("pgconfig.xml");
		return info.get(key);
	}

	/**
	 * Formats the screen size as width*height in pixels, for example 720*1280. The display is
	 * queried twice, once per dimension.
	 */
	public String getDensity() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(getPhoneScreen().widthPixels).append("*")
				.append(getPhoneScreen().heightPixels);
		return strBuff.toString();
	}

	public String getImeiNum() {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public String getImsiNum() {
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSubscriberId();
	}

	public int getIntValueFromSp(String key, int defValue) {
		return sharedPreferences.getInt(key, defValue);
	}

	public String getLanguage() {
		return mContext.getResources().getConfiguration().locale.getLanguage();
	}

	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public long getLongValueFromSp(String key, long defValue) {
		return sharedPreferences.getLong(key, defValue);
	}

	/**
	 * Maps each element name to the first non-empty text that follows its start tag. The tag is
	 * then cleared so later text events are not stored under it. A repeated element name
	 * overwrites the earlier value.
	 */
	public HashMap<String, String> getPGPayInfo(String fileName) {
		HashMap<String, String> info = new HashMap<String, String>();
		String recordTag = "";
		int event;
		XmlPullParser xmlPullParser;
		ClassLoader localClassLoader = mContext.getClass().getClassLoader();
		InputStream is = localClassLoader.getResourceAsStream(fileName);
		xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(is, "UTF-8");
			event = xmlPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
				case XmlPullParser.START_TAG:

					recordTag = xmlPullParser.getName();
					break;
				case XmlPullParser.TEXT:
					if (recordTag != null && !recordTag.equals("")
							&& xmlPullParser.getText() != null
							&& !xmlPullParser.getText().equals("")) {
						info.put(recordTag, xmlPullParser.getText());
						recordTag = null;
					}
					break;
				default:
					break;
				}
				event = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
		return info;
	}

	/**
	 * Same parsing as getPGPayInfo, but reads from the APK assets. A file that cannot be opened
	 * returns an empty map at once rather than going into the parser.
	 */
	public HashMap<String, String> getPGPayInfoFromAsset(String fileName) {
		HashMap<String, String> info = new HashMap<String, String>();
		InputStream is;
		try {
			is = mContext.getAssets().open(fileName);
		} catch (IOException e1) {
			return info;
		}
		String recordTag = "";
		int event;
		XmlPullParser xmlPullParser;
		xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(is, "UTF-8");
			event = xmlPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
				case XmlPullParser.START_TAG:

					recordTag = xmlPullParser.getName();
					break;
				case XmlPullParser.TEXT:
					if (recordTag != null && !recordTag.equals("")
							&& xmlPullParser.getText() != null
							&& !xmlPullParser.getText().equals("")) {
						info.put(recordTag, xmlPullParser.getText());
						recordTag = null;
					}
					break;
				default:
					break;
				}
				event = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return info;
	}

	/**
	 * Falls back to "1.0" when the package lookup fails.
	 */
	public String getPhoneAppVersion() {
		PackageManager manager = mContext.getPackageManager();
		String version = "1.0";
		try {
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public int getPhoneAppVersionCode() {
		PackageManager manager = mContext.getPackageManager();
		int version = 0;
		try {
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					0);
			version = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Spaces become underscores, for example "A B" becomes "A_B".
	 */
	public String getPhoneModel() {
		String model = Build.MODEL;
		String result = model.replace(" ", "_");
		return result;
	}

	public DisplayMetrics getPhoneScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * Matches the SIM operator code against fixed values to give one of three labels. Any other
	 * code, or an empty operator, returns null, which ConnectNetMessage.getMobileType then turns
	 * into "".
	 */
	public String getPhoneUseMobileType() {
		String mobileType = null;
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService("phone2");
		}
		String operator = telephonyManager.getSimOperator();
		if (operator != null && operator.length() > 0) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				mobileType = "YD";
			} else if (operator.equals("46001") || operator.equals("46006")) {
				mobileType = "LT";
			} else if (operator.equals("46003") || operator.equals("46005")) {
				mobileType = "DX";
			}
		}
		return mobileType;
	}

	/**
	 * Wi-Fi wins when it is connected. Otherwise the telephony network code is named through the
	 * lazy table; an unmapped code such as 15 becomes "UNKNOW15".
	 */
	public String getPhoneUseNetWorkType() {
		String nettype = "";

		if (mPushRelaxUtils.isPhoneCurrWifiOpen()) {
			nettype = "WIFI";
		} else {

			if (netTypeNames == null) {
				netTypeNames = new Hashtable<Integer, String>();
				netTypeNames.put(TelephonyManager.NETWORK_TYPE_CDMA, "CDMA");
				netTypeNames.put(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
				netTypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "EVDO_0");
				netTypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "EVDO_A");
				netTypeNames.put(TelephonyManager.NETWORK_TYPE_GPRS, "GPRS");
				netTypeNames.put(TelephonyManager.NETWORK_TYPE_HSDPA, "HSDPA");
				netTypeNames.put(TelephonyManager.NETWORK_TYPE_HSPA, "HSPA");
				netTypeNames.put(TelephonyManager.NETWORK_TYPE_HSUPA, "HSUPA");
				netTypeNames.put(TelephonyManager.NETWORK_TYPE_IDEN, "IDEN");
				netTypeNames.put(TelephonyManager.NETWORK_TYPE_UMTS, "UMTS");
				netTypeNames.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "UNKNOW");
			}
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			Integer netKey = tm.getNetworkType();
			if (netTypeNames.containsKey(netKey)) {
				nettype = netTypeNames.get(netKey);
			} else {
				nettype = "UNKNOW" + netKey;
			}
		}

		return nettype;
	}

	public String getStringValueFromSp(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}

	public void initSp(String spName) {
		sharedPreferences = mContext.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	/**
	 * Counts Wi-Fi as connected only if the radio is enabled and the connection has a non-zero IP
	 * address. A failed getConnectionInfo is treated as address 0.
	 */
	public boolean isPhoneCurrWifiOpen() {
		boolean isWifiOpen = false;
		WifiManager mWifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = null;
		try {
			info = mWifiManager.getConnectionInfo();
		} catch (Exception e) {

		}
		int ipAddress = info == null ? 0 : info.getIpAddress();
		if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
			isWifiOpen = true;
		} else {
			isWifiOpen = false;
		}
		return isWifiOpen;
	}

	/**
	 * Produces 32 lowercase hex characters from the UTF-8 bytes. A byte below 0x10 gets a leading
	 * zero, so 0x0A gives "0a" rather than "a", and 0xF3 gives "f3".
	 */
	public String md5(String s) {
		final String MD5 = "MD5";
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance(MD5);
			digest.update(s.getBytes("UTF-8"));
			byte messageDigest[] = digest.digest();

			StringBuilder hexString = new StringBuilder(2 * messageDigest.length);
			for (byte aMessageDigest : messageDigest) {
				if ((aMessageDigest & 0xFF) < 0x10) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(aMessageDigest & 0xFF));
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}

	public void removeSpValueByKey(String key) {
		sharedPreferences.edit().remove(key).commit();
	}

	/**
	 * Posts the params as a UTF-8 form body, with 15-second connect and read timeouts. A non-200
	 * status returns "". Network errors propagate to the caller. A new client is created per call
	 * and shut down in the finally block.
	 */
	public String sendMessageToServerByPostFun(String destUrl,
			List<? extends NameValuePair> params) throws ClientProtocolException,
			IOException {
		EvmeNexUtils.Debug_e(TAG, "destUrl----------:" + destUrl);
		EvmeNexUtils.Debug_e(TAG, "params------------:" + params);
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 15 * 1000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost httpPost = new HttpPost(destUrl);
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity he = httpResponse.getEntity();
				return EntityUtils.toString(he);
			}
			return "";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Built on the first non-Wi-Fi call to getPhoneUseNetWorkType and reused afterwards.
	 */
	private Hashtable<Integer, String> netTypeNames = null;

	/**
	 * Private so that instances come only from getInstance. Opening the preferences here sets up
	 * the editor that the commit and get*FromSp methods rely on.
	 */
	private PushRelaxUtils(Context mContext) {
		this.mContext = mContext;
		initSp("shared_file");
	}
}
