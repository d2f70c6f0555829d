package jp.co.velralio.advop.stateinfo.app.appstate.state;

import android.content.Context;

/**
 * Interface of Application State
 */
public interface IAppState {
	/**
	 * get the title of the application
	 * @return the title of the application
	 */
	public String getTitle(Context context);

	public String getPackageName();

	public int getAppCategory();

	public boolean isReady();
	public String getMessage1(Context context);
	public String getMessage2(Context context);

	public int getStat();

	public void sendConfirm(Context context);

	/**
	 * application permission and function permission check.
	 * @param context
	 * @return true : permitted application, false : non-permitted
	 */
	public boolean isFunctionPermitted(Context context);

	/**
	 * application permission check.
	 * @param context
	 * @return true : permitted application, false : non-permitted
	 */
	public boolean isApplicationPermitted(Context context);

}
