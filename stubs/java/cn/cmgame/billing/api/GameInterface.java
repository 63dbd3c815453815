/*
 * Stand-in for the carrier's game billing SDK (GameInterface), which can't be had here.
 * Only the members that the payment layer calls. doBilling stands for the billing service:
 * it answers unpaid unless a test sets another result code.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";
	private static final int RESULT_UNPAID = 0;
	private static int billingResult = RESULT_UNPAID;
	private static String lastBillingIndex;

	public interface GameExitCallback {
		void onCancelExit();

		void onConfirmExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object result);
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp");
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames");
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void exit(Context context, final GameExitCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Exit the game?");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callback.onConfirmExit();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callback.onCancelExit();
			}
		});
		builder.create().show();
	}

	public static void doBilling(Context context, boolean isRepeated,
			boolean useSms, String billingIndex, String cpParam,
			IPayCallback callback) {
		lastBillingIndex = billingIndex;
		callback.onResult(billingResult, billingIndex, "billing result "
				+ billingResult);
	}

	/** For tests only: the result code that doBilling answers. */
	public static void setBillingResult(int resultCode) {
		billingResult = resultCode;
	}

	public static String getLastBillingIndex() {
		return lastBillingIndex;
	}
}
