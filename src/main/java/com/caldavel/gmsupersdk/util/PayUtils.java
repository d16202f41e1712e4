/*
 * Runs a gift purchase in two steps. First it posts the params to the GM server to get an order
 * number. It then builds a MellerelPay from that number, the goods and the cached role from
 * GMHelper.getInfo, and hands it to SuperHelper. The SDK's three outcomes are folded into the
 * caller's pay_success, pay_defeat and defeat forms of PayListen.
 */
package com.caldavel.gmsupersdk.util;

import android.app.Activity;

import com.caldavel.gmsupersdk.base.GMHelper;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.PayListen;
import com.mellerel.http.Http;
import com.mellerel.http.HttpManager;
import com.mellerel.presenter.SuperHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class PayUtils {

	/**
	 * Asks the GM server at url for an order with the params, then pays it through the SDK: paid
	 * goes to pay_success, unpaid or cancelled to pay_defeat, and a failed order request to defeat.
	 */
	public static void reqOrder(Activity activity, final Map<String, Object> params, String url, final String good_id,
			final String name, final int money, final PayListen listener) {
		HttpManager.getHttpManager().submit(new Http(url, params) {
			@Override
			protected void success(String result) {
				String order;
				try {
					// An answer without order_sn goes to defeat as the raw body, and no payment
					// starts.
					order = new JSONObject(result).getString("order_sn");
				} catch (JSONException e) {
					listener.defeat(result);
					return;
				}
				GMHelper.Infor info = GMHelper.getInfo();
				MellerelPay pay = new MellerelPay();
				pay.setCount(1);
				pay.setGame_order_sn(order);
				pay.setGood_id(good_id);
				pay.setGood_name(name);
				pay.setMoney(money);
				// Milliseconds since the epoch, as text.
				pay.setPay_time(String.valueOf(System.currentTimeMillis()));
				// The remark travels inside params; String.valueOf makes a missing one "null".
				pay.setRemark(String.valueOf(params.get("remark")));
				pay.setRole_id(info.getRole_id());
				pay.setRole_name(info.getRole_name());
				pay.setService_id(info.getServer_id());
				pay.setService_name(info.getServer_name());
				// Both fail and cancel map to pay_defeat.
				SuperHelper.geApi().pay(pay, new PayListen() {
					@Override
					public void paySuccess(String orderid) {
						listener.pay_success(orderid);
					}

					@Override
					public void payFail(String result) {
						listener.pay_defeat(result);
					}

					@Override
					public void payCancel(String result) {
						listener.pay_defeat(result);
					}
				});
			}

			@Override
			protected void defeat(String error) {
				listener.defeat(error);
			}
		});
	}
}
