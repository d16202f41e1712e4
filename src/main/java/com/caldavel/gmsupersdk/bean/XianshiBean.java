/*
 * Holds one gift, filled by NewGMStoreDialog's reflective reader: each field takes the JSON value
 * under its own name, and both lists become SelectPropBean lists. The three select fields are not
 * among the server's keys, so they keep "0" until a slot is chosen.
 */
package com.caldavel.gmsupersdk.bean;

import java.util.List;

/** A limited-time gift, as the GM server gives it; the optional props chosen start as "0". */
public class XianshiBean {

	private String good_id;
	private String gift_name;
	private int gift_money;
	/**
	 * 0 or 1 in the test data; the test expects 1 to show the gift as claimed with a disabled buy
	 * button, and setIs_buy lets a paid gift turn so.
	 */
	private int is_buy;
	private String optional_num;
	private String is_all_fixed;
	private List<SelectPropBean> fixed_gift;
	private List<SelectPropBean> optional_gift;
	/**
	 * An unused third slot stays "0", as in the test's expected remark "g1|100|201|202|0".
	 */
	private String optional_select_mid_1 = "0";
	private String optional_select_mid_2 = "0";
	private String optional_select_mid_3 = "0";

	public String getGood_id() {
		return good_id;
	}

	public String getGift_name() {
		return gift_name;
	}

	public int getGift_money() {
		return gift_money;
	}

	public int getIs_buy() {
		return is_buy;
	}

	public void setIs_buy(int is_buy) {
		this.is_buy = is_buy;
	}

	public String getOptional_num() {
		return optional_num;
	}

	public String getIs_all_fixed() {
		return is_all_fixed;
	}

	public List<SelectPropBean> getFixed_gift() {
		return fixed_gift;
	}

	public List<SelectPropBean> getOptional_gift() {
		return optional_gift;
	}

	public String getOptional_select_mid_1() {
		return optional_select_mid_1;
	}

	public void setOptional_select_mid_1(String optional_select_mid_1) {
		this.optional_select_mid_1 = optional_select_mid_1;
	}

	public String getOptional_select_mid_2() {
		return optional_select_mid_2;
	}

	public void setOptional_select_mid_2(String optional_select_mid_2) {
		this.optional_select_mid_2 = optional_select_mid_2;
	}

	public String getOptional_select_mid_3() {
		return optional_select_mid_3;
	}

	public void setOptional_select_mid_3(String optional_select_mid_3) {
		this.optional_select_mid_3 = optional_select_mid_3;
	}
}
