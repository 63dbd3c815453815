/*
 * Base AsyncTask for reporting to a server. The constructor takes the shared ConnectNetMessage
 * snapshot and the PushRelaxUtils helper. getInstallParams and getPayParams turn them, plus the
 * Action, pay item and result passed in, into JSON strings for subclasses to post from
 * doInBackground. The base doInBackground returns null and the result and progress hooks do
 * nothing, so the network work lives in subclasses such as ConnectNetTask_Config, which
 * ConnectNetTaskManager creates by type code.
 */
package com.EvmeNex.Log.ConnectNetTask;

import android.content.Context;
import android.os.AsyncTask;

import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Pay.PayBean;

import org.json.JSONObject;

public class ConnectNetTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "ConnectNetTask";
    public Context mContext;

    /**
     * Type codes for ConnectNetTaskManager.GetConnectNetTask; in the shown code only
     * EXECUTE_PAY_CONFIG produces a task.
     */
    public static final int EXECUTE_INSTALL_FIRST = 1;
    public static final int EXECUTE_START_PAY = 2;
    public static final int EXECUTE_PAY_SUCCESS = 3;
    public static final int EXECUTE_PAY_FAIL = 4;
    public static final int EXECUTE_PAY_CANCEL = 5;
    public static final int EXECUTE_PAY_CONFIG = 6;

    private int executeNum = -1;

    /**
     * Copied verbatim into the ACTION field of both JSON payloads.
     */
    private String Action = "";

    private String PayResult = "";

    private PayBean payBean;
    protected PushRelaxUtils mPushRelaxUtils;

    /**
     * Per-instance caches. Each payload is built on first request and reused, so later changes to
     * the snapshot or fields are not reflected.
     */
    private JSONObject installJsonObject = null;
    private JSONObject payJsonObject = null;

    /**
     * Calling ConnectNetMessage.getInstance here means the first task ever constructed triggers
     * the device snapshot. payBean may be null when only getInstallParams will be used.
     */
    public ConnectNetTask(Context context, int executenum, String Action,
                          PayBean payBean, String PayResult) {
        this.mContext = context;
        this.executeNum = executenum;
        this.Action = Action;
        this.mConnectNetMessage = ConnectNetMessage
                .getInstance(this.mContext);
        this.mPushRelaxUtils = PushRelaxUtils.getInstance(context);

        this.payBean = payBean;
        this.PayResult = PayResult;
    }

    @Override
    protected String doInBackground(String... params) {

        return null;
    }

    /**
     * Builds the device fields plus ACTION into a JSON object. For example, a snapshot with empty
     * IMEI still yields "IMEI":"" because the getters never return null.
     */
    public String getInstallParams() {
        if (installJsonObject == null) {
            installJsonObject = new JSONObject();
            try {
                installJsonObject.put("IMEI",
                        mConnectNetMessage.getImei());
                installJsonObject.put("IMSI",
                        mConnectNetMessage.getImsi());
                installJsonObject.put("OP",
                        mConnectNetMessage.getMobileType());
                installJsonObject.put("NET",
                        mConnectNetMessage.getNetType());
                installJsonObject.put("RESOLUTION",
                        mConnectNetMessage.getDensity());
                installJsonObject.put("MODEL",
                        mConnectNetMessage.getPhoneModel());
                installJsonObject.put("ACTION", Action);

                installJsonObject.put("APPNAME",
                        mConnectNetMessage.getAppName());
                installJsonObject.put("VERSIONNAME",
                        mConnectNetMessage.getVersionName());
                installJsonObject.put("VERSIONCODE",
                        mConnectNetMessage.getVersionCode());
                installJsonObject.put("PACKAGENAME",
                        mConnectNetMessage.getPackageName());
                installJsonObject.put("CHANNEL",
                        mConnectNetMessage.getChannel());
            } catch (Exception e) {
                e.printStackTrace();
                // Dropping the half-built object makes the next call rebuild from scratch instead
                // of returning a partial cached payload.
                installJsonObject = null;
                return "";
            }

        }

        return installJsonObject.toString();
    }

    /**
     * Same device fields as the install payload, plus ITEMID, PRICE and PAYRESULT from the pay
     * bean and result string. If payBean is null, the call to getPayID throws inside the try. The
     * cache is then cleared and "" is returned.
     */
    public String getPayParams() {
        if (payJsonObject == null) {
            payJsonObject = new JSONObject();
            try {
                payJsonObject.put("IMEI",
                        mConnectNetMessage.getImei());
                payJsonObject.put("IMSI",
                        mConnectNetMessage.getImsi());
                payJsonObject.put("OP",
                        mConnectNetMessage.getMobileType());
                payJsonObject.put("NET",
                        mConnectNetMessage.getNetType());
                payJsonObject.put("RESOLUTION",
                        mConnectNetMessage.getDensity());
                payJsonObject.put("MODEL",
                        mConnectNetMessage.getPhoneModel());
                payJsonObject.put("APPNAME",
                        mConnectNetMessage.getAppName());
                payJsonObject.put("VERSIONNAME",
                        mConnectNetMessage.getVersionName());
                payJsonObject.put("VERSIONCODE",
                        mConnectNetMessage.getVersionCode());
                payJsonObject.put("PACKAGENAME",
                        mConnectNetMessage.getPackageName());
                payJsonObject.put("CHANNEL",
                        mConnectNetMessage.getChannel());

                payJsonObject.put("ITEMID", payBean.getPayID());
                payJsonObject.put("PRICE", payBean.getPayPrice());
                payJsonObject.put("PAYRESULT", PayResult);

                payJsonObject.put("ACTION", Action);
            } catch (Exception e) {
                e.printStackTrace();
                payJsonObject = null;

                return "";
            }

        }

        return payJsonObject.toString();

    }

    /**
     * Set in the constructor; subclasses read the channel and other fields from it.
     */
    public ConnectNetMessage mConnectNetMessage;

    @Override
    protected void onPostExecute(String result) {

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

}
