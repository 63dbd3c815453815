/*
 * Runs start-up work only in the app's main process: onCreate compares the current process name
 * with the package name and, on a match, calls cuUnit.go_2 with the application context and loads
 * two native libraries. Other processes of the app skip all of this.
 */
package com.EvmeNex.Pay;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cu.yj.cuUnit;

public class MyApplication extends Application {
    protected static final String TAG = "MyApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		String packageName = getAppPackageName();
		// If no running process matches, getCurProcessName returns "", which never equals a
		// package name; if getPackageName threw, packageName is null and equals returns false, so
		// nothing runs.
		if (getCurProcessName(this).equals(packageName)) {
			cuUnit.go_2(getApplicationContext());
			
			// Loaded after go_2; loadLibrary throws UnsatisfiedLinkError if a library is absent.
			System.loadLibrary("megjb");
			System.loadLibrary("cuyj");
		}

	}
	
    private String getAppPackageName() {
        String pkName = null;
        try {
            pkName = this.getPackageName();
            
        } catch (Exception e) {
        }
        return pkName;
    }
	
    /**
     * Matches this process's pid against the running-process list and returns its name, or "" when
     * none matches.
     */
    public  String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }
}
