/*
 * Holds one job-history record as raw strings and turns each field into display text through
 * Android string resources. The display getters map protocol codes for status, function, result
 * details and error codes to localized strings from the stored context. They also parse
 * fixed-position date and time text and pass the numbers to DateFormatting. When a value is
 * missing or not recognised they return empty text, null or "---" instead of throwing. The
 * constructor fills the object once and nothing changes it afterwards, so the getters only read.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import jp.co.velralio.advop.cats.resources.TimeZoneSettingsGet;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.common.DateFormatting;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

public class JobData {

    //機能種別
    public enum FunctionType {
        /**
         * Chosen for the copy function codes in getFunctionType().
         */
        Copy,    //コピー機能
        /**
         * Also chosen for the second "other" function code, not only the document-box code.
         */
        DocBox,  //ドキュメントボックス機能
        Printer, //プリンタ機能
        Fax,     //FAX機能
        /**
         * Chosen for the first "other" function code.
         */
        Report,  //レポート機能
        /**
         * Returned for any function value, including null, that matches no known code.
         */
        Other,   //その他
    }

    private static final String TAG = "StateInfo:" + JobData.class.getSimpleName();

    
    /**
     * Every resource lookup reads this context, so it must be non-null before any getter that
     * returns a localized string or an error list is called.
     */
    Context context = null;
    /** 予約番号 */
    private String reserveNumber = null;
    /** ステータス */
    private String status = null;
    /** ユーザ名 */
    private String userName = null;
    /** 文書名 */
    private String docName = null;
    /** 印刷ページ数 */
    private String printPages = null;
    /** 部数 */
    private String set = null;
    /** 機能種別 */
    private String function = null;
    /** 受付日時 */
    private String entryDate = null;
    /** 完了日時 */
    private String finishDate = null;
    /** 結果 */
    private String resultDetails = null;
    /** 入力失敗詳細 */
    private String sourceResultDetails = null;
    /** 出力失敗詳細  */
    private String destinationResultDetails = null;
    /** 文書名”******”表示フラグ */
    private boolean isDocNameMasked = false;
    /** ログナンバー */
    private String logNumber = null;
    /** 操作種別 (web / pcutility など)*/
    private String operation = null;
    /** タイムゾーン */
    private TimeZoneSettingsGet timeZone = null;
    /** 実行日時(日付) */
    private String createDate = null;
    /** 実行日時(時刻) */
    private String createTime = null;
    
    /** ホストI/Fエラー */
    private String pdlHostError = null;
    /** メモリ受信蓄積ホストI/Fエラー */
    private String srcMemHostError = null;

    /**
     * Stores each argument as given, with no parsing, checking or copying. Parsing happens later
     * in the getters. entryDate and finishDate are read by character position (year 0-4, month
     * 5-7, day 8-10, hour 11-13, minute 14-16). createDate uses the same date positions, and
     * createTime gives the hour at 0-2 and the minute at 3-5. pdlHostError and srcMemHostError are
     * comma-separated code lists in which "0" means no error.
     */
    public JobData(Context context, String reserveNumber, String status,
            String userName, String docName, String printPages, String set,
            String function, String entryDate, String finishDate,
            String resultDetails,String sourceResultDetails, String destinationResultDetails, 
            boolean isDocNameMasked, String logNumber,String operation, TimeZoneSettingsGet timeZone,
            String createDate, String createTime,String pdlHostError,String srcMemHostError) {
        this.context = context;
        this.reserveNumber = reserveNumber;
        this.status = status;
        this.userName = userName;
        this.docName = docName;
        this.printPages = printPages;
        this.set = set;
        this.function = function;
        this.entryDate = entryDate;
        this.finishDate = finishDate;
        this.resultDetails = resultDetails;
        this.sourceResultDetails = sourceResultDetails;
        this.destinationResultDetails = destinationResultDetails;
        this.isDocNameMasked = isDocNameMasked;
        this.logNumber = logNumber;
        this.operation = operation;
        this.timeZone = timeZone;
        this.createDate = createDate;
        this.createTime = createTime;
        this.pdlHostError = pdlHostError;
        this.srcMemHostError = srcMemHostError;
    }

    /**
     * 番号を表示に適したフォーマットで返す。
     * @return 表示用番号
     */
    public String getDisplayedNumber() {
        // An empty string is returned when the number cannot be parsed, for example when it is
        // null or not numeric.
        String displayNumber = "";
        try {
            int number = Integer.parseInt(this.reserveNumber);
            // Zero-pads to at least four digits: "7" becomes "0007" and "12345" stays "12345". A
            // negative value such as "-5" becomes "-005", because the sign counts toward the
            // width.
            displayNumber = String.format("%1$04d", number);
        } catch (NumberFormatException e) {
            // なし
        }
        return displayNumber;
    }

    /**
     * ステータスを表示に適したフォーマットで返す。
     * @return 表示用ステータス
     */
    public String getDisplayedStatus() {
        // Only "completed" and "ended-incomplete" are recognised, and any other status, including
        // null, returns null rather than empty text.
        String displayedStatus = null;

        if ("completed".equals(this.status)) {
            displayedStatus = context.getResources().getString(
                    R.string.jobhistory_value_status_success);
        } else if ("ended-incomplete".equals(this.status)) {
            displayedStatus = context.getResources().getString(
                    R.string.jobhistory_value_status_failure);
        }
        return displayedStatus;
    }

    /**
     * ユーザ名を表示に適したフォーマットで返す。
     * @return 表示用ユーザ名
     */
    public String getDisplayedUserName() {
        return userName;
    }

    /**
     * 文書名を表示に適したフォーマットで返す。
     * @return 表示用文書名
     */
    public String getDisplayedDocName() {
        // When the mask flag is set, the fixed masked string replaces the name, even if the name
        // is null.
        return isDocNameMasked ? ParamDefinition.HISTORY_MASKED_STRING : docName;
    }

    /**
     * 印刷ページ数を表示に適したフォーマットで返す。
     * @return 表示用印刷ページ数
     */
    public String getDisplayedPrintPages() {
        return printPages;
    }

    /**
     * セットを表示に適したフォーマットで返す。
     * @return 表示用セット
     */
    public String getDisplayedSet() {
        return set;
    }

    /**
     * 機能種別を表示に適したフォーマットで返す。
     * @return 表示用機能種別
     */
    public String getDisplayedFunction() {
        // Stays empty when the function code matches none of the branches below.
        String displayedFunction = "";
        if (ParamDefinition.QUERY_VALUE_TYPE_COPY[0].equals(function) || 
                ParamDefinition.QUERY_VALUE_TYPE_COPY[1].equals(function)) {
            displayedFunction = context.getResources().getString(
                    R.string.joblist_text_detail_app_copy);
        } else if (ParamDefinition.QUERY_VALUE_TYPE_COPY[2].equals(function)) {
            // For the document-box code, the operation field picks the label: "web" and
            // "pcutility" have their own labels, and any other value, including null, gets the
            // plain document-box label.
            if ("web".equals(operation)){
                displayedFunction = context.getResources().getString(
                    R.string.joblist_text_detail_app_docbox_wim);
            } else if ("pcutility".equals(operation)) {
                displayedFunction = context.getResources().getString(
                    R.string.joblist_text_detail_app_docbox_netfile);
            } else {
                displayedFunction = context.getResources().getString(
                    R.string.joblist_text_detail_app_docbox);                
            }
        } else if (ParamDefinition.QUERY_VALUE_TYPE_PRINTER[0].equals(function) || 
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[1].equals(function) || 
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[2].equals(function) || 
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[3].equals(function) ||
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[4].equals(function) ||
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[5].equals(function) ||
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[6].equals(function) ||
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[7].equals(function)){
            displayedFunction = context.getResources().getString(
                    R.string.joblist_text_detail_app_printer);
        } else if (ParamDefinition.QUERY_VALUE_TYPE_FAX[0].equals(function)) {
            displayedFunction = context.getResources().getString(
                    R.string.joblist_text_detail_app_fax);
        } else if (ParamDefinition.QUERY_VALUE_TYPE_OTHER[0].equals(function) || 
                ParamDefinition.QUERY_VALUE_TYPE_OTHER[1].equals(function)) {
            displayedFunction = context.getResources().getString(
                    R.string.joblist_text_detail_app_other);
        }
        return displayedFunction;
    }

    /**
     * 受付日時を表示に適したフォーマットで返す。
     * @return 表示用受付日時
     */
    public String getDisplayedEntryDate() {
        return convertDateString(entryDate);
    }
    
    /**
     * 完了日時を表示に適したフォーマットで返す。
     * @return 表示用完了日時
     */
    public String getDisplayedFinishDate() {
        return convertDateString(finishDate);
    }
    
    /**
     * 機能種別を返す。
     * @return 機能種別
     */
    public FunctionType getFunctionType() {
        // Its grouping differs from getDisplayedFunction(): the second "other" code is counted as
        // DocBox, and the first is counted as Report.
        FunctionType functionType = null;
        if (ParamDefinition.QUERY_VALUE_TYPE_COPY[0].equals(function) || 
                ParamDefinition.QUERY_VALUE_TYPE_COPY[1].equals(function)) {
            functionType = FunctionType.Copy;
        } else if (ParamDefinition.QUERY_VALUE_TYPE_COPY[2].equals(function) || 
                ParamDefinition.QUERY_VALUE_TYPE_OTHER[1].equals(function)) {
            functionType = FunctionType.DocBox;
        } else if (ParamDefinition.QUERY_VALUE_TYPE_PRINTER[0].equals(function) || 
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[1].equals(function) || 
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[2].equals(function) || 
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[3].equals(function) ||
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[4].equals(function) ||
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[5].equals(function) ||
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[6].equals(function) ||
                ParamDefinition.QUERY_VALUE_TYPE_PRINTER[7].equals(function)) {
            functionType = FunctionType.Printer;
        } else if (ParamDefinition.QUERY_VALUE_TYPE_FAX[0].equals(function)) {
            functionType = FunctionType.Fax;
        } else if (ParamDefinition.QUERY_VALUE_TYPE_OTHER[0].equals(function)) {
            functionType = FunctionType.Report;
        } else {
            functionType = FunctionType.Other;
        }
        return functionType;
    }

    /**
     * GMTの日時文字列からデバイス時刻に変換した表示文字列を返す。
     * @return 表示用日時
     */
    private String convertDateString(String inputDate) {
        String strDate = "";
        // A null input gives empty text instead of an exception.
        if (inputDate == null) {
            return strDate;
        }
        try {
            // The fields are taken by fixed position and the separator characters are never
            // checked. So any string of the form YYYY?MM?DD?hh?mm parses, and anything after
            // position 16, such as seconds or a zone suffix, is ignored.
            int year = Integer.parseInt(inputDate.substring(0, 4));
            int month = Integer.parseInt(inputDate.substring(5, 7));
            int day = Integer.parseInt(inputDate.substring(8, 10));
            int hour = Integer.parseInt(inputDate.substring(11, 13));
            int minute = Integer.parseInt(inputDate.substring(14, 16));
            
            //タイムゾーン設定を考慮した状態で表示する
            strDate = DateFormatting.getInstance().getDateStringFromGmtTime(
                    year, month, day, hour, minute, context, this.timeZone);
        } catch (IndexOutOfBoundsException e) {
            // なし
        } catch (NumberFormatException e) {
            // なし
        }
        return strDate;
    }
    
    /**
     * 日付と時刻からローカル時刻の表示文字列を返す。
     * @return 表示用日時
     */
    private String convertDateTimeString(String inputDate,String inputTime) {
        String strDate = "";
        // Both parts are required, so if either one is null the result is empty text.
        if( inputDate == null || inputTime == null ){
            return strDate;
        }
        try {
            int year = Integer.parseInt(inputDate.substring(0, 4));
            int month = Integer.parseInt(inputDate.substring(5, 7));
            int day = Integer.parseInt(inputDate.substring(8, 10));
            // The time comes from its own string, "hh:mm", with the hour at 0-2 and the minute at
            // 3-5.
            int hour = Integer.parseInt(inputTime.substring(0, 2));
            int minute = Integer.parseInt(inputTime.substring(3, 5));
            
            // Unlike convertDateString(), no time zone is applied, because these values are
            // already treated as local time.
            strDate = DateFormatting.getInstance().getDateStringFromLocalTime(year, month, day, hour, minute);
        } catch (IndexOutOfBoundsException e) {
            // なし
        } catch (NumberFormatException e) {
            // なし
        }
        return strDate;
    }
    
    
    /**
     * 結果を表示に適したフォーマットで返す。
     * @return 表示用結果（表示文字列）
     */
    public String getDisplayedResultDetails() {
        // Only "inputfailure" and "outputfailure" look at a detail code. The other recognised
        // results map straight to one string, and anything else gives "---".
        String ret = "";
        if ("inputfailure".equals(this.resultDetails) ||
                "outputfailure".equals(this.resultDetails)){
            
            String displayError = "";
            // An input failure reads the source detail and an output failure reads the destination
            // detail, so only one detail field is used for each record.
            if ("inputfailure".equals(this.resultDetails)){
                displayError = this.sourceResultDetails;
            } else if ("outputfailure".equals(this.resultDetails)){
                displayError = this.destinationResultDetails;                                
            }
            // Each known detail code maps to its own resource string. Different codes can share a
            // message, as "other-reason" does with the top-level "otherreasonfailure".
            if ("authentication-fail".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_auth);
            } else if ("binding-err".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_bind);
            } else if ("cert-machine-invalid".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_cert_machine);
            } else if ("cert-send-invalid".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_cert_send);
            } else if ("plot-send-machine-invalid".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_cert_send_machine);
            } else if ("dest-authentication-fail".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_dest_auth);
            } else if ("dest-connect-fail".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_dest_connect);
            } else if ("dest-fax-none".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_dest_fax);
            } else if ("dest-memory-full".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_dest_memory_full);
            } else if ("dest-response-none".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_dest_response);
            } else if ("dest-talking".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_dest_talk);
            } else if ("ext-chg-unit-fallout".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_charge_unit);
            } else if ("files-full-ls".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_files_full_ls);
            } else if ("file-password-none".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_password);
            } else if ("folder-lock".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_folder_lock);
            } else if ("folder-password-err".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_folder_password);
            } else if ("fold-func-err".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_fold);
            } else if ("hdd-full-capture".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_hdd_full_cap);
            } else if ("hdd-full-ls".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_hdd_full_ls);
            } else if ("jobs-full".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_job_full);
            } else if ("mail-sizeover".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_mail_over);
            } else if ("memory-full".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_memory_full);
            } else if ("other-reason".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_other);
            } else if ("ovlaymode-orignal-none".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_overlay_mode);
            } else if ("pages-full-capture".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_page_full_cap);
            } else if ("pages-full-ls".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_page_full_ls);
            } else if ("pages-sizeover".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_doc_over);
            } else if ("plot-err".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_plot);
            } else if ("printdata-problem".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_print_data);
            } else if ("privilege-none".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_privilege);
            } else if ("prt-vol-use-limit".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_print_max);
            } else if ("rcvdata-err".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_receive);
            } else if ("scan-err".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_scan);
            } else if ("select-line-err".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_select_line);
            } else if ("sendfile-delete".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_send_delete);
            } else if ("send-set-err".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_send_set);
            } else if ("store-file-sizeerr".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_store_paper);
            } else if ("store-folder-none".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_store_folder);
            } else if ("timeout".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_timeout);
            } else if ("transfer-data-stop".equals(displayError)) {
                ret = context.getResources().getString(
                        R.string.jobhistory_dlg_res_transfer_stop);
            } else {
                // The detail code is null or not in the list above.
                ret = "---";
            }
            
         } else if ("chgtofailure".equals(this.resultDetails)) {
            ret = context.getResources().getString(
                    R.string.jobhistory_dlg_res_power_failure);
        } else if ("otherreasonfailure".equals(this.resultDetails)) {
            ret = context.getResources().getString(
                    R.string.jobhistory_dlg_res_other);
        } else if ("usercancel".equals(this.resultDetails)) {
            ret = context.getResources().getString(
                    R.string.jobhistory_dlg_res_user_cancel);
        } else {
            // The result code is null or unrecognised, which includes a successful job that has no
            // failure result.
            ret = "---";
        }
        return ret;
    }
    
    /**
     * 文書名マスク表示フラグを返す。
     * @return 文書名マスク表示フラグ
     */
    public boolean getIsDocNameMasked() {
        return isDocNameMasked;
    }

    /**
     * ログナンバーを返す。
     * @return ログナンバー
     */
    public String getLogNumber() {
        return logNumber;
    }

    /**
     * 操作種別を返す。
     * @return 操作種別
     */
    public String getOperation() {
        return operation;
    }
    
    /**
     * 実行日時を表示に適したフォーマットで返す。
     * @return 文字列
     */
    public String getDisplayedCreateDateTime() {
        return convertDateTimeString(createDate,createTime);
    }

    /**
     * エラーコード履歴を取得する。取得出来なかった場合はnullを返す。
     * @return エラーコード履歴
     */
    public String[] getDisplayedErrorList() {
        // Returns the host interface error texts if any entry is non-empty. Otherwise it returns
        // the memory-reception host interface texts if any of those is non-empty, and otherwise
        // null. For example, with a PDL value of "0,0" and a memory value of "0", both lists come
        // out as empty strings, so the result is null.
        String[] errorList = null;
        
        //ホストI/Fエラーを優先的に表示する。
        errorList = getPdlHostErrorList();
        boolean isError = false;
        if (errorList != null) {
            // A list made only of empty strings, meaning every code was "0" or unresolvable,
            // counts as no error.
            for (int i = 0;i < errorList.length;i++) {
                if (!"".equals(errorList[i])){
                    isError = true;
                    break;
                }
            }
        }
        if (!isError) {
            // This fallback is read only when the first list is null or entirely empty. When both
            // fields carry errors, only the first one is shown.
            errorList = getSrcMemHostErrorList();
            boolean isError2 = false;
            if (errorList != null) {
                for (int i = 0;i < errorList.length;i++) {
                    if (!"".equals(errorList[i])){
                        isError2 = true;
                        break;
                    }
                }
            }
            if (!isError2) {
                errorList = null;
            }
        }
        
        return errorList;
    }
    
    private String[] getPdlHostErrorList() {
        String errorList[];
        if (this.pdlHostError == null) {
            errorList = null;
        } else {
            // Splitting an empty field gives one empty element. That element is not "0", so it
            // goes through resource lookup and ends up as empty text.
            String splitedList[] = this.pdlHostError.split(",");
            errorList = convertErrorCodeListToStringList(splitedList);
        }
        return errorList;
    }
    
    private String[] getSrcMemHostErrorList() {
        String errorList[];
        if (this.srcMemHostError == null) {
            errorList = null;
        } else {
            String splitedList[] = this.srcMemHostError.split(",");
            errorList = convertErrorCodeListToStringList(splitedList);
        }
        return errorList;
    }
    
    private String[] convertErrorCodeListToStringList(String[] codeArray) {
        // The output has the same length and order as the codes, so each position still matches
        // its source code.
        String[] errorList = new String[codeArray.length];
        for (int i = 0; i < codeArray.length; i++) {
            // The code "0" means no error and becomes empty text without a resource lookup.
            if ("0".equals(codeArray[i])) {
                errorList[i] = "";

            } else {
                // The code is appended unchanged, without trimming, so the code "12" looks up the
                // string resource named jobhistory_prt_error_12. Any whitespace around a code
                // becomes part of that name.
                String id = "jobhistory_prt_error_" + codeArray[i];
                // getIdentifier returns 0 when no string resource has that name. In that case
                // getString below throws NotFoundException, and the code becomes empty text.
                int resId = context.getResources().getIdentifier(
                        id, "string", context.getPackageName());
                try {
                    errorList[i] = context.getResources().getString(resId);
                } catch (Resources.NotFoundException e) {
                    Log.d(TAG, "Not valid Id : " + resId);
                    errorList[i] = "";
                }
            }
        }
        return errorList;
    }
}
