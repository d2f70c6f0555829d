/*
 * Single-method callback the home-change state machine fires to signal a finished change.
 */
package jp.co.velralio.advop.stateinfo.app.display.homechange.state;

public interface HomeChangeStateActionListener {
	public void update();
}
