/*
 * Stand-in for the outside cuUnit SDK, which can't be had here: each call is logged, nothing more.
 */
package cu.yj;

import android.content.Context;
import android.util.Log;

public class cuUnit {
	private static final String TAG = "cuUnit";

	public static void go_1(Context context) {
		Log.i(TAG, "go_1");
	}

	public static void go_2(Context context) {
		Log.i(TAG, "go_2");
	}
}
