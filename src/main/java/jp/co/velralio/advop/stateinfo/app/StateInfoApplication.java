/*
 * Application subclass that also holds process-wide static state. It keeps the package and class
 * names stored as the most recent and the previous app, a Smart SDK priority flag, and four
 * per-appType flags telling whether the last focused app was a Smart SDK app. It also holds an
 * external controller flag that accepts only its first setting and a ten-key display flag guarded
 * by its own lock. Every member is static, so callers use the class without an instance, and the
 * values last as long as the process.
 */
package jp.co.velralio.advop.stateinfo.app;

import android.app.Application;
import android.util.Log;

public class StateInfoApplication extends Application {

	static private final String TAG = "StateInfo:" + StateInfoApplication.class.getSimpleName();

	// パッケージ名、クラス名の情報(システムの最新起動アプリ)
	public static class LatestApplication {
		private static String packageName = null;
		private static String className = null;
		public static String getPackageName() {
			return packageName;
		}
		public static void setPackageName(String packageName) {
			LatestApplication.packageName = packageName;
		}
		public static String getClassName() {
			return className;
		}
		public static void setClassName(String className) {
			LatestApplication.className = className;
		}
	}

	// パッケージ名、クラス名の情報(システムの前回起動アプリ)
	public static class PreLatestApplication {
		private static String prePackageName = null;
		private static String preClassName = null;
		public static String getPrePackageName() {
			return prePackageName;
		}
		public static void setPrePackageName(String prePackageName) {
			PreLatestApplication.prePackageName = prePackageName;
		}
		public static String getPreClassName() {
			return preClassName;
		}
		public static void setPreClassName(String preClassName) {
			PreLatestApplication.preClassName = preClassName;
		}
	}

	// Smart SDKアプリを優先するか
	private static boolean isSmartAppsPrior = true;

	// appTypeごとの、最後にフォーカスされたアプリがSmart SDKアプリか
	private static boolean isSmartAppsLaunchedLatest[] = {true, true, true, true};

	// 外部コントローラ利用可否
	private static boolean isExtCtrlAvailable = false;
	// isExtCtrlAvailableの値を設定済みか(一度設定したら以降は更新しない)
	private static boolean hasSetExtCtrl = false;

	// 10キーイベントを表示フラグ用
	private static boolean displayTenKeyEventFlag = false;
    private static Object lockObject_displayTenKeyEventFlag = new Object();

    // 外部コントローラ利用可否を強制的にtrueにする
    public static void tmp() {
    	// Sets isExtCtrlAvailable directly without setting hasSetExtCtrl, so a later first call to
    	// setIsExtCtrlAvailable can still overwrite it.
    	Log.d(TAG,"tmp");
    	isExtCtrlAvailable = true;
    }

    // Smart SDKアプリ優先フラグを設定
	public static void setIsSmartAppsPrior(boolean value) {
		isSmartAppsPrior = value;
	}

	// Smart SDKアプリ優先フラグを取得
	public static boolean getIsSmartAppsPrior() {
		return isSmartAppsPrior;
	}

	// 最後のフォーカスのアプリが何かを設定 (true:Smart SDKアプリ)
	public static void setIsSmartAppsLaunchedLatest(boolean value, int appType) {
		// appType indexes a four-entry array, so only 0 to 3 are valid. Any other value throws
		// ArrayIndexOutOfBoundsException before the log line runs.
		isSmartAppsLaunchedLatest[appType] = value;

		Log.d(TAG, "isSmartAppsLaunchedLatest[" + appType + "] = " + isSmartAppsLaunchedLatest[appType]);
	}

	// 最後のフォーカスのアプリの状態を取得
	public static boolean[] getIsSmartAppsLaunchedLatest() {
		// Returns the stored array itself, so writes by a caller change the kept flags.
		return isSmartAppsLaunchedLatest;
	}

	// 外部コントローラ利用可否を設定（初回のみ反映）
	public static void setIsExtCtrlAvailable(boolean value){
		Log.d(TAG, "setIsExtCtrlAvailable : isExtCtrlAvailable = " + value + ", hasSetExtCtrl = " + hasSetExtCtrl);
		// Only the first call stores its value, while hasSetExtCtrl is set on every call. For
		// example, set(true) followed by set(false) leaves the flag true.
		if(!hasSetExtCtrl){
			isExtCtrlAvailable = value;
		}
		hasSetExtCtrl= true;
	}

	// 外部コントローラ利用可否を取得
	public static boolean getIsExtCtrlAvailable() {
		return isExtCtrlAvailable;
	}

	// 10キーを表示フラグを取得
    public static boolean isDisplayTenKeyEventFlag() {
        // Reads and writes of the ten-key flag take the same lock object, so a read never overlaps
        // a write.
        synchronized (lockObject_displayTenKeyEventFlag) {
            return displayTenKeyEventFlag;
        }
    }

    // 10キーを表示フラグを設定
	public static void setDisplayTenKeyEventFlag(boolean value) {
        synchronized (lockObject_displayTenKeyEventFlag) {
        	Log.d(TAG, "setDisplayTenKeyEventFlag:"+value);
            displayTenKeyEventFlag = value;
        }
	}
}
