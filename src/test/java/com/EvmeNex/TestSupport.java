package com.EvmeNex;

import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Log.ConnectNetTask.ConnectNetMessage;
import com.EvmeNex.Utils.EvmeNexUtils;

import android.os.AsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class TestSupport {
	/** Drops the singletons that keep the first Context they were given, as a new process would. */
	public static void resetSingletons() throws Exception {
		clear(PushRelaxUtils.class, "mPushRelaxUtils");
		clear(EvmeNexUtils.class, "mUtils");
		clear(ConnectNetMessage.class, "mConnectNetMessage");
	}

	/** Waits, within a time limit, for the AsyncTasks executed before this call. */
	public static void awaitAsyncTasks() throws Exception {
		FutureTask<Void> barrier = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(barrier);
		barrier.get(40, TimeUnit.SECONDS);
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
