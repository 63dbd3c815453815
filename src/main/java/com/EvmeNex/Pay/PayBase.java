/*
 * Base for billing backends: subclasses implement pay and report outcomes through PayResult, which
 * forwards to the static iPayListener with EvmeNexPay.CURRENTPAYBEAN as the item. Lifecycle hooks
 * are empty by default, and Exit shows a confirmation dialog that kills the process on confirm.
 */
package com.EvmeNex.Pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

public abstract class PayBase {
	private static final String TAG = "PayBase";
	/**
	 * Static, so the listener set by the latest pay call receives results for every instance;
	 * while null, results are dropped.
	 */
	public static IPayListener iPayListener = null;
	public Activity gContext;
	public int isMusicEnable;
	public final static String CANCEL_FLAG = "cancel";

	public PayBase(final Activity activity) {
		this.gContext = activity;
		// Music defaults to enabled (1), matching the int returned by isMusicEnabled.
		this.isMusicEnable = 1;
	}

	public abstract void pay(IPayListener _iPayListener);

	public void More() {
	}

	public int isMusicEnabled() {
		return isMusicEnable;
	}

	public void Exit() {
		dlgExit();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}

	/**
	 * Turns numeric codes into text, e.g. code 4 becomes "4".
	 */
	protected void PayResult(boolean isSuccess, int errorMSG) {
		PayResult(isSuccess, errorMSG + "");
	}

	protected void PayResult(boolean isSuccess, String errorMSG) {

		if (iPayListener != null) {
			// A null message becomes "" so the listener never receives null.
			if (errorMSG == null) {
				errorMSG = "";
			}
			if (isSuccess) {
				iPayListener.paySuccess(EvmeNexPay.CURRENTPAYBEAN);
			}

			else {
				iPayListener.payError(EvmeNexPay.CURRENTPAYBEAN, errorMSG);
			}
		}
	}
	
	public void dlgExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(gContext);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Kills the whole process immediately instead of finishing the activity,
						// so no later lifecycle callbacks run.
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.create().show();
	}
}
