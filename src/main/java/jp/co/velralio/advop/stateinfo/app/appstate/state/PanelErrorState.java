/*
 * Holds one panel error as a plain object: the caller writes err_stat and err_message, and the
 * IAppState methods read them back. It is always permitted, has no package name, reports category
 * -1, and confirming does nothing.
 */
package jp.co.velralio.advop.stateinfo.app.appstate.state;

import android.content.Context;

import jp.co.velralio.advop.stateinfo.R;

public class PanelErrorState implements IAppState {

	private static final String TAG = "StateInfo:" + PanelErrorState.class.getSimpleName();

	public String err_message = "";
	/**
	 * As a Java int field this starts at 0, so a new instance already counts as ready until the
	 * caller sets -1.
	 */
	public int err_stat;

	@Override
	public boolean isReady() {
		return err_stat != -1;
	}
	@Override
	public String getMessage1(Context context) {
		return err_message;
	}
	@Override
	public String getMessage2(Context context) {
		return null;
	}
	@Override
	public int getStat() {
		return err_stat;
	}
	@Override
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.stateinfo_text_media_title);
	}
	@Override
	public boolean isFunctionPermitted(Context context) {
		return true;
	}
	@Override
	public boolean isApplicationPermitted(Context context) {
		return true;
	}

	@Override
	public String getPackageName() {
		return null;
	}

	@Override
	public int getAppCategory() {
		return -1;
	}

	@Override
	public void sendConfirm(Context context) {}

}
