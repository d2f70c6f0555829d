/*
 * Callbacks through which the app-change states ask for actions: switching to the legacy app, HOME
 * or Cheetah app, starting a launcher, and closing StateInfo after a wait.
 */
package jp.co.velralio.advop.stateinfo.app.display.appchange.state;

public interface AppChangeStateActionListener {
    /**
     * レガシーアプリに切替する.
     */
    public void changeLegacy();

    /**
     * HOME画面に切替する.
     */
    public void changeHome();

    /**
     * Cheetahアプリに切替する.
     */
    public void changeCheetahApp();

    /**
     * StateInfoを終了させるためのランチャー起動.
     */
    public void startLauncherForCloseStateInfo();

    /**
     * StateInfoを終了させる.
     */
    public void closeSystemState(int waitMiliSecond);
}
