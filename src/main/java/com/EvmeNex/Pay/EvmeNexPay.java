/*
 * Holds a fixed catalogue of purchasable items and routes purchase and lifecycle calls to one
 * billing backend. The constructor resets PayCtrl, starts a config network task, fills the
 * catalogue and builds the backend through initPay, so the backend exists before any other method
 * runs. Pay looks an item up by ID and stores it in the static CURRENTPAYBEAN, which the backend
 * reads when reporting results. It then either reports success at once when PayConfig.isfree is
 * set or hands the listener to the backend, while the lifecycle methods only forward.
 */
package com.EvmeNex.Pay;

import android.app.Activity;
import android.content.Intent;

import com.EvmeNex.Log.ConnectNetTask.ConnectNetTask;
import com.EvmeNex.Log.ConnectNetTask.ConnectNetTaskManager;

import java.util.ArrayList;

public class EvmeNexPay {
	private static final String TAG = "EvmeNexPay";
	public static boolean PayCtrl=false;
	/**
	 * Static so the backend's callbacks can reach the item being bought; each Pay call overwrites
	 * it, so only one purchase is tracked at a time.
	 */
	public static PayBean CURRENTPAYBEAN;
	/**
	 * The PayConfig.PayType value the backend was built for; -1 until initPay runs, letting Pay
	 * detect when the backend must be rebuilt.
	 */
	private static int initPayType = -1;
	private Activity gContext;
	
	private PayBase payBase;

	public ArrayList<PayBean> payBeans;


	public EvmeNexPay(Activity activity) {
		this.gContext = activity;
		
		
		payBeans = new ArrayList<PayBean>();
		
		
		PayCtrl=false;
		// Runs before the catalogue is filled, with no item; whether any task actually executes
		// depends on what the manager returns.
		ConnectLog(ConnectNetTask.EXECUTE_PAY_CONFIG, "", null, "");

		// The first argument is the ID GetPayBeanByPayID matches; list order is search order, so
		// with duplicate IDs the earlier entry wins.
		payBeans.add(new PayBean("101", "一键满级", "1200", "010", "010",  "TOOL10", "AA", "00001", "", "")); 
		payBeans.add(new PayBean("102", "至宝套装抽奖", "1500", "005", "005",  "TOOL5", "AB", "00002", "", "")); 
		payBeans.add(new PayBean("103", "火力全开礼包", "1800", "006", "006",  "TOOL6", "AC", "00003", "", "")); 
		payBeans.add(new PayBean("104", "传奇车手礼包", "1200", "007", "007",  "TOOL7", "AD", "00004", "", "")); 
		payBeans.add(new PayBean("105", "天降金币礼包", "900", "008", "008",  "TOOL8", "AE", "00005", "", ""));
		payBeans.add(new PayBean("106", "0.1元大礼包", "10", "009", "009",  "TOOL9", "AF", "00006", "", "")); 
		payBeans.add(new PayBean("107", "VIP", "600", "011", "011",  "TOOL11", "AG", "00007", "", ""));

		payBeans.add(new PayBean("111", "黄金秘宝十连抽", "600", "012", "012",  "TOOL12", "AH", "00008", "", ""));
		payBeans.add(new PayBean("113", "奖励赛门票", "200", "013", "013",  "TOOL13", "AI", "00009", "", ""));
		payBeans.add(new PayBean("114", "复活", "200", "014", "014",  "TOOL14", "AJ", "000010", "", ""));
		payBeans.add(new PayBean("116", "解锁全部关卡", "400", "015", "015",  "TOOL15", "AK", "000011", "", ""));

		payBeans.add(new PayBean("121", "600钻石", "3000", "004", "004", "TOOL4", "AL", "000012", "", "")); 
		payBeans.add(new PayBean("122", "350钻石", "2000", "003", "003", "TOOL3", "AM", "000013", "", "")); 
		payBeans.add(new PayBean("123", "225钻石", "1500", "002", "002", "TOOL2", "AN", "000014", "", "")); 
		payBeans.add(new PayBean("124", "60钻石", "500", "001", "001", "TOOL1", "AO", "000015", "", "")); 
		
		// Building the backend here means the forwarding methods never see a null payBase once
		// construction finishes.
		initPay(PayConfig.PayType);

	}
	private ConnectNetTask mConnectNetTask;

	public void ConnectLog(int type, String value, PayBean curPayBean, String msg)
	{
		// Only the latest task is kept; an earlier one is replaced in the field, not cancelled.
		mConnectNetTask = ConnectNetTaskManager.getInstance().GetConnectNetTask(type, gContext, value, curPayBean,msg );
		if (mConnectNetTask != null)
		{
			mConnectNetTask.execute("");
		}
	}
	/**
	 * payType is ignored: a PaySDKYD is always built and PayConfig.PayType is forced to 0, so
	 * initPayType matches it until something else changes PayConfig.PayType.
	 */
	public void initPay(int payType)
	{
		payBase = new PaySDKYD(gContext);
		PayConfig.PayType=0;
		initPayType = PayConfig.PayType ;
	}

	public void More() {		
		payBase.More();
	}

	public int isMusicEnabled() {		
		return payBase.isMusicEnabled();
	}

	public void Exit() {		
		payBase.Exit();
	}

	public void onPause() {		
		payBase.onPause();
	}


	public void onResume() {
		payBase.onResume();
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		payBase.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		payBase.onDestroy();
	
	}

	/**
	 * Linear scan in insertion order; returns null when the list is empty or no bean's ID equals
	 * _payID.
	 */
	public PayBean GetPayBeanByPayID(String _payID) {
		if (payBeans == null || payBeans.size() == 0) {
			return null;
		}

		for (int i = 0; i < payBeans.size(); i++) {
			PayBean _bean = payBeans.get(i);
			if (_bean != null && _bean.getPayID() .equals(_payID)) {
				return _bean;
			}
		}

		return null;
	}
	
	/**
	 * Same scan as GetPayBeanByPayID, comparing getPayIDForReserved2 instead.
	 */
	public PayBean GetPayBeanByReserved2(String _reserved2) {
		if (payBeans == null || payBeans.size() == 0) {
			return null;
		}

		for (int i = 0; i < payBeans.size(); i++) {
			PayBean _bean = payBeans.get(i);
			if (_bean != null && _bean.getPayIDForReserved2() .equals(_reserved2)) {
				return _bean;
			}
		}

		return null;
	}

	public void Pay(String payID, IPayListener iPayListener) {
		CURRENTPAYBEAN=GetPayBeanByPayID(payID);
		// For an unknown ID the error carries a null bean and an empty message, and CURRENTPAYBEAN
		// stays null.
		if(CURRENTPAYBEAN==null){
			 iPayListener.payError(null, "");
		}
		else{
			// Rebuilds when the backend is missing or PayConfig.PayType changed since the last
			// initPay; because initPay resets PayType to 0, any other value set elsewhere forces a
			// rebuild here.
			if(payBase==null||initPayType!=PayConfig.PayType){
				initPay(PayConfig.PayType);
			}
			// With isfree set, success is reported synchronously and the backend is never called.
			if(PayConfig.isfree){
				iPayListener.paySuccess(CURRENTPAYBEAN);
			}else{
				payBase.pay(iPayListener);
			}
		}
	}


	public void ShowBaiduPause()
	{

	}
}
