/*
 * Contract for the manager's states: setState calls exit and entry around each switch, and the
 * other methods receive forwarded events along with the manager, so a state can call setState or
 * use the MovieManager.
 */
package jp.co.velralio.advop.stateinfo.app.movie.state;

//動画表示の状態インタフェース
public interface State {
    String getStateName();

    void entry(MovieStateManager manager);

    void exit(MovieStateManager manager);

    void entryDisplayState(MovieStateManager manager);

    void exitDisplayState(MovieStateManager manager);

    void pushedMovieDisplayButton(MovieStateManager manager, String errorType);

    void finishDisplayMovie(MovieStateManager manager);

    void pushedRemoveMovieButton(MovieStateManager manager);

    void onServiceConnected(MovieStateManager manager);
}
