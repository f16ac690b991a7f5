/*
 * Mutable holder for the current passenger's profile: id, phone, nickname, credit, avatar URL and
 * saved home and company places. Several fields are write-only here, and getDisplayName falls back
 * from the nickname to the phone number.
 */
package com.dalrolix.furong.taxi.taxing.helper;

import android.text.TextUtils;

import com.dalrolix.furong.common.model.PoiInfoVo;

/**
 * 当前乘客信息
 */
public class PassengerHelper {
	private String id;
	private String telephone;
	private String nickname;
	private double credit;
	private String profileUrl;
	private PoiInfoVo home;
	private PoiInfoVo company;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Alias of setNickname, so either spelling writes the same field.
	 */
	public void setNickName(String nickName) {
		setNickname(nickName);
	}

	/**
	 * 昵称为空时显示手机号
	 */
	public String getDisplayName() {
		// TextUtils.isEmpty treats null and zero-length alike, so either falls back to the phone
		// number, which may itself be null if it was never set.
		if (!TextUtils.isEmpty(nickname)) {
			return nickname;
		}
		return telephone;
	}

	public void setCredit(double credit) {
		this.credit = credit;
	}

	public String getProfileUrl() {
		return profileUrl;
	}

	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}

	public void setHome(PoiInfoVo home) {
		this.home = home;
	}

	public void setCompany(PoiInfoVo company) {
		this.company = company;
	}
}
