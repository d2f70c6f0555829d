/*
 * Movie state that starts binding to the movie display service on entry and enables both buttons.
 * onServiceConnected moves it to ConnectedState, and leaving the display state moves it to
 * NonDispState. The movie display button is ignored here until the connection is reported.
 */
package jp.co.velralio.advop.stateinfo.app.movie.state;

import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

public class DispState implements State {
	private static final String TAG = "StateInfo:MS:" + DispState.class.getSimpleName();

	private static DispState instance = null;

	public static DispState getInstance() {
		if (instance == null) {
			instance = new DispState();
		}
		return instance;
	}

	private DispState() {
	}

	@Override
	public String getStateName() {
		return DispState.class.getSimpleName();
	}

	@Override
	public void entry(MovieStateManager stateManager) {
		// Binding is only started here; its completion arrives separately through
		// onServiceConnected.
		stateManager.getMovieManager().bindMovieDisplayService();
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
	}

	@Override
	public void finishDisplayMovie(MovieStateManager stateManager) {
	}

	@Override
	public void pushedRemoveMovieButton(MovieStateManager stateManager) {
	}

	@Override
	public void onServiceConnected(MovieStateManager stateManager) {
		stateManager.setState(ConnectedState.getInstance());
	}

}
