/*
 * Movie state reached once the movie display service has connected. Entry enables both the system
 * button and the state-info app button. The movie display button starts the movie for the given
 * errorType and moves to MovieDispBeforeState. Leaving the display state moves to NonDispState,
 * and other events are ignored.
 */
package jp.co.velralio.advop.stateinfo.app.movie.state;

import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

public class ConnectedState implements State{

	private static final String TAG = "StateInfo:MS:" + ConnectedState.class.getSimpleName();

	private static ConnectedState instance = null;

	public static ConnectedState getInstance() {
		if (instance == null) {
			instance = new ConnectedState();
		}
		return instance;
	}

	private ConnectedState() {
	}

	@Override
	public String getStateName() {
		return ConnectedState.class.getSimpleName();
	}

	@Override
	public void entry(MovieStateManager stateManager) {
		DispTransContext.getInstance(stateManager.getContext()).enableSystemButton();
		DispTransContext.getInstance(stateManager.getContext()).enableStateInfoAppButton();
	}

	@Override
	public void exit(MovieStateManager stateManager) {
	}

	@Override
	public void entryDisplayState(MovieStateManager stateManager) {
	}

	@Override
	public void exitDisplayState(MovieStateManager stateManager) {
		stateManager.setState(NonDispState.getInstance());
	}

	@Override
	public void pushedMovieDisplayButton(MovieStateManager stateManager,
			String errorType) {
		// The movie is requested before setState, so the display request is already made when the
		// state changes.
		stateManager.getMovieManager().displayMovie(errorType);
		stateManager.setState(MovieDispBeforeState.getInstance());
	}

	@Override
	public void finishDisplayMovie(MovieStateManager stateManager) {
	}

	@Override
	public void pushedRemoveMovieButton(MovieStateManager stateManager) {
	}

	@Override
	public void onServiceConnected(MovieStateManager stateManager) {
	}
	
}
