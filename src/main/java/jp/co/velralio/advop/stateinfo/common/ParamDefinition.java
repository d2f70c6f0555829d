/*
 * Gathers constant values in one place: dotted action-style strings, extra and query key names
 * with their allowed values, numeric codes for screen transitions, callbacks, power modes,
 * machine-information items and job-history fields, polling intervals and timeouts, and fixed
 * lists of query strings. The class has no methods and no instance state, and every field is
 * public static final, so other code reads each one by name. Almost all fields are compile-time
 * constants, so Java copies their values into each class that reads them, and a changed value
 * reaches those classes only when they are recompiled. PACKAGE_NAME and the String arrays are the
 * exceptions; they are built once when the class is initialized.
 */
package jp.co.velralio.advop.stateinfo.common;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but nothing in the class
 * needs an instance.
 */
public class ParamDefinition {

	/**
	 * Because this is a constant false, the compiler may leave out a block guarded by if
	 * (IS_DEBUG) entirely, and every class that tests the flag keeps its own copy, so switching it
	 * to true only takes effect in classes recompiled afterwards.
	 */
	public static final boolean IS_DEBUG = false;

	/**
	 * The package name is read from this class when it is initialized, not written out, so it
	 * follows the class if the class moves. Since it is not a compile-time constant, readers see
	 * the field itself rather than an inlined copy, and it cannot be used as a switch case label.
	 */
	public static final String PACKAGE_NAME = ParamDefinition.class.getPackage()
			.getName();

	public static final String DISP_TRANSPARENT_ACTIVITY = "jp.co.rioch.advop.stateinfo.DISP_TRANSPARENT_ACTIVITY";

	public static final String MONITOR_SUPPRESS_INFO = "jp.co.velralio.advop.monitorservice.SUPPRESS_ASK";

	public static final String KEY_DESTINATION = "DESTINATION";
	public static final String DESTINATION_HOME = "HOME";
	public static final String DESTINATION_OTHER = "OTHER";

	/**
	 * Holds the same text as KEY_START_ACTIVITY_COMPONENT further down; Java interns equal string
	 * literals, so the two constants are even the same String object.
	 */
	public static final String KEY_COMPONENT_NAME = "COMPONENT_NAME";
	public static final String KEY_INTENT = "Intent";
	public static final String KEY_FAIL_REASON = "FAIL_REASON";

	public static final String START_REASON = "START_REASON";

	public static final String DISP_SPECIFIED_TAB = "jp.co.velralio.advop.stateinfo.DISP_SPECIFIED_TAB";
	/**
	 * The text "result" is shared with KEY_LOGOUT_RESULT, KEY_LOGOUT_CANCEL_RESULT and
	 * FINISH_CHANGE_CTL_HOME_REQUES_RESULT, so these keys cannot be told apart by value alone.
	 */
	public static final String DISP_SPECIFIED_TAB_KEY_RESULT = "result";
	/**
	 * The on/off pair is 0 and 1, and the four tab codes that follow run 0 to 3 with no gap, so a
	 * fifth tab would take 4.
	 */
	public static final int SPECIFIED_TAB_DISP_STATE_OFF = 0;
	public static final int SPECIFIED_TAB_DISP_STATE_ON = 1;
	public static final int SPECIFIED_TAB_DISP_TAB_SYS = 0;
	public static final int SPECIFIED_TAB_DISP_TAB_JOB = 1;
	public static final int SPECIFIED_TAB_DISP_TAB_HISTORY = 2;
	public static final int SPECIFIED_TAB_DISP_TAB_SUPPLY = 3;

	public static final String DISP_FAIL_OWNER_CHANGE_DIALOG = "jp.co.velralio.advop.legacyappmanager.action.DISP_FAIL_OWNER_CHANGE_DIALOG";

	public static final String ADVOP_OWNER_FORCE_TRANSITION = "jp.co.velralio.advop.legacy.ADVOP_OWNER_FORCE_TRANSITION";

	public static final String ADVOP_CANCEL_OWNER_FORCE_TRANSITION = "jp.co.velralio.advop.legacy.ADVOP_CANCEL_OWNER_FORCE_TRANSITION";

	public static final String TENKEY_WINDOW_DISP_INFO = "jp.co.velralio.advop.tenkey.TENKEY_WINDOW_DISP_INFO";
	public static final String ENABLE_KEY_REJECT = "jp.co.velralio.advop.legacy.ENABLE_KEY_REJECT";

	/**
	 * This action string differs from KEY_ENABLE_KEY_REJECT_STOPKEY ("stop_enabled") despite the
	 * similar names; the two are not interchangeable.
	 */
	public static final String ENABLE_KEY_REJECT_STOPKEY = "jp.co.velralio.advop.legacy.ENABLE_KEY_REJECT_STOPKEY";

	/**
	 * All three back-button strings use the platform's "android.intent.action." prefix and differ
	 * only in the verb ADD, CHANGE or REMOVE.
	 */
	public static final String ACTION_ADD_ENABLE_BACK_BUTTON = "android.intent.action.ADD_ENABLE_BACK_BUTTON";
	public static final String ACTION_CHANGE_ENABLE_BACK_BUTTON = "android.intent.action.CHANGE_ENABLE_BACK_BUTTON";
	public static final String ACTION_REMOVE_ENABLE_BACK_BUTTON = "android.intent.action.REMOVE_ENABLE_BACK_BUTTON";

	public static final String BACK_BUTTON_KEY_PACKAGE = "PACKAGE";
	public static final String BACK_BUTTON_KEY_ENABLE = "ENABLE";
	/**
	 * The value is "TYPE", not "LAYER_TYPE"; in upper case it does not equal the lower-case "type"
	 * used by APL_TYPE and QUERY_TYPE.
	 */
	public static final String BACK_BUTTON_KEY_LAYER_TYPE = "TYPE";

	public static final String ACTION_HOME = "ACTION_HOME";
	public static final String ACTION_HOME_DISPLAY = "ACTION_HOME_DISPLAY";
	public static final String KEY_HOME_DISPLAY_REASON = "HOME_DISPLAY_REASON";
	public static final String HOME_DISPLAY_REASON_PUSH_FUNCTION_KEY = "PUSH_FUNCTION_KEY";
	public static final String HOME_DISPLAY_REASON_HOME = "";
	public static final String HOME_DISPLAY_REASON_STATE_INFO_CLOSE = "STATE_INFO_CLOSE";
	public static final String HOME_DISPLAY_REASON_STATE_INFO_PRE_CLOSE = "STATE_INFO_PRE_CLOSE";
	public static final String HOME_DISPLAY_REASON_LOGOUT = "LOGOUT";
	public static final String ACTION_HOME_HIDE = "ACTION_HOME_HIDE";

	public static final String ACTION_LATEST_APPLICATION = "ACTION_LATEST_APPLICATION";
	/**
	 * These keys are "package", "class" and "innerIntent", while the UPDATE_LATEST_APPLICATION_*
	 * keys further down are "packageName", "className" and "destination", so the two groups do not
	 * match each other.
	 */
	public static final String ACTION_LATEST_APPLICATION_KEY_PACKAGE = "package";
	public static final String ACTION_LATEST_APPLICATION_KEY_CLASS = "class";
	public static final String ACTION_LATEST_APPLICATION_KEY_INNER_INTENT = "innerIntent";

	public static final String LEGACY_PACKAGE = "jp.co.velralio.advop.legacy";
	/**
	 * Joining two constants still gives a constant expression, so this is a compile-time constant:
	 * LEGACY_PACKAGE followed by ".act.LCDActivity".
	 */
	public static final String LEGACY_CLASS = LEGACY_PACKAGE
			+ ".act.LCDActivity";

	/**
	 * LEGACY_SERVICE_PACKAGE has the same text as PACKAGE_NAME_LEGACY, and LEGACY_SERVICE_CLASS
	 * repeats that package as a literal instead of building on it, so a package rename means
	 * editing all three.
	 */
	public static final String LEGACY_SERVICE_PACKAGE = "jp.co.velralio.advop.legacyappmanager";
	public static final String LEGACY_SERVICE_CLASS = "jp.co.velralio.advop.legacyappmanager.LegacyAppActivity";

	/**
	 * LAUNCHER_PACKAGE and INTENT_HOME hold the same text, so either can be compared against the
	 * other.
	 */
	public static final String LAUNCHER_PACKAGE = "com.android.launcher";
	public static final String LAUNCHER_ACTIVITY = "com.android.launcher2.Launcher";

	/**
	 * The values for the "MODE" key are the INT_MODE_STAT_MODE_* codes 0 to 2, declared further
	 * down.
	 */
	public static final String INT_MODE_STAT = "jp.co.velralio.advop.monitorservice.INT_MODE_STAT";
	public static final String INT_MODE_STAT_KEY_MODE = "MODE";

	public static final String KEY_LAM_DIALOG_HIDE_REASON = "hide_reason";
	public static final int KEY_LAM_DIALOG_HIDE_REASON_PUSH_BUTTON = 0;

	/**
	 * Both logout keys are the same "result" text; only the action string tells the two apart.
	 */
	public static final String KEY_LOGOUT_RESULT = "result";
	public static final String KEY_LOGOUT_CANCEL_RESULT = "result";
	public static final String NOTIFY_LOGOUT_START = "jp.co.velralio.advop.auth.NOTIFY_LOGOUT_START";
	public static final String LOGOUT_RESULT = "jp.co.velralio.advop.auth.LOGOUT_RESULT";
	public static final String LOGOUT_CANCEL_RESULT = "jp.co.velralio.advop.auth.LOGOUT_CANCEL_RESULT";

	public static final int APL_TYPE_LEGACY_APP = 2;
	public static final int APL_TYPE_MFP_BROWSER = 2;
	public static final int APL_TYPE_SDK_C = 4;
	public static final int APL_TYPE_SDK_J = 5;

	/**
	 * OTHER is -1, below the 0-based LEGACY, SMART_APPS and NORMAL_APPS, so a range check from 0
	 * to 2 leaves it out.
	 */
	public static final int APP_CATEGORY_OTHER = -1;
	public static final int APP_CATEGORY_LEGACY = 0;
	public static final int APP_CATEGORY_SMART_APPS = 1;
	public static final int APP_CATEGORY_NORMAL_APPS = 2;

	public static final String KEY_STATE = "STATE";
	public static final String KEY_REQUEST_APPLI_NAME = "REQUEST_APPLI_NAME";

	/**
	 * These codes run 0 to 18 with no gap or repeat, nineteen in all. If two share a value, a
	 * switch that lists both as case labels will not compile, so a new code should take 19.
	 */
	public static final int DISPTRANS_ACTION_DISPLAY_MACHINE_ERROR_WINDOW = 0;
	public static final int DISPTRANS_ACTION_REMOVE_MACHINE_ERROR_WINDOW = 1;
	public static final int DISPTRANS_ACTION_UPDATE_ERROR_WINDOW_LIST = 2;
	public static final int DISPTRANS_ACTION_TIMEOUT_DISP_TRANS_TIMER = 3;
	public static final int DISPTRANS_ACTION_DISABLE_APP_BUTTON = 4;
	public static final int DISPTRANS_ACTION_ENABLE_APP_BUTTON = 5;
	public static final int DISPTRANS_ACTION_CLOSE_SYSTEM_STATE = 6;
	public static final int DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS = 7;
	public static final int DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED = 8;
	public static final int DISPTRANS_ACTION_TAB_BACKKEY_PRESSED = 9;
	public static final int DISPTRANS_ACTION_SHOW_BLACK_OUT = 10;
	public static final int DISPTRANS_ACTION_REMOVE_BLACK_OUT = 11;
	public static final int DISPTRANS_ACTION_SHOW_GRAY_OUT = 12;
	public static final int DISPTRANS_ACTION_REMOVE_GRAY_OUT = 13;
	public static final int DISPTRANS_ACTION_FINISH_ACTIVITY = 14;
	public static final int DISPTRANS_ACTION_UPDATE_LATEST_APPLICATION = 15;
	public static final int DISPTRANS_ACTION_UPDATE_REVERT_LATEST_APPLICATION = 16;
	public static final int DISPTRANS_ACTION_CLOSE_POWER_MODE_LOW = 17;
	public static final int DISPTRANS_ACTION_CLOSE_WAITING_WINDOW = 18;

	/**
	 * "RESULT" is upper case; string comparison is case-sensitive, so it never equals the "result"
	 * keys elsewhere.
	 */
	public static final String KEY_RESULT = "RESULT";

	public static final String DISP_STATE_INFO = "jp.co.rioch.advop.stateinfo.DISP_STATE_INFO";
	public static final String CLOSE_STATE_INFO = "CLOSE_STATE_INFO";
	public static final String UPDATE_LATEST_APPLICATION_PACKAGENAME = "packageName";
	public static final String UPDATE_LATEST_APPLICATION_CLASSNAME = "className";
	public static final String UPDATE_LATEST_APPLICATION_DESTINATION = "destination";

	public static final String DISP_STATE_PRE_INFO = "jp.co.rioch.advop.stateinfo.DISP_STATE_PRE_INFO";

	public static final String DISPLAYED_STATE_INFO = "jp.co.rioch.advop.stateinfo.DISPLAYED_STATE_INFO";
	/**
	 * "on" and "off" are the same text as SP_DISP_ON and SP_DISP_OFF, and "off" also as
	 * VALUE_USER_AUTH_METHOD_OFF.
	 */
	public static final String DISPLAYED_ON = "on";
	public static final String DISPLAYED_OFF = "off";

	public static final String MOVE_HOME_AVAILABLE = "jp.co.rioch.advop.stateinfo.MOVE_HOME_AVAILABLE";

	public static final String SUPPRESS_INFO = "jp.co.velralio.advop.legacy.SUPPRESS_INFO";

	public static final String CHANGE_STATE_INFO = "jp.co.velralio.advop.legacy.CHANGE_STATE_INFO";
	/**
	 * "disp" is shared by TENKEY_WINDOW_DISP_INFO_KEY_DISP, KEY_DISPLAYED and SP_DISP.
	 */
	public static final String KEY_DISP_LAM_DIALOG = "disp";
	public static final String SHOW = "show";

	public static final String UP_STATE_INFO = "jp.co.velralio.advop.legacy.UP_STATE_INFO";

	public static final String ENABLE_BACKKEY = "jp.co.velralio.advop.settings2.ENABLE_BACKKEY";
	/**
	 * "enabled" and "stop_enabled" are key names, separate from the ENABLE_KEY_REJECT and
	 * ENABLE_KEY_REJECT_STOPKEY action strings above.
	 */
	public static final String KEY_ENABLE_KEY_REJECT_ENABLED = "enabled";
	public static final String KEY_ENABLE_KEY_REJECT_STOPKEY = "stop_enabled";

	public static final String PRESSED_STATEINFO_BUTTON = "jp.co.velralio.advop.banner.PRESSED_STATEINFO_BUTTON";
	/**
	 * "state" is also QUERY_STATE's text; the press codes run DOWN 0, UP 1, CLICK 2.
	 */
	public static final String PRESSED_STATE = "state";
	public static final int PRESSED_STATE_DOWN = 0;
	public static final int PRESSED_STATE_UP = 1;
	public static final int PRESSED_STATE_CLICK = 2;

	public static final String HISTORY_MASKED_STRING = "******";
	public static final String TENKEY_WINDOW_DISP_INFO_KEY_DISP = "disp";
	public static final String DO_NOT_COUNT_UP = "DO_NOT_COUNT_UP";

	/**
	 * Written out as a literal, this equals PACKAGE_NAME without its last segment ".common";
	 * unlike PACKAGE_NAME, it does not change if this class moves.
	 */
	public static final String PACKAGE_TRANSPARENT_ACTIVITY = "jp.co.velralio.advop.stateinfo";
	/**
	 * The read limit is 600 times the connect limit (600000 against 1000).
	 */
	public static final int CONNECT_TIMEOUT = 1000;
	public static final int READ_TIMEOUT = 600000;

	public static final String KEY_DOCUMENT_NAME_PRT = "pdlJobDocumentName";
	public static final String REBOOT_INFO = "jp.co.velralio.advop.monitorservice.REBOOT_INFO";
	public static final String REBOOT_INFO_APP_NAME = "APP_NAME";
	public static final String REBOOT_INFO_REBOOT_TYPE = "REBOOT_TYPE";

	/**
	 * Only one reboot type code is defined, 2.
	 */
	public static final int REBOOT_INFO_REBOOT_TYPE_EXECUTE = 2;

	public static final String POWER_MODE_RESULT = "jp.co.velralio.advop.monitorservice.POWER_MODE_RESULT";

	public static final String KEY_POWER_MODE = "POWER_MODE";

	public static final int POWER_MODE_STBY = 0;
	public static final int POWER_MODE_LOW = 1;
	public static final int POWER_MODE_HEATER_OFF = 2;
	public static final int POWER_MODE_NIGHT = 3;
	public static final int POWER_MODE_CUT = 4;
	public static final int POWER_MODE_STR = 5;

	/**
	 * This numbering reverses the one above: HEATER_OFF is 2 in POWER_MODE_* but 0 here, and STBY
	 * is 0 there but 1 here, so converting between the two sets needs an explicit mapping, not a
	 * shared value.
	 */
	public static final int STATE_POWER_MODE_HEATER_OFF = 0;
	public static final int STATE_POWER_MODE_STBY = 1;

	public static final String WEEKLY_TIMER_CODE_STATE = "jp.co.rioch.advop.announce.WEEKLY_TIMER_CODE_STATE";
	public static final String LOCAL_STICKY_ACTION_WEEKLY_TIMER_CODE_STATE = "LOCAL_STICKY_ACTION_WEEKLY_TIMER_CODE_STATE";

	/**
	 * The three modes run 0 to 2 and belong with INT_MODE_STAT_KEY_MODE declared much earlier.
	 */
	public static final int INT_MODE_STAT_MODE_APL = 0;
	public static final int INT_MODE_STAT_MODE_OTHER = 1;
	public static final int INT_MODE_STAT_MODE_OUT = 2;

	public static final String SYSTEM_RESET_INFO = "jp.co.velralio.advop.monitorservice.SYSTEM_RESET_INFO";

	public static final String CONTROLLER_STATE_REQUEST = "jp.co.velralio.advop.monitorservice.CONTROLLER_STATE_REQUEST";
	/**
	 * The three strings share one prefix and differ only in a mixed-case final segment, which must
	 * keep its exact case to compare equal.
	 */
	public static final String DID_CHANGE_RESOURCE_CTL_KEY_EVENT = "jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.CtlKeyEvent";
	public static final String DID_CHANGE_RESOURCE_DISPLAY_APP_END_RESULT = "jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.DisplayAppEndResult";
	public static final String DID_CHANGE_RESOURCE_STATUS_MONITOR_RESET_INFO = "jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.StatusMonitorResetInfo";

	/**
	 * Holds the same text as the platform's standard boot-completed broadcast action.
	 */
	public static final String BOOT_COMP = "android.intent.action.BOOT_COMPLETED";
	public static final String BOOT_SHORTCUT = "jp.co.velralio.advop.legacyappmanager.action.BOOT_SHORTCUT";

	public static final String SET_GW_HOME_SHIFT_ENABLE = "jp.co.velralio.advop.legacyappmanager.action.SET_GW_HOME_SHIFT_ENABLE";

	public static final String FINISH_CHANGE_CTL_HOME_REQUEST = "jp.co.velralio.advop.legacyappmanager.action.FINISH_CHANGE_CTL_HOME_REQUEST";
	public static final String FINISH_CHANGE_CTL_HOME_REQUES_RESULT = "result";
	/**
	 * The fifteen result codes are -200, -1 and 0 to 12; each name ends with its value, MINUS
	 * marking the negative ones.
	 */
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_MINUS200 = -200;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_MINUS1 = -1;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_0 = 0;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_1 = 1;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_2 = 2;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_3 = 3;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_4 = 4;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_5 = 5;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_6 = 6;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_7 = 7;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_8 = 8;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_9 = 9;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_10 = 10;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_11 = 11;
	public static final int FINISH_CHANGE_CTL_HOME_REQUES_RESULT_12 = 12;

	/**
	 * "type" is also the text of QUERY_TYPE and KEY_DEFAULT_ICON_TYPE.
	 */
	public static final String APL_TYPE = "type";


	/**
	 * The same numbers recur below as separate constants: JH_TIME_POLLING and
	 * WAIT_SMARTAPP_RESPONSE_TIMEOUT are 5000 like INTERVAL_NOP, and MI_TIME_POLLING and
	 * MOVIE_CAPABILITY_POLLING_TIME are 2000 like INTERVAL_CATS_REQUEST. Changing one leaves the
	 * others as they are.
	 */
	public static final int INTERVAL_JOBLIST = 1000;
	public static final int INTERVAL_CATS_REQUEST = 2000;
	public static final int INTERVAL_NOP = 5000;

	public static final int HISTORY_DIALOG_NUM_ERROR = 8;
	public static final String KEY_RESULT_DETAILS = "specialMention";

	/**
	 * These function codes start at 0 (copy 0, printer 1, fax 2), whereas VALUE_ICON_CODE_* gives
	 * copy 1, printer 3 and fax 4, so the two sets cannot be mixed.
	 */
	public static final int HISTORY_FUNC_COPY = 0;
	public static final int HISTORY_FUNC_PRINTER = 1;
	public static final int HISTORY_FUNC_FAX = 2;
	public static final int HISTORY_FUNC_OTHER = 3;


	public static final String ERROR_ID = "sys_error_id";
	/**
	 * The twenty-two KIND_* values that follow are all distinct lower-case words joined by
	 * underscores.
	 */
	public static final String KIND = "kind";
	public static final String KIND_JOB_STATE = "job_state";
	public static final String KIND_SYS_STATE = "sys_state";
	public static final String KIND_SYS_ERROR = "sys_error";
	public static final String KIND_DOOR_OPEN = "door_open";
	public static final String KIND_PAPER_WASTE = "paper_waste";
	public static final String KIND_PUNCH_WASTE = "punch_waste";
	public static final String KIND_STAPLE_WASTE = "staple_waste";
	public static final String KIND_STAPLE_SUPPLY = "staple_supply";
	public static final String KIND_PASTE_WASTE = "paste_waste";
	public static final String KIND_DOC_CLEAR = "doc_clear";
	public static final String KIND_TONER_SUPPLY = "toner_supply";
	public static final String KIND_USED_TONER = "used_toner";
	public static final String KIND_CUT_WASTE = "cut_waste";
	public static final String KIND_RING_PUNCH = "ring_punch";
	public static final String KIND_RING_WASTE = "ring_waste";
	public static final String KIND_PLOTTER_ERROR = "plotter_error";
	public static final String KIND_SCANNER_ERROR = "scanner_error";
	public static final String KIND_JOB_HISTORY = "job_history";
	public static final String KIND_SUPPLY_INFO = "supply_info";
	public static final String KIND_WAITING = "waiting";
	public static final String KIND_NOP = "nop";
	public static final String KIND_STATE_INFO_WINDOW = "state_info_window";

	public static final String KEY_NUM_COPIES = "plotCopies";
	public static final String KEY_PRINT_PAGES = "plotPrintPages";
	public static final String KEY_LOG_SRC_MEM_HOST_ERROR = "srcMemHostdataPrintError";
	public static final String KEY_LOG_PDL_HOST_ERROR = "pdlHostdataPrintError";
	public static final String KEY_DOCUMENT_NAME_STORE_JOB = "srcMemJobDocumentName";
	public static final String KEY_LOG_CREATE_DATE = "pdlCreateDate";
	public static final String KEY_LOG_CREATE_TIME = "pdlCreateTime";
	public static final String KEY_ORIGINAL_TYPE = "originalType";
	public static final String KEY_RESERVE_NUMBER = "jobRsvId";

	/**
	 * The request-state values "inputfailure", "usercancel" and "otherreasonfailure" are single
	 * words without separators, unlike the hyphenated VALUE_SOURCE_* strings.
	 */
	public static final String KEY_FINISH_STATE = "finishState";
	public static final String KEY_INPUT_REQUEST_STATE = "inputRequestState";
	public static final String VALUE_INPUT_FAILURE = "inputfailure";
	public static final String VALUE_USER_CANCEL = "usercancel";
	public static final String VALUE_OTHER_REASON = "otherreasonfailure";

	/**
	 * Five operation values follow, each a lower-case word without separators.
	 */
	public static final String KEY_OPERATION = "operation";
	public static final String VALUE_OPE_PANEL = "operationpanel";
	public static final String VALUE_OPE_DRIVER = "driver";
	public static final String VALUE_OPE_WEB = "web";
	public static final String VALUE_OPE_EMAIL = "email";
	public static final String VALUE_OPE_PC_UTILITY = "pcutility";

	public static final String KEY_DOCUMENT_NAME_STORE = "srcMemDocumentName";
	public static final String KEY_DOCUMENT_NAME_DES = "desMemDocumentName";
	public static final String KEY_LOG_NUMBER = "joblogNumber";

	public static final String KEY_ENTRY_DATE = "entryDate";

	public static final String KEY_FINISH_DATE = "finishDate";

	/**
	 * The numbers 1, 3, 4 and 5 match ICON_CODE_LEGACY_COPY, _PRINTER, _FAX and _SCAN; no value
	 * here is 2, the legacy document-box code.
	 */
	public static final int VALUE_ICON_CODE_COPY = 1;
	public static final int VALUE_ICON_CODE_PRINTER = 3;
	public static final int VALUE_ICON_CODE_FAX = 4;
	public static final int VALUE_ICON_CODE_SCANNER = 5;

	/**
	 * "icon_code" is the same text as KEY_ICON_CODE; the error types are JOB 0 and NOT_JOB 1.
	 */
	public static final String ICON_CODE = "icon_code";
	public static final int ERR_TYPE_JOB = 0;
	public static final int ERR_TYPE_NOT_JOB = 1;

	/**
	 * The hex literals are ordinary ints from 7 to 12 (0xa is 10, 0xc is 12), falling between
	 * ICON_CODE_LEGACY_BROWSER (6) and ICON_CODE_LEGACY_SDK (13), so the codes 1 to 13 across both
	 * groups never repeat.
	 */
	public static final int ICON_CODE_COPY_CONNECT = 0x7;
	public static final int ICON_CODE_DOCBOX_CONNECT = 0x8;
	public static final int ICON_CODE_PRINT_CONNECT = 0x9;
	public static final int ICON_CODE_FAX_CONNECT = 0xa;
	public static final int ICON_CODE_SCANNER_CONNECT = 0xb;
	public static final int ICON_CODE_BROWSER_CONNECT = 0xc;
	/**
	 * Each int code has a matching String (25 and "25", 26 and "26"); the two literals are
	 * independent, so changing one means changing its partner.
	 */
	public static final int ICON_CODE_EXT_CTRL = 25;
	public static final String ICON_ID_EXT_CTRL = "25";
	public static final int ICON_CODE_EXT_CTRL_EFI = 26;
	public static final String ICON_ID_EXT_CTRL_EFI = "26";

	public static final int ICON_CODE_LEGACY_COPY = 1;
	public static final int ICON_CODE_LEGACY_DOCBOX = 2;
	public static final int ICON_CODE_LEGACY_PRINTER = 3;
	public static final int ICON_CODE_LEGACY_FAX = 4;
	public static final int ICON_CODE_LEGACY_SCAN = 5;
	public static final int ICON_CODE_LEGACY_BROWSER = 6;
	public static final int ICON_CODE_LEGACY_SDK = 13;

	public static final int ICON_CODE_LEGACY_CONNECT = 34;

	/**
	 * Query keys; their values come below, and the search count is the String "100", not an int.
	 */
	public static final String QUERY_TYPE = "type";
	public static final String QUERY_STATE = "state";
	public static final String QUERY_CHANGE_STATE = "change_state";
	public static final String QUERY_ORDER = "order";
	public static final String QUERY_SEARCH_NUM = "num";

	/**
	 * Unlike the scalar fields, each array is created once when the class initializes and is
	 * shared by all readers; final fixes the reference, not the elements. This one has three
	 * entries.
	 */
	public static final String[] QUERY_VALUE_TYPE_COPY = { "copy",
			"copy.storage", "documentbox.storedocument-print" };
	/**
	 * Eight entries; the comma after the last one is legal in a Java array initializer and adds no
	 * element.
	 */
	public static final String[] QUERY_VALUE_TYPE_PRINTER = {
			"printer.print",
			"printer.secret-print",
			"printer.trial-storage-print"
,
			"printer.trial-print",
			"printer.pausedocument-print",
			"printer.keepdocument-storage-print",
			"printer.keepdocument-reprint",
			"printer.pausedocument-storage-print",
};
	public static final String[] QUERY_VALUE_TYPE_FAX = { "fax.print" };
	public static final String[] QUERY_VALUE_TYPE_OTHER = { "report",
			"documentbox.storedocument-print" };

	public static final String QUERY_VALUE_STATE = "unforward";
	public static final String QUERY_VALUE_CHANGE_STATE = "forwarded";
	public static final String QUERY_VALUE_ORDER_DESCENDING = "descending";
	public static final String QUERY_VALUE_SEARCH_NUM = "100";

	/**
	 * Five source-side detail keys here and three destination-side keys in the next array, all
	 * camelCase ending in "SubStatusDetail".
	 */
	public static final String[] KEY_SOURCE_RESULT_DETAILS_ARRAY = {
			"scanSubStatusDetail", "srcMemSubStatusDetail",
			"srcNetSubStatusDetail", "pdlSubStatusDetail",
			"innSubStatusDetail" };

	public static final String[] KEY_DESTINATION_RESULT_DETAILS_ARRAY = {
			"desMemSubStatusDetail", "desNetSubStatusDetail",
			"plotSubStatusDetail" };

	public static final String VALUE_POWER_FAILURE = "chgtofailure";
	public static final String VALUE_OUTPUT_FAILURE = "outputfailure";

	/**
	 * The forty VALUE_SOURCE_* strings that follow are all distinct and lower case; every one
	 * except "timeout" uses hyphens.
	 */
	public static final String VALUE_SOURCE_TIMEOUT = "timeout";
	public static final String VALUE_SOURCE_MEMORY_FULL = "memory-full";
	public static final String VALUE_SOURCE_HDD_FULL_CAPTURE = "hdd-full-capture";
	public static final String VALUE_SOURCE_PAGES_FULL_CAPTURE = "pages-full-capture";
	public static final String VALUE_SOURCE_PLOT_ERR = "plot-err";
	public static final String VALUE_SOURCE_SEND_SET_ERR = "send-set-err";
	public static final String VALUE_SOURCE_SELECT_LINE_ERR = "select-line-err";
	public static final String VALUE_SOURCE_STORE_FILE_SIZEERR = "store-file-sizeerr";
	public static final String VALUE_SOURCE_FILE_PASSWORD_NONE = "file-password-none";
	public static final String VALUE_SOURCE_PAGES_SIZEOVER = "pages-sizeover";
	public static final String VALUE_SOURCE_STORE_FOLDER_NONE = "store-folder-none";
	public static final String VALUE_SOURCE_MAIL_SIZEOVER = "mail-sizeover";
	public static final String VALUE_SOURCE_TRANSFER_DATA_STOP = "transfer-data-stop";
	public static final String VALUE_SOURCE_PRINTDATA_PROBLEM = "printdata-problem";
	public static final String VALUE_SOURCE_RCVDATA_ERR = "rcvdata-err";
	public static final String VALUE_SOURCE_PRIVILEGE_NONE = "privilege-none";
	public static final String VALUE_SOURCE_DEST_TALKING = "dest-talking";
	public static final String VALUE_SOURCE_DEST_MEMORY_FULL = "dest-memory-full";
	public static final String VALUE_SOURCE_FILES_FULL_LS = "files-full-ls";
	public static final String VALUE_SOURCE_SENDFILE_DELETE = "sendfile-delete";
	public static final String VALUE_SOURCE_HDD_FULL_LS = "hdd-full-ls";
	public static final String VALUE_SOURCE_DEST_RESPONSE_NONE = "dest-response-none";
	public static final String VALUE_SOURCE_DEST_FAX_NONE = "dest-fax-none";
	public static final String VALUE_SOURCE_EXT_CHG_UNIT_FALLOUT = "ext-chg-unit-fallout";
	public static final String VALUE_SOURCE_DEST_CONNECT_FAIL = "dest-connect-fail";
	public static final String VALUE_SOURCE_DEST_AUTHENTICATION_FAIL = "dest-authentication-fail";
	public static final String VALUE_SOURCE_CERT_SEND_MACHINE_INVALID = "plot-send-machine-invalid";
	public static final String VALUE_SOURCE_PAGES_FULL_LS = "pages-full-ls";
	public static final String VALUE_SOURCE_OVLAYMODE_ORIGNAL_NONE = "ovlaymode-orignal-none";
	public static final String VALUE_SOURCE_SCAN_ERR = "scan-err";
	public static final String VALUE_SOURCE_FOLDER_LOCK = "folder-lock";
	public static final String VALUE_SOURCE_FOLDER_PASSWORD_ERR = "folder-password-err";
	public static final String VALUE_SOURCE_FOLD_FUNC_ERR = "fold-func-err";
	public static final String VALUE_SOURCE_JOBS_FULL = "jobs-full";
	public static final String VALUE_SOURCE_PRT_VOL_USE_LIMIT = "prt-vol-use-limit";
	public static final String VALUE_SOURCE_CERT_SEND_INVALID = "cert-send-invalid";
	public static final String VALUE_SOURCE_CERT_MACHINE_INVALID = "cert-machine-invalid";
	public static final String VALUE_SOURCE_BINDING_ERR = "binding-err";
	public static final String VALUE_SOURCE_AUTHENTICATION_FAIL = "authentication-fail";
	public static final String VALUE_SOURCE_OTH_REASON = "other-reason";

	public static final String KEY_JOB_KIND = "pdlJobKind";
	public static final String KEY_USER_AUTH_METHOD = "userAuthenticationMethod";

	/**
	 * This has the same dotted form as the printer query types but is not one of the eight entries
	 * in QUERY_VALUE_TYPE_PRINTER.
	 */
	public static final String VALUE_LOCKED_PRINT = "printer.secret-storage";
	public static final String VALUE_USER_AUTH_METHOD_OFF = "off";
	public static final String VALUE_USER_AUTH_METHOD_USERCODE = "usercode";

	public static final int VALUE_KEY_PERSONAL_VALUE_UNAVAILABLE = 0;
	public static final int VALUE_KEY_PERSONAL_VALUE_AVAILABLE = 1;
	public static final String KEY_PERSONAL_INFO = "personal_information_protect";

	/**
	 * SUCCESS (0) is the only non-negative result; the failures are -1, -2 and -4, and no constant
	 * here has -3.
	 */
	public static final int VALUE_KEY_PERSONAL_RESULT_SUCCESS = 0;
	public static final int VALUE_KEY_PERSONAL_RESULT_FAILURE = -1;
	public static final int VALUE_KEY_PERSONAL_RESULT_NO_SP = -2;
	public static final int VALUE_KEY_PERSONAL_RESULT_TIMEOUT = -4;

	public static final int WAIT_CER_TIMEOUT = 500;
	public static final int WAIT_SMARTAPP_RESPONSE_TIMEOUT = 5000;
	public static final int WAIT_WAITING_WINDOW_TIMEOUT = 30000;

	public static final String START_ACTIVTY_INFO = "com.android.launcher.action.START_ACTIVTY_INFO";
	public static final String START_ACT_REQ_CMP = "request_cmp";

	public static final String KEY_START_ACTIVITY_COMPONENT = "COMPONENT_NAME";

	/**
	 * The positions use each number from 0 to 9 exactly once: LEFT items take 0 to 3 and RIGHT
	 * items take 4 to 9.
	 */
	public static final int MI_RIGHT_PAPER = 6;
	public static final int MI_RIGHT_COVER = 7;
	public static final int MI_RIGHT_PUNCH = 8;
	public static final int MI_RIGHT_STAPLE = 9;
	public static final int MI_LEFT_WASTE = 1;
	public static final int MI_LEFT_STAPLE = 2;
	public static final int MI_LEFT_TONER = 0;
	public static final int MI_LEFT_OUTPUT = 3;
	public static final int MI_RIGHT_INPUT = 4;
	public static final int MI_RIGHT_DOCUMENT = 5;

	/**
	 * Every other MI_* value is zero or more, so -1 cannot be confused with a real item value.
	 */
	public static final int MI_VALUE_NOT_DISPLAYED = -1;

	public static final int MI_PLOT_JAM_FALSE = 0;
	public static final int MI_PLOT_JAM_TRUE = 1;
	public static final int MI_DOOR_FALSE = 0;
	public static final int MI_DOOR_TRUE = 1;

	/**
	 * The amounts rise in steps of 20 from 0 to 100, and UNKNOWN is 120, the next step. Ordered
	 * comparisons therefore place it above full; for example a test for at least
	 * MI_TONER_AMOUNT_80 is also true for 120.
	 */
	public static final int MI_TONER_AMOUNT_0 = 0;
	public static final int MI_TONER_AMOUNT_20 = 20;
	public static final int MI_TONER_AMOUNT_40 = 40;
	public static final int MI_TONER_AMOUNT_60 = 60;
	public static final int MI_TONER_AMOUNT_80 = 80;
	public static final int MI_TONER_AMOUNT_100 = 100;
	public static final int MI_TONER_AMOUNT_UNKNOWN = 120;

	/**
	 * 0x000A is 10, so the codes in ascending order are END 0, NEAREND 1, PRE_NEAREND 2, NORMAL
	 * 10.
	 */
	public static final int MI_TONEREND_END = 0x0000;
	public static final int MI_TONEREND_NEAREND = 0x0001;
	public static final int MI_TONEREND_PRE_NEAREND = 0x0002;
	public static final int MI_TONEREND_NORMAL = 0x000A;

	/**
	 * The input types run from 0 to 34 with no gap, thirty-five values, despite the blank lines
	 * between groups; the next free value is 35.
	 */
	public static final int MI_INPUT_TYPE_NORMAL = 0;
	public static final int MI_INPUT_TYPE_RECYCLE = 1;
	public static final int MI_INPUT_TYPE_SPECIAL = 2;
	public static final int MI_INPUT_TYPE_TRACING = 3;
	public static final int MI_INPUT_TYPE_OHP = 4;
	public static final int MI_INPUT_TYPE_LABEL = 5;
	public static final int MI_INPUT_TYPE_BOND = 6;
	public static final int MI_INPUT_TYPE_CARDSTOCK = 7;
	public static final int MI_INPUT_TYPE_GLOSSY = 8;
	public static final int MI_INPUT_TYPE_USED = 9;
	public static final int MI_INPUT_TYPE_FILM = 10;
	public static final int MI_INPUT_TYPE_INKPOST = 11;
	public static final int MI_INPUT_TYPE_HG_NORMAL = 12;
	public static final int MI_INPUT_TYPE_ENVELOPE = 13;
	public static final int MI_INPUT_TYPE_PHOTO = 14;
	public static final int MI_INPUT_TYPE_COATING = 15;
	public static final int MI_INPUT_TYPE_SPECIAL2 = 16;
	public static final int MI_INPUT_TYPE_SPECIAL3 = 17;
	public static final int MI_INPUT_TYPE_POST = 18;
	public static final int MI_INPUT_TYPE_GLOSSY_THICK = 19;
	public static final int MI_INPUT_TYPE_SPECIAL4 = 20;
	public static final int MI_INPUT_TYPE_SPECIAL5 = 21;
	public static final int MI_INPUT_TYPE_SPECIAL6 = 22;
	public static final int MI_INPUT_TYPE_COATING2 = 23;
	public static final int MI_INPUT_TYPE_COATING3 = 24;
	public static final int MI_INPUT_TYPE_COATING_GLOSSY = 25;
	public static final int MI_INPUT_TYPE_COATING_MATTE = 26;
	public static final int MI_INPUT_TYPE_WATER_PROOF = 27;
	public static final int MI_INPUT_TYPE_COATING_HIGH_GLOSSY = 28;

	public static final int MI_INPUT_TYPE_INKNORMAL = 29;
	public static final int MI_INPUT_TYPE_TRACING_MONO = 30;
	public static final int MI_INPUT_TYPE_TRACING_COLOR = 31;

	public static final int MI_INPUT_TYPE_MATTE_FILM = 32;
	public static final int MI_INPUT_TYPE_COATING_CAD = 33;
	public static final int MI_INPUT_TYPE_PHOTO_GLOSSY = 34;

	/**
	 * The bypass levels carry on from 5 after level 4, so bypass level n is n + 5; BYPASS_1 is 6.
	 */
	public static final int MI_INPUT_LEVEL_0 = 0;
	public static final int MI_INPUT_LEVEL_1 = 1;
	public static final int MI_INPUT_LEVEL_2 = 2;
	public static final int MI_INPUT_LEVEL_3 = 3;
	public static final int MI_INPUT_LEVEL_4 = 4;
	public static final int MI_INPUT_LEVEL_BYPASS_0 = 5;
	public static final int MI_INPUT_LEVEL_BYPASS_1 = 6;
	public static final int MI_INPUT_LEVEL_BYPASS_2 = 7;

	public static final int MI_INPUT_ORIENTATION_PORT = 0;
	public static final int MI_INPUT_ORIENTATION_LAND = 1;

	/**
	 * Three overwrite states, 0 to 2, names kept as written.
	 */
	public static final int GW_SYS_OVER_WRITE_STAT_CLEAN = 0;
	public static final int GW_SYS_OVER_WRITE_STAT_DURTY = 1;
	public static final int GW_SYS_OVER_WRITE_STAT_ERASE = 2;

	public static final int JH_TIME_POLLING = 5000;

	public static final int MI_TIME_POLLING = 2000;

	public static final String KEY_HOME_INFO = "jp.co.velralio.advop.legacy.KEY_HOME_INFO";
	public static final int VALUE_DEFAULT_ICON_TYPE_OTHER = 0;
	public static final int VALUE_DEFAULT_ICON_TYPE_LEGACY = 1;
	public static final int VALUE_DEFAULT_ICON_TYPE_SMART = 2;
	/**
	 * Numerically BOTH (3) equals LEGACY (1) OR'ed with SMART (2), though nothing here combines
	 * the two.
	 */
	public static final int VALUE_DEFAULT_ICON_TYPE_BOTH = 3;
	public static final String KEY_DEFAULT_ICON_TYPE = "type";

	public static final String INTENT_EXTRA_KEY_RESOURCE_NAME = "RESOURCE_NAME";
	public static final String INTENT_EXTRA_KEY_RESOURCE_OBJECT = "RESOURCE_OBJECT";

	public static final String KEY_SET_GW_HOME_SHIFT_ENABLE = "value";

	public static final String KEY_DISPLAYED = "disp";

	public static final String KEY_DISPLAY_NAME = "displayName";

	/**
	 * Same text as LAUNCHER_PACKAGE.
	 */
	public static final String INTENT_HOME = "com.android.launcher";

	public static final String ICON_ID_COPY = "1";
	public static final String ICON_ID_PRINTER = "3";

	public static final String PANEL_SYSTEM_RESET_ASK = "com.android.launcher.action.PANEL_SYSTEM_RESET_ASK";
	/**
	 * "package" is also the text of ACTION_LATEST_APPLICATION_KEY_PACKAGE and
	 * REQUEST_INVALIDATE_FUNCTION_KEY_PACKAGE, but not of BACK_BUTTON_KEY_PACKAGE, which is upper
	 * case.
	 */
	public static final String PANEL_SYSTEM_RESET_ASK_KEY_PACKAGE = "package";
	public static final String PANEL_SYSTEM_RESET_ASK_KEY_REJECT = "reject";

	public static final String PACKAGE_NAME_LEGACY = "jp.co.velralio.advop.legacyappmanager";
	public static final String PACKAGE_NAME_SMART_COPY = "jp.co.velralio.advop.smartcopy";
	public static final String PACKAGE_NAME_SMART_SCANNER = "jp.co.velralio.advop.smartscanner";
	public static final String PACKAGE_NAME_SIMPLE_PRINTER = "jp.co.velralio.advop.simpleprinter";
	public static final String PACKAGE_NAME_SMART_FAX = "jp.co.velralio.advop.smartfax";
	public static final String MOVIE_DISPLAY_SERVICE_CLASS_NAME = "jp.co.velralio.advop.errordisplay.movie.MovieDisplayService";
	/**
	 * The app types are numbered copy 0, fax 1, scanner 2, printer 3, which is not the order of
	 * the package-name constants above, so the two lists cannot be paired by position.
	 */
	public static final int APP_TYPE_SMARTCOPY = 0;
	public static final int APP_TYPE_SMARTFAX = 1;
	public static final int APP_TYPE_SMARTSCANNER = 2;
	public static final int APP_TYPE_SMARTPRINTER = 3;

	public static final int NOT_REVERT_PRE_DISPLAY = 0;
	public static final int REVERT_PRE_DISPLAY = 1;

	/**
	 * 65535 is 0xFFFF, the largest unsigned 16-bit number.
	 */
	public static final int PRINTER_JOB_STOP_TIME = 65535;

	/**
	 * These equal the HTTP status codes 200 (OK) and 503 (Service Unavailable).
	 */
	public static final int STATUS_CODE_OK = 200;
	public static final int STATUS_CODE_BUSY = 503;

	/**
	 * The callback codes run 0 to 23 but skip 2 and 10; all are distinct, so they can serve
	 * together as switch case labels, and new codes should avoid the existing values.
	 */
	public static final int CALLBACK_DATA_UPDATED = 0;
	public static final int CALLBACK_PREPARED = 1;
	public static final int CALLBACK_TARGET_JOBS_HAVE_STOPPED = 3;
	public static final int CALLBACK_TARGET_JOBS_HAVE_STOPPED_FAILED = 4;
	public static final int CALLBACK_TARGET_JOBS_HAVE_RESUMED = 5;
	public static final int CALLBACK_TARGET_JOBS_HAVE_DELETED = 6;
	public static final int CALLBACK_SORT_READY = 7;
	public static final int CALLBACK_SORT_NOT_READY = 8;
	public static final int CALLBACK_ONESHOT_STATE_UPDATED = 9;
	public static final int CALLBACK_READY_WAITING_DISPLAY = 11;
	public static final int CALLBACK_REMOVE_WAITING = 12;
	public static final int CALLBACK_SPOOL_SELECTED = 13;
	public static final int CALLBACK_SPOOL_DATA_UPDATED = 14;
	public static final int CALLBACK_SPOOL_JOB_DELETED = 15;
	public static final int CALLBACK_SPOOL_AVAILABLE = 16;
	public static final int CALLBACK_REMOVE_PRE_DELETE_VIEWS = 17;
	public static final int CALLBACK_CLOSE_SYSTEM_STATE = 18;
	public static final int CALLBACK_SPOOL_DIALOG_CLOSED = 19;
	public static final int CALLBACK_NOTIFY_PRESSED_KEY = 20;
	public static final int CALLBACK_DISP_MAINTENANCE_WAITING = 21;
	public static final int CALLBACK_CLOSE_POWER_MODE_LOW = 22;
	public static final int CALLBACK_MOVIE_DISPLAY_PARTS_IS_EMPTY = 23;

	public static final int MOVIE_CAPABILITY_POLLING_TIME = 2000;

	public static final String KEY_ICON_CODE = "icon_code";

	public static final String PRODUCT_ID = "info_0";

	/**
	 * The key "disp" takes "on" or "off", the same pair as DISPLAYED_ON and DISPLAYED_OFF.
	 */
	public static final String DISP_SP_INFO = "jp.co.velralio.advop.legacy.DISP_SP_INFO";
	public static final String SP_DISP = "disp";
	public static final String SP_DISP_ON = "on";
	public static final String SP_DISP_OFF = "off";

	public static final String PARTS_NAME_INTERMEDIATE_TRANSFER_UNIT_PM_END = "intermediate_transfer_unit_pm_end";
	public static final String PARTS_NAME_FUSING_UNIT_PM_END = "fusing_unit_pm_end";
	/**
	 * The four PCDU names differ only in their final letter, k, c, m or y.
	 */
	public static final String PARTS_NAME_PCDU_PM_END_K = "pcdu_pm_end_k";
	public static final String PARTS_NAME_PCDU_PM_END_C = "pcdu_pm_end_c";
	public static final String PARTS_NAME_PCDU_PM_END_M = "pcdu_pm_end_m";
	public static final String PARTS_NAME_PCDU_PM_END_Y = "pcdu_pm_end_y";

	public static final String DEFAULT_WORKSPACE_ICON_INFO = "com.android.launcher.action.DEFAULT_WORKSPACE_ICON_INFO";

	public static final String REQUEST_INVALIDATE_FUNCTION_KEY = "com.android.launcher.action.REQUEST_INVALIDATE_FUNCTION_KEY";
	public static final String SYSTEM_RESET_FIX = "com.android.launcher.action.SYSTEM_RESET";
	/**
	 * "package" and "invalidation" are plain key names, unlike the two dotted launcher action
	 * strings just above.
	 */
	public static final String REQUEST_INVALIDATE_FUNCTION_KEY_PACKAGE = "package";
	public static final String REQUEST_INVALIDATE_FUNCTION_KEY_INVALIDATION = "invalidation";

	/**
	 * Five state values; "ended-incomplete" and "stopped-error" are hyphenated, while the other
	 * three are single words.
	 */
	public static final String VALUE_FINISH_STATE_SUCCESS = "completed";
	public static final String VALUE_FINISH_STATE_EXECUTE = "executing";
	public static final String VALUE_FINISH_STATE_SUSPEND = "paused";
	public static final String VALUE_FINISH_STATE_FAILURE = "ended-incomplete";
	public static final String VALUE_FINISH_STATE_ERROR = "stopped-error";

	/**
	 * A fixed three-hyphen string.
	 */
	public static final String DISPLAY_LINE = "---";

}
