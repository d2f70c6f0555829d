/*
 * Callbacks through which the modes ask the UI to show, switch or close the normal window, a
 * specified tab, or the maintenance view.
 */
package jp.co.velralio.advop.stateinfo.app.modetrans;

import java.util.EventListener;

public interface ModeActionListener extends EventListener {
	public void notifyCloseSpecifiedTab();
	public void notifyCloseMaintenance();
	public void notifySwitchNormalWindow();
	public void notifyShowNormalWindow();
	public void notifyCloseNormalWindow();
	public void notifyShowSpecifiedTab(String tabKind);
}
