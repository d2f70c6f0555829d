/*
 * Plain holder of an application's error details: package, activity, numeric codes and two
 * messages.
 */
package jp.co.velralio.advop.stateinfo.app.appstate;

public class AppInfo {
	public String err_apl_package;
	public String err_apl_activity;
	public int err_apl_type;
	public int err_func;
	public int err_type;
	public int err_stat;
	public String err_message;
	public String err_message2;
}
