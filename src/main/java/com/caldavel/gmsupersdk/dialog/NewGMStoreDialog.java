/*
 * Shows the limited-time gift store. On set_context it posts the player's ids to the gift list
 * address, turns the JSON array it gets back into XianshiBean objects by reflection, and hands
 * them to NewXianshiAdapter for the list. The adapter gets this dialog back, and setProp is how a
 * gift row asks the player to pick a prop for a slot. A failed or unreadable answer ends in a
 * short toast.
 */
package com.caldavel.gmsupersdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavel.gmsupersdk.adapter.NewXianshiAdapter;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.bean.SelectPropBean;
import com.caldavel.gmsupersdk.bean.XianshiBean;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.listener.XianshiPropListent;
import com.mellerel.b.BaseDialog;
import com.mellerel.http.Http;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GM resource store: the limited-time gifts that the GM server offers the player, and a close
 * control.
 */
public class NewGMStoreDialog extends BaseDialog {

	/**
	 * Kept for the toasts and the prop picker, which need the activity rather than the dialog.
	 */
	private final Activity activity;
	/**
	 * Named as the layout's view ids, which is how ViewBinder matches View fields to views.
	 */
	private ListView gm_list;
	private TextView gm_close;

	public NewGMStoreDialog(Activity activity) {
		super(activity, false);
		this.activity = activity;
	}

	@Override
	public String layout() {
		return "gm_dialog_new_store";
	}

	@Override
	public void set_context(Bundle savedInstanceState) {
		GMHelper.Infor info = GMHelper.getInfo();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("super_user_id", info.getSuper_user_id());
		params.put("game_id", info.getGame_id());
		// Infor calls it server_id; the request sends it under service_id.
		params.put("service_id", info.getServer_id());
		params.put("role_id", info.getRole_id());
		submit(new Http(Api.XIANSHI_LIST, params) {
			@Override
			protected void success(String result) {
				// Runs on the main thread, so the list can be set here; a JSON or reflection error
				// goes to defeat as its text.
				try {
					List<XianshiBean> list = read(new JSONArray(result), XianshiBean.class);
					gm_list.setAdapter(new NewXianshiAdapter(NewGMStoreDialog.this, activity, list));
				} catch (Exception e) {
					defeat(e.toString());
				}
			}

			@Override
			protected void defeat(String error) {
				Toast.makeText(activity, "礼包加载失败：" + error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Beans from the server's JSON objects, whose keys are the beans' field names. */
	private static <T> List<T> read(JSONArray array, Class<T> type) throws Exception {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(read(array.getJSONObject(i), type));
		}
		return list;
	}

	private static <T> T read(JSONObject json, Class<T> type) throws Exception {
		// Needs a no-argument constructor, which both beans have.
		T bean = type.getDeclaredConstructor().newInstance();
		for (Field field : type.getDeclaredFields()) {
			String name = field.getName();
			// A key the JSON lacks leaves the field at its default, such as the "0" of the select
			// fields.
			if (!json.has(name)) {
				continue;
			}
			field.setAccessible(true);
			if (field.getType() == int.class) {
				field.setInt(bean, json.getInt(name));
			} else if (field.getType() == List.class) {
				field.set(bean, read(json.getJSONArray(name), SelectPropBean.class));
			} else {
				field.set(bean, json.getString(name));
			}
		}
		return bean;
	}

	@Override
	public void onClick(View v) {
		if (v == gm_close) {
			dismiss();
		}
	}

	/** Offers the props by name; the one chosen goes to the listener. */
	public void setProp(final List<SelectPropBean> props, final XianshiPropListent listent) {
		// names runs parallel to props, so the picked index which maps back to the same bean.
		String[] names = new String[props.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = props.get(i).getName();
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listent.onPropBuy(props.get(which));
			}
		}).show();
	}

	@Override
	protected void start_animation() {
	}

	@Override
	protected void stop_animation() {
	}
}
