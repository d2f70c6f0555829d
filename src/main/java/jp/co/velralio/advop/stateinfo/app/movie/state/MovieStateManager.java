/*
 * Runs the movie display as a singleton state machine that starts in NonDispState, and each public
 * event method forwards to the current State under the manager's lock. The inner MovieManager
 * binds to a display service in another package and sends it play on/off requests through a
 * Messenger. Service callbacks (close button, playback finished) come back through CallBackHandler
 * and re-enter the same event methods. currentDisplayErrorType is shared: displayMovie sets it,
 * removeMovie clears it, and mCallbackHandler checks it whenever the movie info list changes.
 */
package jp.co.velralio.advop.stateinfo.app.movie.state;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * 動画表示の状態を管理するクラス
 * 状態によって動画サービス(jp.co.velralio.advop.errordisplayのMovieDisplayService)の状態を管理する
 *
 */
public class MovieStateManager {

	//状態化の種類名の共通文字列
	public static final String STATE = "MS:";
	//ログ表示用にクラス名を取得しておく
	private static final String TAG = "StateInfo:" + STATE + MovieStateManager.class.getSimpleName();

	/**
	 * Created lazily inside synchronized getInstance, so the Context passed by the first caller is
	 * the one kept for good.
	 */
	private static volatile MovieStateManager instance = null;

	private Context context;
	private State state = null;
	//動画サービスとやりとりを行うクラス
	MovieManager movieManager;
	//動画情報リストの更新通知を受け取るハンドラ
	private Handler mCallbackHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Message code 0 is the only one acted on, and this handler only hears from
			// MovieInfoLoader between displayMovie (which adds it as a listener) and removeMovie
			// (which removes it).
			case 0: {
				synchronized (this) {
					// Null means nothing is being shown, so there is nothing to compare against
					// the list.
					if (currentDisplayErrorType == null) {
						return true;
					}
					// Say "E1" is showing and the updated list is ["E2"]: the removal goes through
					// pushedRemoveMovieButton, so the current state decides what happens instead
					// of this handler calling removeMovie directly.
					if (!MovieInfoLoader.getInstance().getAnimationPartsList().contains(currentDisplayErrorType)) {
						// 不要になった動画なので削除する
						MovieStateManager.getInstance(context).pushedRemoveMovieButton();
					}
				}
				break;
			}
			default:
				break;
			}
			return true;
		}
	});
	/**
	 * Set only after displayMovie finds a live Messenger, and cleared only after removeMovie finds
	 * one.
	 */
	String currentDisplayErrorType;
	/**
	 * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * first calls getInstance; bind and unbind requests are posted to it.
	 */
	private Handler mainThreadHandler;

	public static synchronized MovieStateManager getInstance(Context context) {
		if (instance == null) {
			instance = new MovieStateManager(context);
		}
		return instance;
	}

	private MovieStateManager(Context context) {
		this.context = context;
		// The state is assigned directly rather than through setState, so NonDispState.entry is
		// not run at construction and no unbind is posted at startup.
		movieManager = new MovieManager();
		state = NonDispState.getInstance();
		mainThreadHandler = new Handler();
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Exit of the old state runs before entry of the new one. The lock is reentrant, so a state
	 * may call setState from inside a forwarded event: NonDispState.entryDisplayState leads to
	 * NonDispState.exit and then DispState.entry.
	 */
	public synchronized void setState(State state) {
		this.state.exit(this);
		this.state = state;
        Log.i(TAG, "setState state:" + state.getStateName());
		this.state.entry(this);
	}

	/**
	 * Returned as the listener interface, which is how states ask for bind, unbind, display and
	 * remove.
	 */
	public MovieStateActionListener getMovieManager() {
		return movieManager;
	}

	//状態遷移の通知を受け取ったら現在の状態のメソッドを呼び出す
	public synchronized void entryDisplayState() {
		// Each event method logs and hands itself to the current state, so what an event does
		// depends entirely on which state is active.
		Log.i(TAG, "entryDisplayState state:" + state);
		state.entryDisplayState(this);
	}

	public synchronized void exitDisplayState() {
        Log.i(TAG, "exitDisplayState state:" + state);
		state.exitDisplayState(this);
	}

	//動画表示ボタンが押されたときに呼ばれる
	public synchronized void pushedMovieDisplayButton(String errorType) {
        Log.i(TAG, "pushedMovieDisplayButton state:" + state);
		state.pushedMovieDisplayButton(this, errorType);
	}

	//動画表示が完了したときに呼ばれる(動画表示サービスからの通知)
	public synchronized void finishDisplayMovie() {
        // Reached from CallBackHandler when the service reports that playback has completed.
        Log.i(TAG, "finishDisplayMovie state:" + state);
		state.finishDisplayMovie(this);
	}

	//動画削除ボタンが押されたときに呼ばれる
	public synchronized void pushedRemoveMovieButton() {
        // Reached from three places: the UI button, the service's close-button callback, and
        // mCallbackHandler when the shown type leaves the list.
        Log.i(TAG, "pushedRemoveMovieButton state:" + state);
		state.pushedRemoveMovieButton(this);
	}

	//サービスに接続できたときの処理
	public synchronized void onServiceConnected() {
        // Called by MovieDisplayServiceConnection only after movieDisplayMessenger is set, so a
        // state can call displayMovie from here.
        Log.i(TAG, "onServiceConnected state:" + state);
		state.onServiceConnected(this);
	}

	//動画表示に関するサービスが起動しているかどうかのチェック
	public boolean isRunningMovieDisplayService() {
        Log.i(TAG, "MovieStateManager, isRunningMovieDisplayService");
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE sets no cap on the list; a service is matched on its class name alone,
		// and false is returned when none matches.
		for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
			if (service.service.getClassName().equals(MovieManager.MOVIE_DISPLAY_SERVICE_CLASS_NAME)) {
				Log.i(TAG, "MovieStateManager, Running service:" + MovieManager.MOVIE_DISPLAY_SERVICE_CLASS_NAME);
	        	return true;
			}
		}
		return false;
	}

	//動画表示サービスのやり取りを管理するクラス
	public class MovieManager implements MovieStateActionListener {

		//動画表示サービスパッケージ名
		private static final String MOVIE_DISPLAY_SERVICE_PACKAGE_NAME = "jp.co.velralio.advop.errordisplay";
		//動画表示サービスクラス名
		private static final String MOVIE_DISPLAY_SERVICE_CLASS_NAME = MOVIE_DISPLAY_SERVICE_PACKAGE_NAME + ".movie.MovieDisplayService";

		//メッセンジャー時のキー(クライアント->サーバー)
		private static final String MESSENGER_KEY_ANIMATION_PLAY = "animationPlay";
		/**
		 * Values for the animationPlay key; a play-on request also carries the error type under
		 * the parts-name key.
		 */
		private static final String MESSENGER_ANIMATION_PLAY_ON = "on";
		private static final String MESSENGER_ANIMATION_PLAY_OFF = "off";
		private static final String MESSENGER_KEY_ANIMATION_PARTS_NAME = "animationPartsName";

		//メッセンジャー時のキー(サーバー->クライアント)
		private static final String MESSENGER_CALLBACK_KEY_EVENT = "event";
		/**
		 * Values the service puts under the "event" key, mapped to events by CallBackHandler.
		 */
		private static final String MESSENGER_CALLBACK_EVENT_COMPLETED_MOVIE_DISPLAY = "completedMovieDisplay";
		private static final String MESSENGER_CALLBACK_EVENT_PUSHED_CLOSE_BUTTON = "pushedCloseButton";

		//動画サービスとのコネクション
		MovieDisplayServiceConnection movieDisplayServiceConnection;

		//動画サービスと送受信するメッセンジャー(インスタンスはコールバックメッセンジャーと、動画サービスメッセンジャーの2つ)
		private Messenger callBackMessenger;
		/**
		 * Non-null from onServiceConnected until onServiceDisconnected; displayMovie and
		 * removeMovie drop their requests while it is null.
		 */
		private Messenger movieDisplayMessenger;

		//サービスへのバインドを管理する
		@Override
		public void bindMovieDisplayService() {
			// While a connection object exists, repeat bind requests do nothing; it is cleared by
			// unbind or by disconnect. CallBackHandler is created inside the posted run, so it
			// takes this handler's Looper.
			mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "bindMovieDisplayService");
					if (movieDisplayServiceConnection == null) {
						// 動画表示サービスからのコールバックを受け取るメッセンジャー
						callBackMessenger = new Messenger(new CallBackHandler());
						// サービスにバインドする
						Intent intent = new Intent();
						// An explicit component is used because the service lives in another
						// package.
						ComponentName componentName = new ComponentName(MOVIE_DISPLAY_SERVICE_PACKAGE_NAME, MOVIE_DISPLAY_SERVICE_CLASS_NAME);
						intent.setComponent(componentName);
						movieDisplayServiceConnection = new MovieDisplayServiceConnection();
						// BIND_AUTO_CREATE starts the service if needed; onServiceConnected
						// arrives later on its own.
						context.bindService(intent, movieDisplayServiceConnection, Context.BIND_AUTO_CREATE);
					}
				}
			});
		}

		//サービスへのアンバインドを管理する
		@Override
		public void unbindMovieDisplayService() {
			mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "unbindMovieDisplayService");
					// Unbinds only if the service shows as running. Android throws
					// IllegalArgumentException when the connection is not registered, and that is
					// only printed here. The connection is cleared in every case.
					if (isRunningMovieDisplayService()) {
						try {
							context.unbindService(movieDisplayServiceConnection);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
					movieDisplayServiceConnection = null;
				}
			});
		}

		//引数のエラーから動画表示の対象のエラーの種類を渡して動画表示サービスに動画表示の要求をする
		@Override
		public void displayMovie(String errorType) {
            Log.i(TAG, "displayMovie errorType:" + errorType);

			// Requests made before the service connects are dropped, and currentDisplayErrorType
			// stays unchanged.
			if (movieDisplayMessenger == null) {
				Log.i(TAG, "not connected yet");
				return;
			}

			// 現在表示しているMOVIEのエラータイプを記録する
			currentDisplayErrorType = errorType;

			// アニメーションパーツをロードするための情報をセット
			Bundle bundle = new Bundle();
			bundle.putString(MESSENGER_KEY_ANIMATION_PLAY, MESSENGER_ANIMATION_PLAY_ON);
			bundle.putString(MESSENGER_KEY_ANIMATION_PARTS_NAME, errorType);

			// The message uses code 0 with the request in its Bundle, and replyTo lets the service
			// answer into CallBackHandler.
			Message msg = Message.obtain(null, 0);
			msg.setData(bundle);
			//動画表示サービスからのコールバックを受け取るコールバックメッセンジャーを渡す
			msg.replyTo = callBackMessenger;
			try {
				movieDisplayMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			// リストの更新を受け取るよう登録する
			MovieInfoLoader.getInstance().addListener(mCallbackHandler);
		}

		//動画表示サービスに動画の削除を要求する
		@Override
		public void removeMovie() {
            Log.i(TAG, "removeMovie");
			if (movieDisplayMessenger == null) {
				Log.i(TAG, "not connected yet");
				return;
			}

			// 表示中のエラータイプをクリアする
			currentDisplayErrorType = null;

			// アニメーション停止のための情報をセット
			Bundle bundle = new Bundle();
			// Stopping sends only play=off, with no parts name.
			bundle.putString(MESSENGER_KEY_ANIMATION_PLAY, MESSENGER_ANIMATION_PLAY_OFF);

			Message msg = Message.obtain(null, 0);
			msg.setData(bundle);
			//動画表示サービスからのコールバックを受け取るコールバックメッセンジャーを渡す
			msg.replyTo = callBackMessenger;
			try {
				movieDisplayMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			// リストの更新を受け取るのを解除する
			MovieInfoLoader.getInstance().removeListener(mCallbackHandler);
		}

		//サービスへのバインド時に生成されるコネクション
		class MovieDisplayServiceConnection implements ServiceConnection {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder is wrapped before the manager is notified, so a state can send right
				// away.
				movieDisplayMessenger = new Messenger(service);
				MovieStateManager.this.onServiceConnected();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// サービスが予期せずに切断された場合（クラッシュ、プロセスが kill された）
				movieDisplayMessenger = null;
				// Released and cleared so the next bindMovieDisplayService call binds again.
				context.unbindService(this);
				movieDisplayServiceConnection = null;
			}
		}

		//動画表示サービスからのコールバックを受け取るハンドラ
		class CallBackHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				// A missing or unknown event yields null or no match and is ignored; the
				// comparisons call equals on the constants, so a null event is safe to compare.
				Bundle data = msg.getData();
				String event = data.getString(MESSENGER_CALLBACK_KEY_EVENT);
				Log.i(TAG, "MovieDisplayServiceCallbackEvent:" + event);

				if (MESSENGER_CALLBACK_EVENT_PUSHED_CLOSE_BUTTON.equals(event)) {
					// 閉じるボタンが押された
					MovieStateManager.this.pushedRemoveMovieButton();
				} else if (MESSENGER_CALLBACK_EVENT_COMPLETED_MOVIE_DISPLAY.equals(event)) {
					// 動画表示が完了した
					MovieStateManager.this.finishDisplayMovie();
				}
			}
		}
	}
}
