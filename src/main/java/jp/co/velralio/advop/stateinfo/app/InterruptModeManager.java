/*
 * Holds a single interrupt mode value in a lazily created singleton that starts at 2. Access is
 * synchronized so readers see the latest value set.
 */
package jp.co.velralio.advop.stateinfo.app;

public class InterruptModeManager {
    /** TAG */
    private static final String TAG = "StateInfo:" + InterruptModeManager.class.getSimpleName();
    
    // 確定する割り込みモード
    private int interruptMode = 2;
    
    // インスタンス
    private volatile static InterruptModeManager instance = null;

	private InterruptModeManager() {
	}
	
	public static synchronized InterruptModeManager getInstance() {
		if (instance == null) {
			instance = new InterruptModeManager ();
		}
		return instance;
	}
	
	public synchronized int getInterruptMode() {
		return this.interruptMode;
	}

	/**
	 * There is no range check: any int is stored as given.
	 */
	public synchronized void setInterruptMode(int interruptMode) {		
	    this.interruptMode = interruptMode;
	}
}
