/*
 * Shows a list of gift packs in a store dialog and lets the user buy them. Each row shows one
 * fixed gift and up to three optional gift slots. In a row with is_all_fixed "2", the first
 * optional gifts are filled in and locked. Otherwise the user taps a slot and picks a gift through
 * NewGMStoreDialog.setProp. The choices are kept on the XianshiBean as optional_select_mid_1..3,
 * where "0" means an empty slot, and as select flags on each SelectPropBean. The buy button checks
 * that the slots are filled, builds a signed order through getOrderId and PayUtils.reqOrder, and
 * on success marks the pack bought and refreshes the list.
 */
package com.caldavel.gmsupersdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavel.glide.Glide;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.bean.SelectPropBean;
import com.caldavel.gmsupersdk.bean.XianshiBean;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.dialog.NewGMStoreDialog;
import com.caldavel.gmsupersdk.listener.XianshiPropListent;
import com.caldavel.gmsupersdk.util.FastClickUtil;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.PayUtils;
import com.mellerel.common.listen.PayListen;
import com.mellerel.superutil.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row adapter over the shared list of XianshiBean. The adapter changes selection state on those
 * beans directly, so later getView calls and getOrderId see the user's picks.
 */
public class NewXianshiAdapter extends BaseAdapter {
	public Context context;
	public Activity activity;
	public List<XianshiBean> list;
	public NewGMStoreDialog dialog;
	boolean isf=false;
	private String sdk_remark;
	/**
	 * The context must be an Activity, because it is cast here and a different Context throws
	 * ClassCastException. The dialog supplies the gift picker that the slot click handlers open.
	 */
	public NewXianshiAdapter(NewGMStoreDialog dialog,Context context,List<XianshiBean> list){
		this.list=list;
		this.context=context;
		this.activity=(Activity)context;
		this.dialog=dialog;
	}
	@Override
	public int getCount() {
		// One row per pack. The list must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds or recycles a row, then resets every slot widget before filling it, because a
	 * recycled holder still carries the previous row's images, texts, visibility and enabled
	 * state.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declared final because the click listeners created below capture it and write the picked
		// gift back into this row's views.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_item_xianshi"), null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "titleTv"));
			holder.subTitleTv = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "subTitleTv"));
			holder.addTv = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "addTv"));
			holder.propName = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propName"));
			holder.rechargeBtn = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "rechargeBtn"));
			//固定道具
			holder.fixedPropNum = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "fixedPropNum"));
			//可选道具
			holder.propNum_1= (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propNum_1"));
			holder.propNum_2= (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propNum_2"));
			holder.propNum_3= (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propNum_3"));
			holder.propName_1= (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propName_1"));
			holder.propName_2= (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propName_2"));
			holder.propName_3= (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propName_3"));
			holder.fixedImg = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "fixedImg"));
			holder.getPropImg_1 = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "getPropImg_1"));
			holder.getPropImg_2 = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "getPropImg_2"));
			holder.getPropImg_3 = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "getPropImg_3"));

			holder.propLayout1 = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "propLayout1"));
			holder.propLayout2 = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "propLayout2"));
			holder.propLayout3 = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "propLayout3"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row is expected to have at least one fixed gift, and only the first is shown. An
		// empty fixed_gift list throws IndexOutOfBoundsException here.
		holder.titleTv.setText(list.get(position).getGift_name());
		SelectPropBean fixedObj = list.get(position).getFixed_gift().get(0);
		Glide.with(context).load(fixedObj.getIcon())
				.thumbnail( 0.5f)
				.into(holder.fixedImg);
		holder.fixedPropNum.setText(fixedObj.getAmount());
		holder.propName.setVisibility(View.VISIBLE);
		holder.propName.setText(fixedObj.getName());
		// Rebuilds each optional gift's select flag from the three stored slot ids, so the flag is
		// true exactly when the gift sits in some slot. The pickers rely on this flag to offer
		// only gifts that are not already taken.
		for (int i=0;i<list.get(position).getOptional_gift().size();i++){
			SelectPropBean object=list.get(position).getOptional_gift().get(i);
			object.setSelect(object.getId().equals(list.get(position).getOptional_select_mid_1())||object.getId().equals(list.get(position).getOptional_select_mid_2())||object.getId().equals(list.get(position).getOptional_select_mid_3()));
		}
		// is_buy 0 leaves the button active. Any other value shows the claimed text and disables
		// the button, so its click listener cannot run.
		if (list.get(position).getIs_buy()==0){
			//未领取
			holder.rechargeBtn.setText(activity.getString(MResource.getIdByName(activity, "string", "str_quzhifu")));
			holder.rechargeBtn.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_main"));
			holder.rechargeBtn.setEnabled(true);
		}else{
			//已领取
			holder.rechargeBtn.setText(activity.getString(MResource.getIdByName(activity, "string", "str_yilingqu")));
			holder.rechargeBtn.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_main_no"));
			holder.rechargeBtn.setEnabled(false);
		}
		//把图显示隐藏
		holder.getPropImg_1.setVisibility(View.GONE);
		holder.getPropImg_1.setEnabled(true);
		holder.getPropImg_2.setEnabled(true);
		holder.getPropImg_3.setEnabled(true);
		holder.propLayout1.setVisibility(View.GONE);
		holder.getPropImg_2.setVisibility(View.GONE);
		holder.propLayout2.setVisibility(View.GONE);
		holder.getPropImg_3.setVisibility(View.GONE);
		holder.propLayout3.setVisibility(View.GONE);
		//先默认
		Glide.with(activity).load(MResource.getIdByName(context, "drawable", "gm_ic_prop"))
				.thumbnail( 0.5f)
				.into(holder.getPropImg_1);
		Glide.with(activity).load(MResource.getIdByName(context, "drawable", "gm_ic_prop"))
				.thumbnail( 0.5f)
				.into(holder.getPropImg_2);
		Glide.with(activity).load(MResource.getIdByName(context, "drawable", "gm_ic_prop"))
				.thumbnail( 0.5f)
				.into(holder.getPropImg_3);
		holder.propName_1.setText("");
		holder.propName_1.setVisibility(View.GONE);
		holder.propNum_1.setText("");
		holder.propName_2.setText("");
		holder.propName_2.setVisibility(View.GONE);
		holder.propNum_2.setText("");
		holder.propName_3.setText("");
		holder.propName_3.setVisibility(View.GONE);
		holder.propNum_3.setText("");
		// optional_num is a string count of the slots to reveal, for example "2" shows slots 1 and
		// 2. "0" or any unlisted value leaves every slot hidden.
		switch (list.get(position).getOptional_num()) {
			case "0":
				break;
			case "1":
				holder.getPropImg_1.setVisibility(View.VISIBLE);
				holder.propLayout1.setVisibility(View.VISIBLE);
				break;
			case "2":
				holder.getPropImg_1.setVisibility(View.VISIBLE);
				holder.propLayout1.setVisibility(View.VISIBLE);
				holder.getPropImg_2.setVisibility(View.VISIBLE);
				holder.propLayout2.setVisibility(View.VISIBLE);
				break;
			case "3":
				holder.getPropImg_1.setVisibility(View.VISIBLE);
				holder.propLayout1.setVisibility(View.VISIBLE);
				holder.getPropImg_2.setVisibility(View.VISIBLE);
				holder.propLayout2.setVisibility(View.VISIBLE);
				holder.getPropImg_3.setVisibility(View.VISIBLE);
				holder.propLayout3.setVisibility(View.VISIBLE);
				break;
		}
		// In fixed mode the first up to three optional gifts are placed in order, written back as
		// the slot ids, and their images are disabled so no picker opens. With two gifts, slots 1
		// and 2 are filled and slot 3 keeps the placeholder and its stored id.
		if (list.get(position).getIs_all_fixed().equals("2")){
			//多选道具固定显示
			holder.subTitleTv.setVisibility(View.GONE);
			holder.addTv.setVisibility(View.GONE);
			List<SelectPropBean> array=list.get(position).getOptional_gift();
			//第一个道具
			if (array.size()>0){
				SelectPropBean object=array.get(0);
				Glide.with(context).load(object.getIcon())
						.thumbnail( 0.5f)
						.into(holder.getPropImg_1);
				holder.getPropImg_1.setEnabled(false);
				holder.propNum_1.setText(object.getAmount());
				holder.propName_1.setVisibility(View.VISIBLE);
				holder.propName_1.setText(object.getName());
				list.get(position).setOptional_select_mid_1(object.getId());
			}
			//第二个道具
			if (array.size()>1){
				SelectPropBean object=array.get(1);
				Glide.with(context).load(object.getIcon())
						.thumbnail( 0.5f)
						.into(holder.getPropImg_2);

				holder.getPropImg_2.setEnabled(false);
				holder.propNum_2.setText(object.getAmount());
				holder.propName_2.setVisibility(View.VISIBLE);
				holder.propName_2.setText(object.getName());
				list.get(position).setOptional_select_mid_2(object.getId());
			}
			//第三个道具
			if (array.size()>2){
				SelectPropBean object=array.get(2);
				Glide.with(context).load(object.getIcon())
						.thumbnail( 0.5f)
						.into(holder.getPropImg_3);
				holder.getPropImg_3.setEnabled(false);
				holder.propName_3.setVisibility(View.VISIBLE);
				holder.propName_3.setText(object.getName());
				holder.propNum_3.setText(object.getAmount());
				list.get(position).setOptional_select_mid_3(object.getId());
			}

		}else{
			// In selectable mode each slot shows whichever optional gift has the matching stored
			// id. A slot still holding "0" matches no gift id and keeps the placeholder.
			holder.subTitleTv.setVisibility(View.VISIBLE);
			holder.addTv.setVisibility(View.VISIBLE);
			//显示已选的道具
			for (SelectPropBean object : list.get(position).getOptional_gift()){
				if (object.getId().equals(list.get(position).getOptional_select_mid_1())) showProp(object,holder.getPropImg_1,holder.propNum_1,holder.propName_1);
				if (object.getId().equals(list.get(position).getOptional_select_mid_2())) showProp(object,holder.getPropImg_2,holder.propNum_2,holder.propName_2);
				if (object.getId().equals(list.get(position).getOptional_select_mid_3())) showProp(object,holder.getPropImg_3,holder.propNum_3,holder.propName_3);
			}
		}

		// The listeners are set again on every bind because the holder is reused. A listener left
		// from an earlier bind would write into a different row's position.
		holder.getPropImg_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择道具
				List<SelectPropBean> optional_gift_array = list.get(position).getOptional_gift();
				List<SelectPropBean> arrayNew = new ArrayList<>();
				for (int i = 0; i < optional_gift_array.size(); i++) {
					SelectPropBean object = optional_gift_array.get(i);
					if (!object.isSelect()) {
						arrayNew.add(object);
					}
				}
		dialog.setProp(arrayNew, new XianshiPropListent() {
					@Override
					public void onPropBuy(SelectPropBean bean) {
						// Updates the slot views at once, then records the choice. setSelectProp
						// must run with the slot's old id still stored so it can free that gift.
						showProp(bean,holder.getPropImg_1,holder.propNum_1,holder.propName_1);
						//修改这个商品可选道具
						setSelectProp(position,bean.getId(),1);
					}
				});
			}
		});
		holder.getPropImg_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择道具
				List<SelectPropBean> optional_gift_array = list.get(position).getOptional_gift();
				List<SelectPropBean> arrayNew = new ArrayList<>();
				for (int i = 0; i < optional_gift_array.size(); i++) {
					SelectPropBean object = optional_gift_array.get(i);
					if (!object.isSelect()) {
						arrayNew.add(object);
					}
				}
				dialog.setProp(arrayNew, new XianshiPropListent() {
					@Override
					public void onPropBuy(SelectPropBean bean) {
						showProp(bean,holder.getPropImg_2,holder.propNum_2,holder.propName_2);
						setSelectProp(position,bean.getId(),2);
					}
				});
			}
		});
		holder.getPropImg_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择道具
				List<SelectPropBean> optional_gift_array = list.get(position).getOptional_gift();
				List<SelectPropBean> arrayNew = new ArrayList<>();
				for (int i = 0; i < optional_gift_array.size(); i++) {
					SelectPropBean object = optional_gift_array.get(i);
					if (!object.isSelect()) {
						arrayNew.add(object);
					}
				}
				dialog.setProp(arrayNew, new XianshiPropListent() {
					@Override
					public void onPropBuy(SelectPropBean bean) {
						showProp(bean,holder.getPropImg_3,holder.propNum_3,holder.propName_3);
						setSelectProp(position,bean.getId(),3);
					}
				});
			}
		});
		//立即购买
		holder.rechargeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止两次点击
				if (FastClickUtil.isClick()){
					Log.e("zc","点击过快");
					return;
				}
				holder.rechargeBtn.setEnabled(true);
				//判断是否需要先选择道具
				boolean isAllClick=true;
				switch (list.get(position).getOptional_num()){
					case "0":
						isAllClick=false;
						break;
					case "1":
						isAllClick=true;
						break;
					case "2":
						isAllClick=true;
						break;
					case "3":
						isAllClick=true;
						break;
				}
				// Checks only as many slots as optional_num requires, in order, and stops at the
				// first slot still holding "0" with a toast naming it. For example, with "2",
				// mid_1 "7" and mid_2 "0", the str_qxzzx2 toast is shown and no order is made.
				if (isAllClick&&list.get(position).getOptional_num().equals("1")){
					//第1个选择
					if (list.get(position).getOptional_select_mid_1().equals("0")){
						Toast.makeText(context, MResource.getIdByName(context, "string", "str_qxzzx1"), Toast.LENGTH_SHORT).show();
						holder.rechargeBtn.setEnabled(true);
						return;
					}
				}else{
					if (isAllClick&&list.get(position).getOptional_num().equals("2")){
						//第1个选择
						if (list.get(position).getOptional_select_mid_1().equals("0")){
							Toast.makeText(context, MResource.getIdByName(context, "string", "str_qxzzx1"), Toast.LENGTH_SHORT).show();
							holder.rechargeBtn.setEnabled(true);
							return;
						}
						//第2个选择
						if (list.get(position).getOptional_select_mid_2().equals("0")){
							Toast.makeText(context, MResource.getIdByName(context, "string", "str_qxzzx2"), Toast.LENGTH_SHORT).show();
							holder.rechargeBtn.setEnabled(true);
							return;
						}
					}else{
						//三个都要选择
						if (isAllClick){
							//第1个选择
							if (list.get(position).getOptional_select_mid_1().equals("0")){
								Toast.makeText(context, MResource.getIdByName(context, "string", "str_qxzzx1"), Toast.LENGTH_SHORT).show();
								holder.rechargeBtn.setEnabled(true);
								return;
							}
							//第2个选择
							if (list.get(position).getOptional_select_mid_2().equals("0")){
								Toast.makeText(context, MResource.getIdByName(context, "string", "str_qxzzx2"), Toast.LENGTH_SHORT).show();
								holder.rechargeBtn.setEnabled(true);
								return;
							}
							//第3个选择
							if (list.get(position).getOptional_select_mid_3().equals("0")){
								Toast.makeText(context, MResource.getIdByName(context, "string", "str_qxzzx3"), Toast.LENGTH_SHORT).show();
								holder.rechargeBtn.setEnabled(true);
								return;
							}
						}
					}

				}
				// Reached only when every required slot holds a non-"0" id. The button is passed
				// along so a successful payment can disable it.
				getOrderId(position,holder.rechargeBtn);
			}
		});


		return convertView;
	}

	//在这个位置显示选择的道具
	private void showProp(SelectPropBean bean,ImageView img,TextView num,TextView name){
		Glide.with(context).load(bean.icon)
				.thumbnail( 0.5f)
				.into(img);
		num.setText(bean.getAmount());
		name.setVisibility(View.VISIBLE);
		name.setText(bean.getName());
	}

	//设置选择的道具的type 1:可选第一个,2:可选第2个,3:可选第3个
	public void setSelectProp(int position,String id,int key){
		List<SelectPropBean> optional_gift_array=list.get(position).getOptional_gift();
		for (int i=0;i<optional_gift_array.size();i++){
			SelectPropBean object=optional_gift_array.get(i);
			// The picker offers only unselected gifts, so the new id and the old id are normally
			// different gifts. If they were the same, the later clear would win and leave the flag
			// false.
			boolean flag=object.getId().equals(id);
			boolean flag2=false;
			switch (key){
				case 1:
					//第一个可选道具
					flag2=object.getId().equals(list.get(position).getOptional_select_mid_1());
					break;
				case 2:
					//第二个可选道具
					flag2=object.getId().equals(list.get(position).getOptional_select_mid_2());
					break;
				case 3:
					//第三个可选道具
					flag2=object.getId().equals(list.get(position).getOptional_select_mid_3());
					break;
			}
			// Marking the new gift first and clearing the old one second is safe in that order,
			// because the two checks test different gifts.
			if (flag){
				//选择了哪一个
				object.setSelect(true);
			}
			if (flag2){
				//把旧的数据改成未选择
				object.setSelect(false);
			}
		}
		// The stored id is overwritten only after the loop, because the loop needs the previous
		// value to find the gift to free. Any key outside 1 to 3 changes no slot id.
		switch (key){
			case 1:
				//第一个可选道具
				list.get(position).setOptional_select_mid_1(id);
				break;
			case 2:
				//第二个可选道具
				list.get(position).setOptional_select_mid_2(id);
				break;
			case 3:
				//第三个可选道具
				list.get(position).setOptional_select_mid_3(id);
				break;
		}
	}



	//创建订单
	public void getOrderId(final int postion,final TextView textView) {
		GMHelper.infor=null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("super_user_id", GMHelper.getInfo().getSuper_user_id());
		params.put("game_id", GMHelper.getInfo().getGame_id());
		params.put("service_id", GMHelper.getInfo().getServer_id());
		params.put("service_name", GMHelper.getInfo().getServer_name());
		params.put("role_id", GMHelper.getInfo().getRole_id());
		params.put("role_name", GMHelper.getInfo().getRole_name());
		params.put("good_id", list.get(postion).getGood_id().toString());
		// remark joins good_id, the fixed gift's mid and the part of each slot id before any "&".
		// For example, good_id 12, fixed mid 5 and slots "7&x", "8", "0" give "12|5|7|8|0". An
		// empty slot is sent as "0".
		String remark = list.get(postion).getGood_id() + "|" + list.get(postion).getFixed_gift().get(0).getMid() + "|" +
				list.get(postion).getOptional_select_mid_1().split("&")[0]+"|"+list.get(postion).getOptional_select_mid_2().split("&")[0]+"|"+list.get(postion).getOptional_select_mid_3().split("&")[0];
		Log.i("zc","remark="+remark);
		params.put("remark", remark);
		// The current time in milliseconds is sent as random and also goes into the signed string.
		// Two requests therefore get different signatures even when every other field matches.
		String random = System.currentTimeMillis() + "";
		params.put("random", random);
		//创建sign
		params.put("sign", MD5.String2MD5Method1(GMHelper.getInfo().getSuper_user_id() + GMHelper.getInfo().getGame_id() + GMHelper.getInfo().getServer_id() +
				GMHelper.getInfo().getRole_id() + list.get(postion).getGood_id() + remark+random + "YOUR_SIGN_KEY"));
		PayUtils.reqOrder(activity, params, Api.XIANSHI_ORDER, list.get(postion).getGood_id(), list.get(postion).getGift_name(), list.get(postion).getGift_money(), new PayListen() {
			@Override
			public void pay_success(String string) {
				Log.e("zc","支付上报成功"+string);
				textView.setText( MResource.getIdByName(activity, "string", "str_yilingqu"));
				textView.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_main_no"));
				textView.setEnabled(false);
				list.get(postion).setIs_buy(1);
				notifyDataSetChanged();
			}

			@Override
			public void pay_defeat(String string) {
				FastClickUtil.clearLastTime();
				Log.e("zc","支付上报失败"+string);
			}

			@Override
			public void defeat(String string) {
				FastClickUtil.clearLastTime();
				Log.e("zc","支付上报失败"+string);
			}
		});
	}

	/**
	 * Caches one row's views on its tag, so getView looks each view up by name only when it
	 * inflates a new row.
	 */
	public static final class ViewHolder {
		public TextView titleTv;
		public TextView subTitleTv;
		public TextView addTv;

		public ImageView getPropImg_1;
		public ImageView getPropImg_2;
		public ImageView getPropImg_3;

		public RelativeLayout propLayout1;
		public RelativeLayout propLayout2;
		public RelativeLayout propLayout3;

		public TextView propName;
		public TextView rechargeBtn;
		public ImageView fixedImg;
		//固定道具
		public TextView fixedPropNum;
		//可选道具
		public TextView propNum_1;
		public TextView propNum_2;
		public TextView propNum_3;

		public TextView propName_1;
		public TextView propName_2;
		public TextView propName_3;
	}
}
