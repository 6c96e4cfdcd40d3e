/*
 * Describes one client release by id, version number, name, state value, download URL and details
 * text, all strings exposed only through getters.
 */
package cn.velderia.model;

public class VersionInfo {

	private String clientVersionId;
	private String versionNo;
	private String versionName;
	private String clientState;
	private String clientUrl;
	private String versionDetails;

	public String getClientVersionId() {
		return clientVersionId;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getClientState() {
		return clientState;
	}

	public String getClientUrl() {
		return clientUrl;
	}

	public String getVersionDetails() {
		return versionDetails;
	}
}
