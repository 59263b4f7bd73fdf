/*
 * Holds one parsed reply from the update server, filled field by field by UpdateCheckTask. Only
 * state 1 fills the app fields, which otherwise stay null or 0; file_size is shown in megabytes.
 */
package com.obnolia.hbls.update;

public class AppUpdateInfo {
	int state;
	String msg;
	String app_name;
	String package_name;
	int version_code;
	String version_name;
	String download_url;
	double file_size;
	String update_info;

	@Override
	public String toString() {
		return "AppUpdateInfo [state=" + state
				+ ", msg=" + msg
				+ ", app_name=" + app_name
				+ ", package_name=" +package_name
				+ ", version_code=" + version_code
				+ ", version_name=" + version_name
				+ ", download_url=" + download_url
				+ ", file_size=" + file_size
				+ ", update_info=" + update_info + "]";
	}
}
