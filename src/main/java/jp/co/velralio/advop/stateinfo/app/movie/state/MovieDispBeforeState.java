/*
 * Movie state between requesting a movie and the end of its display step. Entry disables the
 * system button and the state-info app button, so neither can be used meanwhile.
 * finishDisplayMovie moves on to MovieDispState. Leaving the display state removes the movie
 * before moving to NonDispState.
 */
package jp.co.velralio.advop.stateinfo.app.movie.state;

import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

public class MovieDispBeforeState implements State{

	private static final String TAG = "StateInfo:MS:" + MovieDispBeforeState.class.getSimpleName();

	private static MovieDispBeforeState instance = null;

	public static MovieDispBeforeState getInstance() {
		if (instance == null) {
			instance = new MovieDispBeforeState();
		}
		return instance;
	}

	private MovieDispBeforeState() {
	}

	@Override
	public String getStateName() {
		return MovieDispBeforeState.class.getSimpleName();
	}

	@Override
	public void entry(MovieStateManager stateManager) {
		DispTransContext.getInstance(stateManager.getContext()).disableSystemButton();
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
		// The requested movie is removed before the state change, so leaving mid-request does not
		// leave the movie behind.
		stateManager.getMovieManager().removeMovie();
		stateManager.setState(NonDispState.getInstance());
	}

	@Override
	public void pushedMovieDisplayButton(MovieStateManager stateManager,
			String errorType) {
	}

	@Override
	public void finishDisplayMovie(MovieStateManager stateManager) {
		stateManager.setState(MovieDispState.getInstance());
	}

	@Override
	public void pushedRemoveMovieButton(MovieStateManager stateManager) {
	}

	@Override
	public void onServiceConnected(MovieStateManager stateManager) {
	}

	
}
