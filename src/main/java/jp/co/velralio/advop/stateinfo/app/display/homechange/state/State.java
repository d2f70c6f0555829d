/*
 * Declares the contract each home-change state implements: a name for logging, entry and exit
 * hooks that HomeChangeStateManager.setState runs around every switch, and one handler per event,
 * each given the manager so it can trigger the next transition.
 */
package jp.co.velralio.advop.stateinfo.app.display.homechange.state;

/**
 * ホーム画面のアプリ切り替えの状態を処理するステートマシンの状態を実現するクラスが
 * 継承するインターフェイス。
 * 
 * 状態を持ち、状態に応じた処理を実装することによりステートマシンの状態を実現する。
 * ステートは、状態遷移するための時間計測をするタイマーを持つ。
 * ステートは自分自身の状態遷移のみを管理するのが望ましい。
 * 
 * 状態機械を実現する際の注意点として、状態遷移はAPにあるため、
 * 状態が変化すると、イベントとしてシステムから受け取ることになる。
 * 通常の状態機械は、機械自身が状態を変化させるのに対し、イベントの順序は
 * AP側の処理順により来ることになる。従って、受け取るイベント順に対して
 * 柔軟に対応できることが大切になる。
 *
 */
public interface State {
	// 状態の名前を返す
	public String getStateName();
	// Stateに入る際に実行する
	public void entry(HomeChangeStateManager context);
	// Stateから抜ける際に実行する
	public void exit(HomeChangeStateManager context);
	
	// イベント
	public void comAndroidLauncher(HomeChangeStateManager context);
	public void finishChangeCtlHomeRequest(HomeChangeStateManager context);
}
