package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;

/**
 * 画面遷移状態クラスのインターフェース State パターンに基づいて設計する
 */
public interface State {

    /**
     * 状態の名称を取得する
     *
     * @return 各状態内で保持しているクラス名
     */
    String getStateName();

    /**
     * 状態に入った場合の処理
     *
     * @param context State コンテキストクラス
     */
    void entry(DispTransContext context);

    /**
     * 状態を抜ける場合の処理
     *
     * @param context State コンテキストクラス
     */
    void exit(DispTransContext context);

    /**
     * ステータスモニターキーを押したイベント
     *
     * @param context State コンテキストクラス
     */
    void pushedStatusMonitorKey(DispTransContext context);

    /**
     * ステータスモニターキー無効依頼イベント
     *
     * @param context State コンテキストクラス
     */
    void rejectStatusMonitorKey(DispTransContext context);

    /**
     * ステータスモニターキーの状態更新リトライ依頼イベント
     *
     * @param context State コンテキストクラス
     */
    void retryStatusMonitorKey(DispTransContext context);

    /**
     * 指定Windowのオープン通知を受信したイベント
     *
     * @param context State コンテキストクラス
     * @param tabKind タブ種別
     */
    void receivedWindowOpen(DispTransContext context, String tabKind);

    /**
     * Window クローズ通知を受信したイベント
     *
     * @param context State コンテキストクラス
     */
    void receivedWindowClose(DispTransContext context);

    /**
     * 機械エラー、旧アプリエラー、Cheetahエラーウィンドウオープン通知を受信したイベント
     *
     * @param context     State コンテキストクラス
     * @param windowClass windowのクラス
     */
    void receiveMachineErrorWindowOpen(DispTransContext context, int windowClass);

    /**
     * 機械エラー、旧アプリエラー、Cheetahエラーウィンドウクローズ通知を受信したイベント
     *
     * @param context     State コンテキストクラス
     * @param windowClass windowのクラス
     */
    void receiveMachineErrorWindowClose(DispTransContext context, int windowClass);

    /**
     * Windowのクローズを完了した後のイベント
     *
     * @param context State コンテキストクラス
     */
    void closedWindow(DispTransContext context);

    /**
     * 機械エラーウィンドウクローズを完了した後のイベント
     *
     * @param context State コンテキストクラス
     */
    void closedMachineErrorWindow(DispTransContext context);

    /**
     * 旧アプリエラーボタンを押したイベント
     *
     * @param context State コンテキストクラス
     */
    void pushedLegacyAppliErrorButton(DispTransContext context);

    /**
     * Cheetahエラーボタンを押したイベント
     *
     * @param context State コンテキストクラス
     */
    void pushedCheetahAppliErrorButton(DispTransContext context);

    /**
     * 機械エラーボタンを押したイベント
     *
     * @param context State コンテキストクラス
     */
    void pushedMachineErrorButton(DispTransContext context, String tabKind);

    /**
     * ホームキーを押したイベント
     *
     * @param context State コンテキストクラス
     */
    void actionHomeDisplay_home(DispTransContext context);

    /**
     * ファンクションキーを押したイベント
     *
     * @param context State コンテキストクラス
     */
    void actionHomeDisplay_functionKey(DispTransContext context);

    /**
     * 強制的に閉じさせるイベント
     *
     * @param context State コンテキストクラス
     */
    void forceTransition(DispTransContext context);

    /**
     * ログアウト完了イベントを受け取ったイベント
     *
     * @param context State コンテキストクラス
     */
    void logoutSuccess(DispTransContext context);

    /**
     * オペレータオーナー解除要求完成の成功イベント
     *
     * @param context State コンテキストクラス
     */
    void opOwnerReqEndSuccess(DispTransContext context);

    /**
     * オペレータオーナー解除要求完成の失敗イベント
     *
     * @param context State コンテキストクラス
     */
    void opOwnerReqEndFali(DispTransContext context);

    /**
     * 各Tabを押したイベント
     *
     * @param context State コンテキストクラス
     * @param tabKind タブ種別
     */
    void pushedTab(DispTransContext context, String tabKind);

    /**
     * 各Tab押下後の画面遷移が完了した時のイベント
     *
     * @param context State コンテキストクラス
     * @param tabKind タブ種別
     */
    void finishedTabTrans(DispTransContext context, String tabKind);

    /**
     * ダイアログを開くイベント
     *
     * @param context State コンテキストクラス
     */
    void openDialog(DispTransContext context);

    /**
     * ダイアログを閉じるイベント
     *
     * @param context State コンテキストクラス
     */
    void closeDialog(DispTransContext context);

    /**
     * 旧アプリを起動したイベント
     *
     * @param context State コンテキストクラス
     */
    void legacyAppLaunched(DispTransContext context);

    /**
     * 旧アプリのエラーウィンドウを表示する準備ができたイベント
     *
     * @param context State コンテキストクラス
     */
    void readyToDisplayLegacyAppErrorWindow(DispTransContext context);

    /**
     * サービスモード移行イベント
     *
     * @param context State コンテキストクラス
     */
    void displaySP(DispTransContext context);

    /**
     * リブートイベント
     *
     * @param context State コンテキストクラス
     */
    void systemReset(DispTransContext context);

    /**
     * フェールセーフ起動後イベント
     */
    void systemResetFix(DispTransContext context);

    /**
     * 自動クローズタイマー消滅イベント
     *
     * @param context State コンテキストクラス
     */
    void timeUpAutoCloseTimer(DispTransContext context);

    /**
     * バックキー押下イベント
     *
     * @param context State コンテキストクラス
     */
    void receiveBackKeyPressed(DispTransContext context);

    /**
     * ログアウト開始通知
     *
     * @param context State コンテキストクラス
     */
    void notifyLogoutStart(DispTransContext context);

    /**
     * ログアウト失敗通知
     *
     * @param context State コンテキストクラス
     */
    void logoutFailure(DispTransContext context);

    /**
     * Window終了通知
     *
     * @param context State コンテキストクラス
     */
    void finishActiviy(DispTransContext context);

    /**
     * ジョブ停止Windowで停止キーを押された場合のステータスモニター制御
     *
     * @param context State コンテキストクラス
     */
    void statusMonitorResetInfo(DispTransContext context);

    /**
     * 最終アプリの情報を更新する
     *
     * @param context  State コンテキストクラス
     * @param bundle   最終アプリ情報を格納しているBundle
     */
    void updateLatestApplication(DispTransContext context, Bundle bundle);

    /**
     * ・プリンタ画面、スキャナ画面におけるステータス上の表示
     * ・スキャナのメール／ファイル画面におけるステータス上の表示
     * ・コピー画面での、プリントのときのステータス上の表示
     * ・プリンタ／スキャナキーを押してから以降はステータス上で状態を表示する
     */
    void displayTenKey(DispTransContext context);

    /**
     * 省エネルギーモードのイベント
     */
    void powerModeLow(DispTransContext context);

    /**
     * アプリケーションタブを押下でアプリ切り替えを行うときのイベント
     *
     * @param context State コンテキストクラス
     */
    void startAppChange(DispTransContext context);

    /**
     * RemoteSupportAppを起動したときのイベント
     *
     * @param context State コンテキストクラス
     */
    void displayRemoteSupportApp(DispTransContext context);
}
