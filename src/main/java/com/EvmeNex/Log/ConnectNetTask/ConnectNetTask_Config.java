/*
 * Asks a remote endpoint whether in-app payment is enabled for this game and channel, and sets
 * EvmeNexPay.PayCtrl when the reply says so.
 */
package com.EvmeNex.Log.ConnectNetTask;

import android.content.Context;
import android.util.Log;

import com.EvmeNex.Pay.EvmeNexPay;
import com.EvmeNex.Pay.PayBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ConnectNetTask_Config extends ConnectNetTask {
	private static final String TAG = "ConnectNetTask_Config";

	public ConnectNetTask_Config(Context mContext, String Action,
			PayBean payBean, String PayResult) {
		super(mContext, ConnectNetTask.EXECUTE_PAY_CONFIG, Action, payBean,
				PayResult);
	}

	/**
	 * Runs on the AsyncTask worker thread, so the blocking POST does not touch the UI thread. It
	 * returns the raw reply, or null if the request threw.
	 */
	@Override
	protected String doInBackground(String... params) {
		String idg;

		String result = null;
		String mDestUrl = "http://plugin.vendor.example/common_control/get_channel_iap_status.php";
		// The install payload (device snapshot plus Action) is sent as the "params" form field.
		String installParams = getInstallParams();

		String channel = mConnectNetMessage.getChannel();

		idg = "YOUR_GAME_ID";

		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("idg", idg));
		postParams.add(new BasicNameValuePair("idc", channel));
		postParams.add(new BasicNameValuePair("dev","PRD"));
		postParams.add(new BasicNameValuePair("params", installParams));
		// The hash is the MD5 of idg, channel, params and a fixed suffix concatenated in that
		// order. The server can only verify it if it concatenates in the same order.
		postParams.add(new BasicNameValuePair("hash", mPushRelaxUtils.md5(idg
				+ channel + installParams + "YOUR_HASH_SALT")));

		try {
			
			result = mPushRelaxUtils.sendMessageToServerByPostFun(mDestUrl, postParams);
			
			Log.e(TAG, "-----------:"+result);
			Log.e(TAG, "-----------IDG+IDC:"+idg+channel);
			// Reply is "<x>|<code>|..."; code 100 enables payment
			String[] mValues = result.split("\\|");
			// For the reply "ok|100|x", the split gives ["ok","100","x"], and the trimmed second
			// field "100" enables payment. An empty reply splits to [""], so index 1 throws and
			// lands in the catch. PayCtrl is only ever set true here, never reset.
			String server_ret = mValues[1].trim();
			if (server_ret.equals("100")) {
				EvmeNexPay.PayCtrl = true;
			}

		} catch (Exception e) {
			// Network failure or malformed reply leaves PayCtrl unchanged
		}
		return result;
	}
}
