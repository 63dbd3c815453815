/*
 * Holds a one-time snapshot of app and device details (version, screen size, phone identifiers,
 * language, operator label, network type, model, Wi-Fi MAC, app name and channel) for the network
 * tasks to turn into JSON. getInstance fills it on its first call from PushRelaxUtils and the
 * package's string resources, then hands the same object to every later caller. Values such as
 * network type therefore reflect the moment of that first call. The string getters turn null into
 * an empty string, so payloads built from them never carry a null string field.
 */
package com.EvmeNex.Log.ConnectNetTask;

import android.content.Context;

import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Utils.EvmeNexUtils;

import java.util.HashMap;

public class ConnectNetMessage {
	private static final String TAG = "ConnectNetMessage";
	private String VersionName;
	private int VersionCode;
	private String Density;
	private String Imei;
	private String Imsi;
	private String FmValue;
	private String Language;
	private String MobileType;
	private String NetType;
	private String PhoneModel;
	private String Mac;
	private String AppName;
	private String PackageName;
	/**
	 * Never filled by getInstance, so getPayInfo returns null until setPayInfo is called.
	 */
	private HashMap<String, String> PayInfo;
	private String ClientType;
	private String Channel;
	
	/**
	 * Only the first call reads the device. Later calls ignore their context and return the cached
	 * object, so a changed network or SIM is not picked up.
	 */
	public static ConnectNetMessage getInstance(Context context) {
		if (mConnectNetMessage == null) {

			mConnectNetMessage = new ConnectNetMessage();

			mConnectNetMessage.setVersionName(PushRelaxUtils.getInstance(context)
					.getPhoneAppVersion());
			mConnectNetMessage.setVersionCode(PushRelaxUtils.getInstance(context)
					.getPhoneAppVersionCode());
			mConnectNetMessage.setPackageName(context.getPackageName());
			mConnectNetMessage.setDensity(PushRelaxUtils.getInstance(context)
					.getDensity());
			mConnectNetMessage.setImei(PushRelaxUtils.getInstance(context).getImeiNum());
			mConnectNetMessage.setImsi(PushRelaxUtils.getInstance(context).getImsiNum());
			mConnectNetMessage.setLanguage(PushRelaxUtils.getInstance(context)
					.getLanguage());
			mConnectNetMessage.setMobileType(PushRelaxUtils.getInstance(context)
					.getPhoneUseMobileType());
			mConnectNetMessage.setNetType(PushRelaxUtils.getInstance(context)
					.getPhoneUseNetWorkType());
			mConnectNetMessage.setPhoneModel(PushRelaxUtils.getInstance(context)
					.getPhoneModel());
			mConnectNetMessage.setMac(PushRelaxUtils.getInstance(context)
					.getLocalMacAddress());
			// The app name is looked up by resource name: EvmeNexUtils resolves the id of the
			// "app_name" string, and context.getString turns that id into text.
			mConnectNetMessage.setAppName(context.getString(EvmeNexUtils
					.getInstance(context)
					.getResources("app_name", "string")));
			mConnectNetMessage.setChannel(PushRelaxUtils.getInstance(context)
					.getConfigChannel());
		}

		return mConnectNetMessage;
	}

	/**
	 * Like the other String getters, this maps null to "". For example, an unset AppName yields ""
	 * rather than null in JSON.
	 */
	public String getAppName() {
		return AppName == null ? "" : AppName;
	}

	public String getChannel() {
		return Channel == null ? "" : Channel;
	}

	public String getClientType() {
		return ClientType == null ? "" : ClientType;
	}

	public String getDensity() {
		return Density == null ? "" : Density;
	}

	public String getFmValue() {
		return FmValue == null ? "" : FmValue;
	}

	public String getImei() {
		return Imei == null ? "" : Imei;
	}

	public String getImsi() {
		return Imsi == null ? "" : Imsi;
	}

	public String getLanguage() {
		return Language == null ? "" : Language;
	}

	public String getMac() {
		return Mac == null ? "" : Mac;
	}

	public String getMobileType() {
		return MobileType == null ? "" : MobileType;
	}

	public String getNetType() {
		return NetType == null ? "" : NetType;
	}

	public String getPackageName() {
		return PackageName == null ? "" : PackageName;
	}

	public HashMap<String, String> getPayInfo() {
		return PayInfo;
	}

	public String getPhoneModel() {
		return PhoneModel == null ? "" : PhoneModel;
	}

	/**
	 * Primitive field: it defaults to 0 when unset, and to 0 when PushRelaxUtils could not read
	 * the package info.
	 */
	public int getVersionCode() {
		return VersionCode;
	}

	public String getVersionName() {
		return VersionName == null ? "" : VersionName;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	public void setChannel(String mChannel) {
		this.Channel = mChannel;
	}

	public void setClientType(String clientType) {
		ClientType = clientType;
	}

	public void setDensity(String density) {
		Density = density;
	}

	public void setFmValue(String fmValue) {
		FmValue = fmValue;
	}

	public void setImei(String imei) {
		Imei = imei;
	}

	public void setImsi(String imsi) {
		Imsi = imsi;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public void setMac(String mac) {
		Mac = mac;
	}

	public void setMobileType(String mobileType) {
		MobileType = mobileType;
	}

	public void setNetType(String netType) {
		NetType = netType;
	}

	public void setPackageName(String packageName) {
		PackageName = packageName;
	}

	public void setPayInfo(HashMap<String, String> payInfo) {
		PayInfo = payInfo;
	}

	public void setPhoneModel(String phoneModel) {
		PhoneModel = phoneModel;
	}

	public void setVersionCode(int versionCode) {
		VersionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	/**
	 * Prints the raw fields, so unset values appear as "null" here even though the getters return
	 * "". Channel, PackageName and VersionCode are not included.
	 */
	@Override
	public String toString() {
		return "ConnectNetMessage [Version=" + VersionName + ", Density="
				+ Density + ", Imei=" + Imei + ", Imsi=" + Imsi + ", FmValue="
				+ FmValue + ", Language=" + Language + ", MobileType="
				+ MobileType + ", NetType=" + NetType + ", PhoneModel="
				+ PhoneModel + ", Mac=" + Mac + ", AppName=" + AppName
				+ ", PayInfo=" + PayInfo + ", ClientType=" + ClientType
				+ "]";
	}

	/**
	 * Static holder shared by every caller of getInstance. It stays set for the life of the
	 * process.
	 */
	private static ConnectNetMessage mConnectNetMessage = null;
}
