/*
 * Movie state while the movie is displayed. Entry enables the system button again but keeps the
 * state-info app button disabled. The remove-movie button removes the movie and returns to
 * ConnectedState. Leaving the display state removes the movie and goes to NonDispState.
 */
package jp.co.velralio.advop.stateinfo.app.movie.state;

import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

public class MovieDispState implements State{

	private static final String TAG = "StateInfo:MS:" + MovieDispState.class.getSimpleName();

	private static MovieDispState instance = null;

	public static MovieDispState getInstance() {
		if (instance == null) {
			instance = new MovieDispState();
		}
		return instance;
	}

	private MovieDispState() {
	}

	@Override
	public String getStateName() {
		return MovieDispState.class.getSimpleName();
	}

	@Override
	public void entry(MovieStateManager stateManager) {
		DispTransContext.getInstance(stateManager.getContext()).enableSystemButton();
		DispTransContext.getInstance(stateManager.getContext()).disableStateInfoAppButton();
	}

	@Override
	public void exit(MovieStateManager stateManager) {
	}

	@Override
	public void entryDisplayState(MovieStateManager stateManager) {
	}

	@Override
	public void exitDisplayState(MovieStateManager stateManager) {
		stateManager.getMovieManager().removeMovie();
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
		stateManager.getMovieManager().removeMovie();
		// Returning to ConnectedState lets the movie display button work again, and that state's
		// entry enables both buttons.
		stateManager.setState(ConnectedState.getInstance());
	}

	@Override
	public void onServiceConnected(MovieStateManager stateManager) {
	}

	
}
