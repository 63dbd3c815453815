/*
 * Helpers around an application Context: a lazily created shared instance, resource ID lookup,
 * carrier detection from the IMSI prefix, flat key/value reading of XML from the classpath, and
 * parsing an operator and channel out of an asset file name. Debug_e is a static logging switch
 * the other classes use.
 */
package com.EvmeNex.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class EvmeNexUtils {
	private Context mContext;

	private final static String TAG = "EvmeNexUtils";

	public enum MobileType {
		MOBILE_TYPE_YD(1), MOBILE_TYPE_LT(2), MOBILE_TYPE_DX(3);

		private int value = 0;

		private MobileType(int value) {
			this.value = value;
		}

		public int value() {
			return this.value;
		}
	}

	private static boolean debug_flag = true;

	private static EvmeNexUtils mUtils;

	/**
	 * The first call fixes the context; later calls return the same instance whatever context they
	 * pass.
	 */
	public static EvmeNexUtils getInstance(Context mContext) {
		if (mUtils == null) {
			mUtils = new EvmeNexUtils(mContext.getApplicationContext());
		}

		return mUtils;
	}

	public EvmeNexUtils(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Returns 0 when no resource of that name and type exists.
	 */
	public int getResources(String resName, String typeName) {
		return mContext.getResources().getIdentifier(resName, typeName,
				mContext.getPackageName());
	}

	/**
	 * 
	 * 说明: 获取运营商类型
	 * 
	 * @return MobileType
	 */
	public MobileType GetMobileType() {
		// 获取手机的IMSI码
		TelephonyManager phoneMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String strIMSI = phoneMgr.getSubscriberId();

		Debug_e(TAG, (strIMSI == null) ? "" : strIMSI);

		// A missing or empty IMSI and any unrecognised prefix both fall back to YD; e.g. an IMSI
		// starting "46001" returns LT.
		if (strIMSI == null || strIMSI.equals(""))
			return MobileType.MOBILE_TYPE_YD; // IMSI为null,则为移动

		// 获取运营商
		if (strIMSI.startsWith("46000") || strIMSI.startsWith("46002")
				|| strIMSI.startsWith("46007"))
			return MobileType.MOBILE_TYPE_YD; // 移动
		if (strIMSI.startsWith("46001") || strIMSI.startsWith("46006"))
			return MobileType.MOBILE_TYPE_LT; // 联通
		if (strIMSI.startsWith("46003") || strIMSI.startsWith("46005"))
			return MobileType.MOBILE_TYPE_DX; // 电信

		return MobileType.MOBILE_TYPE_YD; // 移动
	}

	/**
	 * Stores the first non-empty text after each start tag under that tag's name; whitespace
	 * counts as text, so a parent element can map to its indentation, and a repeated name keeps
	 * its last value. On any exception, reading stops and the entries collected so far are
	 * returned.
	 */
	public HashMap<String, String> getPGPayInfo(String xml) {
		HashMap<String, String> map = new HashMap<String, String>();
		InputStream is = mContext.getClass().getClassLoader()
				.getResourceAsStream(xml);
		XmlPullParser parser = Xml.newPullParser();
		String nodeName = "";
		try {
			parser.setInput(is, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					nodeName = parser.getName();
					break;
				case XmlPullParser.TEXT:
					if (nodeName != null && !nodeName.equals("")
							&& parser.getText() != null
							&& !parser.getText().equals("")) {
						map.put(nodeName, parser.getText());
						// Clearing the name keeps later text, such as whitespace after a child's
						// end tag, from overwriting the value.
						nodeName = null;
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				type = parser.next();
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
		return map;
	}

	public String getConfigChannel() {
		HashMap<String, String> config = getPGPayInfo("config/key.xml");
		// Null when key1 is absent or the file could not be read.
		return config.get("key1");
	}

	/**
	 * E.g. "opChannelDeviceMark_abc_xyz.xml" loses the prefix and ".xml" to give "abc_xyz", so op
	 * is "abc" and channel "xyz". Returns null when no name in opLib contains the prefix or when
	 * any step throws.
	 */
	public String[] gainChannelDeviceZip() {
		AssetManager assetMgr = mContext.getAssets();
		String startWith = "opChannelDeviceMark_";
		String endWith = ".xml";
		String[] result = new String[2];// 0 op 1 channel
		boolean existChannelDeviceZipFlag = false;
		int markIndex = 0;

		try {

			String[] list = assetMgr.list("opLib");
			for (int i = 0; i < list.length; i++) {
				int index = list[i].lastIndexOf(startWith);
				if (index != -1) {
					existChannelDeviceZipFlag = true;
					markIndex = i;
					break;
				}
			}

			if (!existChannelDeviceZipFlag)
				return null;
			String XMLFileName = list[markIndex];
			XMLFileName = XMLFileName.substring(startWith.length(),
					XMLFileName.length() - endWith.length());

			if (XMLFileName != null) {
				// Splits at the first underscore, so the channel may itself contain underscores;
				// with none, substring throws and the catch returns null.
				int separatorIndex = XMLFileName.indexOf("_");

				String op = XMLFileName.substring(0, separatorIndex);
				String channel = XMLFileName.substring(separatorIndex + 1,
						XMLFileName.length());

				if (op == null || channel == null)
					return null;

				result[0] = op;
				result[1] = channel;
			} else {
				return null;
			}

		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * 
	 * 说明:打印信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void Debug_e(String tag, String msg) {
		// debug_flag is true and never changed here, so every call logs at error level.
		if (debug_flag) {
			Log.e(tag, msg);
		}
	}
}
