/*
 * Operations for showing or removing a movie and binding or unbinding its display service.
 */
package jp.co.velralio.advop.stateinfo.app.movie.state;

public interface MovieStateActionListener {
	void displayMovie(String errorType);
	void removeMovie();
	void bindMovieDisplayService();
	void unbindMovieDisplayService();
}
