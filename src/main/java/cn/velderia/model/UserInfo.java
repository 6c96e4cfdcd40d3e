/*
 * Carries a user's id, access token and profile fields such as names, email, mobile, sex and
 * avatar URL. The class exposes only getters, so nothing outside it can change these values
 * through its API.
 */
package cn.velderia.model;

public class UserInfo {

	private String userId;
	private String token;
	private String userName;
	private String email;
	private String mobile;
	private String realName;
	private String sex;
	private String headUrl;
	private String nickName;

	public String getRealName() {
		return realName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserId() {
		return userId;
	}

	public String getMobile() {
		return mobile;
	}

	public String getUserName() {
		return userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getSex() {
		return sex;
	}

	public String getEmail() {
		return email;
	}

	public String getToken() {
		return token;
	}

}
