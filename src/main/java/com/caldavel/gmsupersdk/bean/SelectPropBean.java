/*
 * Holds one prop of a gift, filled by NewGMStoreDialog's reflective reader under the server's JSON
 * key names. Fields the JSON lacks keep their defaults, so select starts false.
 */
package com.caldavel.gmsupersdk.bean;

/** A prop of a limited-time gift, as the GM server gives it. */
public class SelectPropBean {

	/** The prop's place in the gift: its mid, then "&" and what tells it apart. */
	private String id;
	private String mid;
	private String name;
	public String icon;
	/**
	 * Display text such as "x50", kept as the server sends it.
	 */
	private String amount;
	private boolean select;

	public String getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getAmount() {
		return amount;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
