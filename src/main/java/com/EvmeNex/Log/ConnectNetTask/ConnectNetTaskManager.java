/*
 * Process-wide factory that maps a type code to a concrete ConnectNetTask.
 */
package com.EvmeNex.Log.ConnectNetTask;

import android.app.Activity;

import com.EvmeNex.Pay.PayBean;

public class ConnectNetTaskManager {
	private static ConnectNetTaskManager instance = null;

	private ConnectNetTaskManager() {
	}

	public static ConnectNetTaskManager getInstance() {
		if (instance == null) {
			instance = new ConnectNetTaskManager();
		}
		return instance;
	}

	/**
	 * Only EXECUTE_PAY_CONFIG yields a ConnectNetTask_Config. Any other Type returns null, so
	 * callers must check before calling execute.
	 */
	public ConnectNetTask GetConnectNetTask(int Type, Activity mActivity,
			String Action, PayBean payBean, String PayResult) {
		ConnectNetTask mConnectNetTask = null;
		switch (Type) {
		case ConnectNetTask.EXECUTE_PAY_CONFIG:
			mConnectNetTask = new ConnectNetTask_Config(mActivity, Action,
					payBean, PayResult);
			break;
		default:
			break;
		}
		return mConnectNetTask;
	}
}
