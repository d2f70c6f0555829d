package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Message;

import java.util.EventListener;

/**
 * 画面遷移制御の同期イベントリスナ
 *
 */
public interface DispTransSyncEventListener extends EventListener {

	/**
	 * 同期処理イベントを受信する。
	 *
	 * @param message 同期処理する際にやり取りするメッセージデータ
	 */
	void syncAction(Message message);
}
