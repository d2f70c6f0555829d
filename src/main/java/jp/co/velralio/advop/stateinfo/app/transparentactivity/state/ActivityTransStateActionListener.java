package jp.co.velralio.advop.stateinfo.app.transparentactivity.state;

/**
 * A/C transparent activity状態変更通知を受け取るリスナー.
 */
public interface ActivityTransStateActionListener {
}
