/*
 * Contract for each display mode of the state-information window: a state name, entry and exit
 * hooks, and handlers for key presses and window-close events, each given the ModeManagement that
 * owns it.
 */
package jp.co.velralio.advop.stateinfo.app.modetrans;

public interface Mode {
	String getStateName();

	void entry(ModeManagement modeManagement);
	void exit(ModeManagement modeManagement);

	void pushStateInfoKey(ModeManagement modeManagement);
	void pushTab(ModeManagement modeManagement);
	void pushSpecifiedTabOpenKey(ModeManagement modeManagement, String tabKind);
	void pushSpecifiedTabCloseKey(ModeManagement modeManagement);
	void receiveWindowClosed(ModeManagement modeManagement);
	void pushMaintenanceCloseKey(ModeManagement modeManagement);
}
