/*
 * Holds the SDK's signed-in player; the openid is what GMHelper sends as super_user_id.
 */
package com.mellerel.common.bean;

/**
 * The player signed in through the SDK.
 */
public class UserInfor {

	private String openid;
	private String token;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
