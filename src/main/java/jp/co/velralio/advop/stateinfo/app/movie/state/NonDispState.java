/*
 * Idle state, held as a lazily created singleton. Entering it posts an unbind of the display
 * service. Of the forwarded events, only entryDisplayState has an effect: it moves the manager to
 * DispState, and every other event is ignored here.
 */
package jp.co.velralio.advop.stateinfo.app.movie.state;

//動画を表示していない状態を示すクラス
public class NonDispState implements State {
    private final static String TAG = "StateInfo:" + MovieStateManager.STATE + NonDispState.class.getSimpleName();
    private static NonDispState instance = null;

    public static NonDispState getInstance() {
        if (instance == null) {
            instance = new NonDispState();
        }
        return instance;
    }

    private NonDispState() {
    }

    @Override
    public String getStateName() {
        return NonDispState.class.getSimpleName();
    }

    /**
     * Entry runs on each setState into this state, so moving here from any other state releases
     * the binding.
     */
    @Override
    public void entry(MovieStateManager manager) {
        //動画サービスとのバインドを解除させる
        manager.getMovieManager().unbindMovieDisplayService();
    }

    @Override
    public void exit(MovieStateManager manager) {
        //何もしない
    }

    @Override
    public void entryDisplayState(MovieStateManager manager) {
        //状態をDispStateに変更する
        manager.setState(DispState.getInstance());
    }

    @Override
    public void exitDisplayState(MovieStateManager manager) {
        //何もしない
    }

    @Override
    public void pushedMovieDisplayButton(MovieStateManager manager, String errorType) {
        //何もしない
    }

    @Override
    public void finishDisplayMovie(MovieStateManager manager) {
        //何もしない
    }

    @Override
    public void pushedRemoveMovieButton(MovieStateManager manager) {
        //何もしない
    }

    @Override
    public void onServiceConnected(MovieStateManager manager) {
        //何もしない
    }
}
