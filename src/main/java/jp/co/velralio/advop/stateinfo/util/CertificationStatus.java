/*
 * Singleton that caches the latest authentication state and authentication setting bundles and
 * answers permission questions from them. sendRequestCerState and sendRequestCerSetting broadcast
 * queries. notifyUpdateCerState and notifyUpdateCerSetting store the incoming bundles and, once
 * both exist, post notifyUpdateCerInfo to every registered ICerEventListener through mHandler.
 * Most checks read the "limit_func_sys" bit field from both bundles: a bit set in the setting
 * marks that restriction as enabled, and a bit cleared in the state is read as the user holding
 * that authority. A separate one-shot flow keeps an OneShotState built from its own reply bundle.
 */
package jp.co.velralio.advop.stateinfo.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All callers share the single eager instance, so every caller in the process sees the same
 * bundles, listeners, disable list and one-shot state.
 */
public class CertificationStatus {

    private static final String TAG = "StateInfo:" + CertificationStatus.class.getSimpleName();

    /** シングルトンインスタンス */
    private static CertificationStatus mInstance = new CertificationStatus();

    /** 最新の認証状態 */
    private volatile Bundle mCerStateBundle = null;
    /**
     * Both bundles are volatile because the notify methods write them and any thread may read
     * them, including the polling loop in waitCerStatusReady. Each stays null until its first
     * update, and most checks return their default while either is null.
     */
    private volatile Bundle mCerSettingBundle = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that runs class initialisation,
     * which happens on the first use of CertificationStatus because mInstance is created eagerly.
     * That thread needs a Looper, and every listener callback posted here runs on it.
     */
    private Handler mHandler = new Handler();

    /*
     * LimitFunctionBitConstants
     */
    /** 1. Machine administrator setting ===================================== */
    /** 認証・集計・課金設定 */
    public static final int LIMIT_ADMIN_M = 0x1 << 0;
    /** ユーザー設定 */
    public static final int LIMIT_ADMIN_U = 0x1 << 1;
    /** ドキュメント設定 */
    public static final int LIMIT_ADMIN_D = 0x1 << 2;
    /** ネットワーク設定・セキュリティ設定 */
    public static final int LIMIT_ADMIN_N = 0x1 << 3;
    /** 操作権あり(認証・集計・課金は対象外) */
    public static final int LIMIT_SUPER = 0x1 << 5;
    /** コンソールパネルのサービス Ver.1 */
    public static final int LIMIT_SERVICE = 0x1 << 6;
    /** コンソールパネルのサービス Ver.2 */
    public static final int LIMIT_C_SERVICE = 0x1 << 7;
    /** コンソールパネルのデザイナー */
    public static final int LIMIT_C_DESIGNER = 0x1 << 8;


    /** 2. User authentication and User Restriction settings ================= */
    /** 認証 */
    public static final int LIMIT_AUTH_U = 0x1 << 4;
    /** Copy Restriction */
    public static final String AUTH_LIMIT_FUNC_COPY = "limit_func_copy";
    /** Printer Restriction */
    public static final String AUTH_LIMIT_FUNC_PRINTER = "limit_func_printer";
    /** Scanner Restriction */
    public static final String AUTH_LIMIT_FUNC_SCAN = "limit_func_scan";
    /** Fax Restriction */
    public static final String AUTH_LIMIT_FUNC_FAX = "limit_func_fax";
    /** Document Server Restriction */
    public static final String AUTH_LIMIT_FUNC_DOCBOX = "limit_func_docbox";
    /** URL Filtering Settings */
    public static final String AUTH_LIMIT_FUNC_BROWSER = "limit_func_browser";
    /** SDK/J Platform */
    public static final String AUTH_LIMIT_FUNC_SDKJ = "limit_func_sdkj";
    /** SDK1 */
    public static final String AUTH_LIMIT_FUNC_SDK1 = "limit_func_sdk1";
    /** SDK2 */
    public static final String AUTH_LIMIT_FUNC_SDK2 = "limit_func_sdk2";
    /** SDK3 */
    public static final String AUTH_LIMIT_FUNC_SDK3 = "limit_func_sdk3";
    /** System (administrator) bits */
    public static final String AUTH_LIMIT_FUNC_SYS = "limit_func_sys";
    /** Disable Apps Settings */
    public static final String AUTH_DISABLE_APP_LIST = "disable_app_list";

    /** Applications */
    public static final String AUTH_APL_COPY = "copy";
    /**
     * Of these application names, only AUTH_APL_ALL is read in this class, by
     * OneShotState.isMahineAdmin.
     */
    public static final String AUTH_APL_PRINTER = "printer";
    public static final String AUTH_APL_SCAN = "scan";
    public static final String AUTH_APL_FAX = "fax";
    public static final String AUTH_APL_DOCBOX = "docbox";
    public static final String AUTH_APL_BROWSER = "browser";
    public static final String AUTH_APLI_SDKJ = "sdkj";
    public static final String AUTH_APL_SDK1 = "sdk1";
    public static final String AUTH_APL_SDK2 = "sdk2";
    public static final String AUTH_APL_SDK3 = "sdk3";
    public static final String AUTH_APL_SYS = "sys";
    public static final String AUTH_APL_ALL = "all";

    /** SDK/J Platform Limit App Id */
    public static final String AUTH_LIMIT_FUNC_SDKJ_MAP_KEY_PRODUCTID = "productid";
    /** SDK/J Platform Limit App Enable */
    public static final String AUTH_LIMIT_FUNC_SDKJ_MAP_KEY_ENABLE = "enable";

    /** User Name Coded Character Set */
    public static final String ACC_USER_CHARID = "char_code_id_user_name";
    /** User Name */
    public static final String ACC_USER = "user_name";
    /** Password Coded Character Set */
    public static final String ACC_PASS_CHARID = "char_code_id_password";
    /** Password */
    public static final String ACC_PASS = "password";
    /** DriverCoded */
    public static final String ACC_DRIVER_ENCRYPT = "driver_encryption";
    /** Procedure Result */
    public static final String ACC_RESULT = "result";
    /** Requested module Name */
    public static final String ACC_REQ_MOD_NAME = "req_mod_name";

    /**
     * getEntryId reads AUTH_TICKET_INFO_ENTRYID only when AUTH_TICKET_INFO_EXIST is greater than
     * zero. isGuest, isAuthUser and isMachineAdminNew read the same existence flag with a default
     * of 0.
     */
    public static final String AUTH_TICKET_INFO_ENTRYID = "ticket_info_entryid";
    public static final String AUTH_TICKET_INFO_USER_ADDRESS = "user_address";
    public static final String AUTH_TICKET_INFO_EXIST = "ticket_info_exist";
    public static final String REQUIRED_FUNC= "jp.co.velralio.advop.metadata.RequiredFunction";

    /**
     * canMachineManage tests request bits 0 to 8, which covers LIMIT_ADMIN_M through
     * LIMIT_C_DESIGNER including LIMIT_AUTH_U at bit 4. Request bits from 9 upward are ignored.
     */
    private static final int MANAGER_MAX = 9;

    /**
     * Copy-on-write lists let the posted runnables iterate over listeners while addListener or
     * removeListener change them from another thread, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ICerEventListener> mListenerList = new CopyOnWriteArrayList<ICerEventListener>();
    /**
     * Starts empty, so every app is allowed until updateDisableAppList runs. That method replaces
     * the reference with the state bundle's list, which may be null, so readers check for null
     * first.
     */
    private List<String> mDisableAppList = new CopyOnWriteArrayList<String>();

    private CertificationStatus() {}

    /**
     * Returns the instance created during class initialisation, so no locking is needed to obtain
     * it.
     */
    public static CertificationStatus getInstance() {
        return mInstance;
    }

    /**
     * 認証状態と認証設定の両方を取得している場合は、trueが返ります。
     */
    public boolean isStatusReady() {
        return (mCerStateBundle != null && mCerSettingBundle != null) ? true : false;
    }

    /**
     * 情報が準備できるまで待機する(ブロッキング)
     *
     * ブロックしたスレッドに対してのnotifyはありません。情報取得後、Handlerを介してUIスレッドに
     * notifyUpdateCerInfoがコールされた後に本メソッドを呼ぶようにしてください。
     *
     * 本メソッド終了後はstateBundle,SettingBundleの内容を参照し、権限判定を行ってください。
     *
     *
     * @param timeout
     * @return
     */

    public boolean waitCerStatusReady(Context context, long timeout) {
        // Returns true at once, without sending anything, when both bundles are already cached.
        // Otherwise it sends both queries and polls every 50 ms until the two notify methods have
        // stored both bundles. ready becomes false on timeout or interruption.
        boolean ready = true;
        if (!isStatusReady()) {
            sendRequestCerSetting(context);
            sendRequestCerState(context);
            // Example: with timeout 3000 the loop stops once more than 3000 ms have passed, so it
            // can overshoot by up to one 50 ms sleep. A negative timeout gives false right after
            // the requests are sent, without sleeping.
            long time_start = System.currentTimeMillis();
            Log.i(TAG, "waitCerStatusReady: waiting....");
            while (!isStatusReady()) {
                if (System.currentTimeMillis() - time_start > timeout) {
                    ready = false;
                    break;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that sleep cleared so callers further up still
                    // see it, then reports not ready.
                    Thread.currentThread().interrupt();
                    ready = false;
                    break;
                }

            }
            long time_end = System.currentTimeMillis();
            Log.i(TAG, "waitCerStatusReady end(" + (time_end - time_start) + "msec) . ready?:" + ready);
        }
        return ready;
    }

    /**
     * 引数で渡された権限情報で判定した結果を返します。
     * （現在の情報を参照し、権限判定を自力で行う必要がある場合に利用します）
     *
     * @param reqfunc
     * @return
     */
    public boolean hasPermission(String reqfunc, long productId) {
        // The case is chosen by substring. A "limit_func_sys" request carries a binary manager
        // mask after a comma. A "limit_func_sdkj" request looks up productId in the per-app list.
        // Anything else is read as a state key whose value 0 means permitted.
        logging();
        boolean ret = false;
        if (reqfunc.contains(CertificationStatus.AUTH_LIMIT_FUNC_SYS)) {
            // 機械管理者
            String[] limitfuncs = reqfunc.split(",");
            // Example: "limit_func_sys,1001" parses as binary 1001 = 9, requesting LIMIT_ADMIN_M
            // and LIMIT_ADMIN_N. A request without a comma throws ArrayIndexOutOfBoundsException,
            // and a digit other than 0 or 1 throws NumberFormatException.
            int reqmanager = Integer.parseInt(limitfuncs[1], 2);
            Log.i(TAG,"hasPermission reqmanager:" + Integer.toBinaryString(reqmanager));
            // 管理者の判定はすべてのパターンの判定が必要
            ret = canMachineManage(reqmanager);
        } else if (reqfunc.contains(CertificationStatus.AUTH_LIMIT_FUNC_SDKJ)) {
            // SDKJに製品IDをアプリ個別に設定
            Log.d(TAG, "input product id = " + productId);
            // The state bundle holds the SDK/J restrictions as a serializable list of maps, each
            // with a Long under "productid" and an Integer under "enable".
            ArrayList<HashMap<String, Object>> list = (mCerStateBundle != null) ? (ArrayList<HashMap<String, Object>>) mCerStateBundle.getSerializable(AUTH_LIMIT_FUNC_SDKJ) : null;
            if (list != null) {
                Log.d(TAG, "get SDKJ list");
                for (HashMap<String, Object> sdkj : list) {
                    Long id = (Long) sdkj.get(AUTH_LIMIT_FUNC_SDKJ_MAP_KEY_PRODUCTID);
                    Log.d(TAG, "sdkj: productID = " + id);
                    // The first entry whose id equals productId decides, and an enable value of 0
                    // means allowed. If no entry matches, the result is false. When the list is
                    // absent, the method falls through to the final log and also returns false.
                    if (productId == id) {
                        Integer enable = (Integer) sdkj.get(AUTH_LIMIT_FUNC_SDKJ_MAP_KEY_ENABLE);
                        Log.d(TAG, "sdkj: enable = " + enable);
                        // true: 機能許可 false: 機能不許可
                        ret = (enable == 0);
                        return ret;
                    }
                }
                return false;
            }
        } else if (mCerStateBundle != null) {
            // 一般権限
            ret = (mCerStateBundle.getInt(reqfunc, -1) == 0) ? true : false;
        }
        Log.i(TAG, "hasPermission reqfunc:" + reqfunc + " ret:" + ret);
        return ret;
    }

    /**
     * リクエストされたappIDが、AUTH_DISABLE_APP_LISTに設定されているかどうかを返します。<br>
     *
     *
     * @param activityName
     * @param packageName
     * @return true : 利用可, false : 利用不可
     */
    public boolean hasPermission(String activityName, String packageName) {
        // Allows by default: a null disable list, activity name or package name returns true.
        // Otherwise the app is refused only when its app id appears in the disable list.
        boolean ret = true;

        if (mDisableAppList == null) {
            Log.i(TAG, "mDisableAppList is null. hasPermission: " + ret);
            return ret;
        }
        if (activityName == null) {
            Log.i(TAG, "acvtivityName is null. hasPermission: " + ret);
            return ret;
        }
        if (packageName == null) {
            Log.i(TAG, "packageName is null. hasPermission: " + ret);
            return ret;
        }
        // Example: package "a.b" and activity "a.b.Main" give "a.b/a.b.Main", which must equal a
        // list entry exactly, including case.
        String appID = packageName + "/" + activityName;
        ret = mDisableAppList.contains(appID) ? false : true;
        Log.i(TAG, "hasPermission: ret=" + ret + " appID=" + appID);
        return ret;
    }

    /**
     * リクエストされたappIDが、AUTH_DISABLE_APP_LISTに設定されているかどうかを返します。<br>
     * @param iconCode
     * @return true : 利用可, false : 利用不可
     */
    public boolean hasPermission(String iconCode) {
        // Same rule as the two-argument form, except that the package part is a fixed prefix and
        // the icon code fills the activity part of the app id.
        boolean ret = true;

        if (mDisableAppList == null) {
            Log.i(TAG, "mDisableAppList is null. hasPermission: " + ret);
            return ret;
        }
        if (iconCode == null) {
            Log.i(TAG, "iconCode is null. hasPermission: " + ret);
            return ret;
        }
        String appID = "jp.co.velralio.advop.legacyappmanager/" + iconCode;
        ret = mDisableAppList.contains(appID) ? false : true;
        Log.i(TAG, "hasPermission: ret=" + ret + " appID=" + appID);
        return ret;
    }

    /**
     * @param req_manager
     *            接触者が要求する機器管理者のビット列
     */
    public boolean canMachineManage(int req_manager) {
        // Returns false when either bundle is missing or the user is a guest.
        boolean rlt = false;
        if (mCerStateBundle != null && mCerSettingBundle != null) {
            int cer_state_val = mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            int cer_setting_val = mCerSettingBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);

            // ビットの比較を行う
            // ゲストユーザは判定不可
            if (!isGuest()) {
                int limit = 0;

                // For an authenticated user the effective limit is state AND setting. A bit is
                // therefore clear, and granted, when the setting does not enable that restriction
                // or the state clears it. Example: setting 0x1 and state 0x0 give limit 0, so any
                // requested bit passes.
                if (isAuthUser()) {
                    limit = cer_state_val & cer_setting_val;
                } else {
                    // パネルチェック
                    if ((cer_state_val & (LIMIT_C_SERVICE | LIMIT_C_DESIGNER)) < (LIMIT_C_SERVICE | LIMIT_C_DESIGNER)) {
                        limit = cer_state_val | ((~(LIMIT_C_SERVICE | LIMIT_C_DESIGNER)) & 0xFFFFFFFF);
                    } else {
                        limit = cer_state_val;
                    }
                }
                // ループビットチェック ビットが１つでも0の場合、権限ありとする
                for (int i = 0; i < MANAGER_MAX; i++) {
                    int cbit = (int) (1 << i);
                    if ((cbit & req_manager) != 0) {
                        if ((limit & cbit) == 0) {
                            // ビットが立っていなければ権限ありとする
                            rlt = true;
                            break;
                        }
                    }
                }
            } else {
                rlt = false;
            }
        }
        return rlt;
    }

    /**
     * 機器管理者が存在するか
     *
     * @return
     */
    public boolean isMachineAdmin() {
        // True when both bundles exist, the user is not a guest and the state clears
        // LIMIT_ADMIN_M. Whether the setting enables that bit is not checked.
        boolean ret = false;
        if (mCerSettingBundle != null && mCerStateBundle != null) {
            int state_val = mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            if (!isGuest() && !isFlagOn(state_val, CertificationStatus.LIMIT_ADMIN_M)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 機器管理者が存在するか
     * 切符対応
     */
    public boolean isMachineAdminNew() {
        // Adds a second guest test: when the setting does not enable LIMIT_AUTH_U and
        // AUTH_TICKET_INFO_EXIST is 0 or absent, the user also counts as a guest and the result is
        // false.
        boolean ret = false;
        if (mCerSettingBundle != null && mCerStateBundle != null) {
            int state_val = mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            int setting_val = mCerSettingBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            int ticket = mCerStateBundle.getInt(CertificationStatus.AUTH_TICKET_INFO_EXIST, 0);
            boolean guest = false;
            Log.i(TAG,"isMachineAdminNew:state_val="+state_val+", setting_val="+setting_val);
            // The masked value is either 0 or 16, so "<= 0" is the same as the LIMIT_AUTH_U bit
            // being clear in the setting.
            if (((setting_val & LIMIT_AUTH_U) <= 0) && (ticket == 0)) {
                guest = true;
            }
            Log.i(TAG,"isMachineAdminNew:guest user:"+guest+", ticket:"+ticket);
            if (!guest && !isGuest() && !isFlagOn(state_val, CertificationStatus.LIMIT_ADMIN_M)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 管理者としての操作が許可されているか
     *
     * @return
     */
    public boolean isMachinAdminPermitted() {
        // Each admin flag is true only when the setting enables that bit and the state clears it.
        boolean ret = false;
        if (mCerSettingBundle != null && mCerStateBundle != null) {
            int setting_val = mCerSettingBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            int state_val = mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            boolean admin_m, admin_u, admin_d, admin_n;
            admin_m = admin_u = admin_d = admin_n = false;

            if (isFlagOn(setting_val, CertificationStatus.LIMIT_ADMIN_M) && !isFlagOn(state_val, CertificationStatus.LIMIT_ADMIN_M)) {
                admin_m = true;
            }
            if (isFlagOn(setting_val, CertificationStatus.LIMIT_ADMIN_U) && !isFlagOn(state_val, CertificationStatus.LIMIT_ADMIN_U)) {
                admin_u = true;
            }
            if (isFlagOn(setting_val, CertificationStatus.LIMIT_ADMIN_D) && !isFlagOn(state_val, CertificationStatus.LIMIT_ADMIN_D)) {
                admin_d = true;
            }
            if (isFlagOn(setting_val, CertificationStatus.LIMIT_ADMIN_N) && !isFlagOn(state_val, CertificationStatus.LIMIT_ADMIN_N)) {
                admin_n = true;
            }

            Log.i(TAG, "isMachinAdminPermitted: admin_m=" + admin_m);
            Log.i(TAG, "isMachinAdminPermitted: permitted_u=" + admin_u);
            Log.i(TAG, "isMachinAdminPermitted: permitted_d=" + admin_d);
            Log.i(TAG, "isMachinAdminPermitted: permitted_n=" + admin_n);

            // machine setting:on + administrator login
            if (admin_m) {
                Log.i(TAG, "isMachinAdminPermitted:  machinsetting:on + admin");
                ret = true;
            }
            // machine setting:off + administrator login
            else if (!isFlagOn(state_val, CertificationStatus.LIMIT_ADMIN_M) && (admin_u || admin_d || admin_n)) {
                Log.i(TAG, "isMachinAdminPermitted:  machinsetting:off + admin");
                ret = true;
            }
        }

        Log.i(TAG, "isMachinAdminPermitted: ret=" + ret);
        return ret;
    }

    /**
     * 管理権限ボタンが存在するかどうか
     *
     * @return
     */
    public boolean isMachinAdminSettingEnable() {
        // Depends only on the setting bit, but still returns false until the state bundle has also
        // arrived.
        boolean ret = false;
        if (mCerSettingBundle != null && mCerStateBundle != null) {
            int setting_val = mCerSettingBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            if (isFlagOn(setting_val, CertificationStatus.LIMIT_ADMIN_M)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 管理権限ボタンが存在するかどうか(新管理者設定のみ)
     *
     * @return
     */
    public boolean isAdminSettingEnable() {
        // True when the setting enables any of the four administrator bits, bits 0 to 3.
        boolean ret = false;
        if (mCerSettingBundle != null && mCerStateBundle != null) {
            if (isFlagOn(mCerSettingBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS), CertificationStatus.LIMIT_ADMIN_M)
                    || isFlagOn(mCerSettingBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS), CertificationStatus.LIMIT_ADMIN_U)
                    || isFlagOn(mCerSettingBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS), CertificationStatus.LIMIT_ADMIN_D)
                    || isFlagOn(mCerSettingBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS), CertificationStatus.LIMIT_ADMIN_N)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * ドキュメント管理者が存在するか
     *
     * @return
     */
    public boolean isDocAdmin() {
        // Same rule as isMachineAdmin, applied to LIMIT_ADMIN_D.
        boolean ret = false;
        if (mCerSettingBundle != null && mCerStateBundle != null) {
            int state_val = mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            if (!isGuest() && !isFlagOn(state_val, CertificationStatus.LIMIT_ADMIN_D)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * ゲストユーザか否か
     *
     * @return true : guest
     */
    public boolean isGuest() {
        // Defaults to guest while either bundle is missing. With both present, the user is a guest
        // only when state equals setting, the setting enables LIMIT_AUTH_U and
        // AUTH_TICKET_INFO_EXIST is 0. Example: setting 0x1F and state 0x1F give true, while state
        // 0x0F gives false.
        boolean ret = true;
        if (mCerSettingBundle != null && mCerStateBundle != null) {
            int setting_val = mCerSettingBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            int state_val = mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            int ticket = mCerStateBundle.getInt(CertificationStatus.AUTH_TICKET_INFO_EXIST,0);

            if (setting_val != state_val || !isFlagOn(setting_val, CertificationStatus.LIMIT_AUTH_U) || (ticket != 0)) {
                ret = false;
            }
        }
        return ret;
    }

     /**
     * 認証済みユーザか否か
     */
    public boolean isAuthUser() {
        // Starts true, so it reports an authenticated user while a bundle is missing. With both
        // present, it needs the setting to enable LIMIT_AUTH_U, the state to clear it and
        // AUTH_TICKET_INFO_EXIST to be non-zero.
        boolean ret = true;
        if (mCerSettingBundle != null && mCerStateBundle != null) {
            int setting_val = mCerSettingBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            int state_val = mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            int ticket = mCerStateBundle.getInt(CertificationStatus.AUTH_TICKET_INFO_EXIST,0);

            if (!isFlagOn(setting_val, CertificationStatus.LIMIT_AUTH_U) || isFlagOn(state_val, CertificationStatus.LIMIT_AUTH_U) || (ticket == 0)) {
                ret = false;
            }
        }
        return ret;
    }
   /**
     * ユーザー認証の使用可否
     */
    public boolean isAuthAvailable() {
        // Reads only the setting bundle, yet stays false until both bundles are cached.
        boolean ret = false;
        if (mCerSettingBundle != null && mCerStateBundle != null) {
            int setting_val = mCerSettingBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            ret = isFlagOn(setting_val, CertificationStatus.LIMIT_AUTH_U);
        }
        return ret;
    }



    /**
     * コンソールパネルからのパネルサービスが存在するか
     */
    public boolean isPanelService() {
        // A non-guest whose state clears LIMIT_C_SERVICE (bit 7) counts as the panel service.
        boolean ret = false;
        if (mCerSettingBundle != null && mCerStateBundle != null) {
            int state_val = mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            if (!isGuest() && !isFlagOn(state_val, CertificationStatus.LIMIT_C_SERVICE)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * コンソールパネルからのデザイナーが存在するか
     */
    public boolean isPanelDesigner() {
        // Same rule as isPanelService, applied to LIMIT_C_DESIGNER (bit 8).
        boolean ret = false;
        if (mCerSettingBundle != null && mCerStateBundle != null) {
            int state_val = mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            if (!isGuest() && !isFlagOn(state_val, CertificationStatus.LIMIT_C_DESIGNER)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * MFPサービスが存在するか
     */
    public boolean isMfpService() {
        // Same rule again, applied to LIMIT_SERVICE (bit 6).
        boolean ret = false;
        if (mCerSettingBundle != null && mCerStateBundle != null) {
            int state_val = mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS);
            if (!isGuest() && !isFlagOn(state_val, CertificationStatus.LIMIT_SERVICE)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 該当ビットがオンかオフかを判定する
     */
    public boolean isFlagOn(int state, int flg) {
        return ((state & flg) != 0) ? true : false;
    }

    /**
     * The comparison with the previous sys value only logs, and it reads cer_state only when a
     * previous state exists. The new bundle then replaces the old one. Listeners are notified only
     * once the setting bundle also exists, so the first of the two replies triggers no callback.
     */
    public void notifyUpdateCerState(Context context, Bundle cer_state) {
        if (mCerStateBundle == null || mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS) != cer_state.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS)) {
            Log.i(TAG, "notifyUpdateCerState Login/Logout occurred");
            // 今の所、特に何もしない
        }

        mCerStateBundle = cer_state;
        // 簡易ログ出力
        logging();

        if (mCerStateBundle != null && mCerSettingBundle != null) {
            // Posting moves the callbacks onto mHandler's thread, where each listener is called in
            // registration order.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ICerEventListener listener : mListenerList) {
                        listener.notifyUpdateCerInfo();
                    }

                }
            });
        }

    }

    /**
     * There is no comparison here. Storing a null setting makes isStatusReady false again and
     * suppresses the notification.
     */
    public void notifyUpdateCerSetting(Context context, Bundle cer_setting) {
        mCerSettingBundle = cer_setting;
        logging();
        if (mCerStateBundle != null && mCerSettingBundle != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ICerEventListener listener : mListenerList) {
                        listener.notifyUpdateCerInfo();
                    }

                }
            });
        }
    }

    /**
     * ログ出力
     */
    public void logging() {
        // Keys missing from a bundle read as 0 and print as "0". The entry id shown is the value
        // from getEntryId, or -1.
        if (mCerSettingBundle != null) {
            Log.i(TAG, "CER_SETTING: sys:" + Integer.toBinaryString(mCerSettingBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS)));
        }

        if (mCerStateBundle != null) {
            Log.i(TAG, "CER_STATE  : entryId:" + getEntryId() + " sys:" + Integer.toBinaryString(mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SYS)) + " cpy:" + Integer.toBinaryString(mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_COPY)) + " scn:"
                    + Integer.toBinaryString(mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_SCAN)) + " fax:" + Integer.toBinaryString(mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_FAX))
                    + " prn:" + Integer.toBinaryString(mCerStateBundle.getInt(CertificationStatus.AUTH_LIMIT_FUNC_PRINTER)));
        }
    }

    /**
     * Disableアプリ情報を更新する
     */
    public void updateDisableAppList() {
        // Must be called explicitly, since the notify methods do not refresh the list; the app-id
        // checks use the list from the last call. With no state bundle, the previous list is kept.
        if (mCerStateBundle != null) {
            mDisableAppList = mCerStateBundle.getStringArrayList(CertificationStatus.AUTH_DISABLE_APP_LIST);
            if (mDisableAppList != null) {
                Log.i(TAG, "updateDisableAppList: " + mDisableAppList.toString());
            } else {
                Log.i(TAG, "updateDisableApplist: null");
            }
        }
    }

    /**
     * Plain holder filled by notifyUpdateOneShotState. Its fields are public and mutable.
     */
    public static class OneShotState {
        public boolean result;
        public String reason;
        public long entry_id;
        public String user_id;
        public String password;
        public String copier_permission;
        public String document_server_permission;
        public String fax_permission;
        public String printer_permission;
        public String scanner_permission;
        public String browser_permission;
        public String sdkj_permission;
        public String machine_admin_permission;
        public String user_admin_permission;
        public String document_admin_permission;
        public String network_admin_permission;
        public String supervisor_permission;
        public String certifcate_user_permission;

        @Override
        public String toString() {
            // The password is always written as a fixed mask, so logging the state never prints
            // it.
            StringBuffer buf = new StringBuffer();
            buf.append("OneShotState ");
            buf.append("result:").append(result);
            buf.append(" reason:").append(reason);
            buf.append(" entry_id:").append(entry_id);
            buf.append(" user_id:").append(user_id);
            buf.append(" password:").append("****");
            buf.append(" copier_permission:").append(copier_permission);
            buf.append(" document_server_permission:").append(document_server_permission);
            buf.append(" fax_permission:").append(fax_permission);
            buf.append(" printer_permission:").append(printer_permission);
            buf.append(" scanner_permission:").append(scanner_permission);
            buf.append(" browser_permission:").append(browser_permission);
            buf.append(" sdkj_permission:").append(sdkj_permission);
            buf.append(" machine_admin_permission:").append(machine_admin_permission);
            buf.append(" user_admin_permission:").append(user_admin_permission);
            buf.append(" document_admin_permission:").append(document_admin_permission);
            buf.append(" network_admin_permission:").append(network_admin_permission);
            buf.append(" supervisor_permission:").append(supervisor_permission);
            buf.append(" certifcate_user_permission:").append(certifcate_user_permission);
            return buf.toString();
        }

        /**
         * True only when the machine administrator permission is exactly AUTH_APL_ALL. The empty
         * default gives false.
         */
        public boolean isMahineAdmin() {
            return CertificationStatus.AUTH_APL_ALL.equals(machine_admin_permission);
        }
    }

    // 最新のワンショット認証状態
    private volatile OneShotState mOneShotState;

    /**
     * Returns null before any reply, after clearOneShotState, and between requestOneShotAuth and
     * its reply.
     */
    public OneShotState getOneShotState() {
        return mOneShotState;
    }

    /**
     * Builds a fresh state from the reply, using false, -1 or an empty string for keys that are
     * missing or null.
     */
    synchronized public void notifyUpdateOneShotState(Context context, Bundle bundle) {
        OneShotState state = new OneShotState();
        state.result = bundle.getBoolean("result", false);
        state.reason = bundle.getString("reason", "");
        state.entry_id = bundle.getLong("entry_id", -1);
        state.password = bundle.getString("password", "");
        state.copier_permission = bundle.getString("copier_permission", "");
        state.document_server_permission = bundle.getString("document_server_permission", "");
        state.fax_permission = bundle.getString("fax_permission", "");
        state.printer_permission = bundle.getString("printer_permission", "");
        state.scanner_permission = bundle.getString("scanner_permission", "");
        state.browser_permission = bundle.getString("browser_permission", "");
        state.sdkj_permission = bundle.getString("sdkj_permission", "");
        state.machine_admin_permission = bundle.getString("machine_admin_permission", "");
        state.user_admin_permission = bundle.getString("user_admin_permission", "");
        state.document_admin_permission = bundle.getString("document_admin_permission", "");
        state.network_admin_permission = bundle.getString("network_admin_permission", "");
        state.supervisor_permission = bundle.getString("supervisor_permission", "");
        state.certifcate_user_permission = bundle.getString("certifcate_user_permission", "");
        // The fully built object is published in a single volatile write, so readers never see a
        // half-filled state. Every listener then gets notifyUpdateOneShotInfo on mHandler's
        // thread.
        mOneShotState = state;

        Log.i(TAG, "notifyUpdateOneShotState " + mOneShotState.toString());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ICerEventListener listener : mListenerList) {
                    listener.notifyUpdateOneShotInfo();
                }
            }
        });

    }

    /**
     * ワンショット解除受信
     *
     * @param context
     * @param bundle
     */
    synchronized public void notifyCancelOneShotState(Context context, Bundle bundle) {
        // Only logs the result. The cached one-shot state stays until clearOneShotState or the
        // next requestOneShotAuth.
        boolean result = bundle.getBoolean("result", false);
        Log.i(TAG, "notifyCancelOneShotState " + result);
        // ワンショット解除は本メソッドが呼び出されるのみ
    }

    synchronized public void clearOneShotState() {
        mOneShotState = null;
    }

    // ワンショット
    public void requestOneShotAuth(Context context) {
        Log.i(TAG, "requestOneShotAuth REQ_ONESHOT_AUTH");
        // Clearing first lets callers wait for getOneShotState to become non-null once the new
        // reply has been stored.
        mOneShotState = null;
        Intent sendintent = new Intent("jp.co.velralio.advop.auth.REQ_ONESHOT_AUTH");
        sendintent.putExtra("package_name", context.getPackageName());
        context.sendBroadcast(sendintent);
    }

    // ワンショット解除
    public void cancelOneShotAuth(Context context) {
        Log.i(TAG, "cancelOneShotAuth REQ_CANCEL_ONESHOT_AUTH");

        // Unlike requestOneShotAuth, this does not clear the cached state.
        Intent sendintent = new Intent("jp.co.velralio.advop.auth.REQ_CANCEL_ONESHOT_AUTH");
        sendintent.putExtra("package_name", context.getPackageName());
        context.sendBroadcast(sendintent);
    }

    /**
     * Returns -1 unless AUTH_TICKET_INFO_EXIST is positive. The entry id is stored as a double and
     * truncated, so 42.0 becomes 42, and a missing value gives -1.
     */
    public long getEntryId() {
        long entryId = -1;
        // 切符情報の存在有無判断
        if (mCerStateBundle != null && mCerStateBundle.getInt(CertificationStatus.AUTH_TICKET_INFO_EXIST, 0) > 0) {
            // 数値情報はDouble型として取得する
            entryId = (long) mCerStateBundle.getDouble(CertificationStatus.AUTH_TICKET_INFO_ENTRYID, -1);
        }
        return entryId;
    }

    // 状態変更を通知するリスナーの登録
    public void addListener(final ICerEventListener listener) {
        // Duplicates are ignored. When both bundles are already cached, the new listener gets its
        // own notifyUpdateCerInfo post and need not wait for the next update.
        if (!mListenerList.contains(listener)) {
            Log.i(TAG, "addListener:" + listener.getClass().getSimpleName());
            mListenerList.add(listener);
            if (isStatusReady()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.notifyUpdateCerInfo();
                    }
                });
            }
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeListener(ICerEventListener listener) {
        Log.i(TAG, "removeListener:" + listener.getClass().getSimpleName());
        mListenerList.remove(listener);
    }

    /** 認証状態変化通知用リスナー */
    public interface ICerEventListener {
        /**
         * Called after either bundle is stored while both exist, and after a new listener joins
         * while both exist. notifyUpdateOneShotInfo follows each one-shot reply. Both run on
         * mHandler's thread.
         */
        public void notifyUpdateCerInfo();

        public void notifyUpdateOneShotInfo();
    }

    public void sendRequestCerState(Context context) {
        // Sent as an ordered broadcast, so a new CerStateReceiver gets the final result after
        // every receiver, starting from code 0 and an empty result Bundle that receivers can add
        // to.
        Intent sendintent = new Intent("jp.co.velralio.advop.auth.CER_STATE_ASK");
        sendintent.putExtra("kind", "all");
        context.sendOrderedBroadcast(sendintent, null, new CerStateReceiver(), null, 0, null, new Bundle());
    }

    public void sendRequestCerSetting(Context context) {
        // Same pattern as sendRequestCerState, but for the setting query; it uses the same
        // receiver type for the result.
        Intent sendintent = new Intent("jp.co.velralio.advop.auth.CER_SETTING_ASK");
        sendintent.putExtra("kind", "all");
        context.sendOrderedBroadcast(sendintent, null, new CerStateReceiver(), null, 0, null, new Bundle());
    }
}
