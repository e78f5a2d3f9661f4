/*
 * Mutable holder for a user's profile fields and token, filled through setters. Username, mobile
 * and real name have setters but no getters, and toString shows only the id, username and image.
 */
package com.lannorix.fm.model;

/**
 * 
 * 用户信息
 */
public final class UserInfo {
	/**
	 * Stays 0 until setId is called.
	 */
	private int id;
	private String username;
	private String sex;
	private String qq;
	private String mobile;
	private String realName;
	private String image;
	private String account;
	private String nickname;
	private String token;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	@Override
	public String toString() {
		// Token, contact and name fields are left out of this text.
		return "id:"+id+",username"+username+",image:"+image;
	}
}
