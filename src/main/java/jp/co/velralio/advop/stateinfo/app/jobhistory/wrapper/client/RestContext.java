package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client;

/**
 * Context interface for connecting to REST API 
 * 
 */
public interface RestContext {

	/**
	 * Returns a connection information hostname or IP address
	 * 
	 */
	String getHost();

	/**
	 * Returns a connection information port number
	 * 
	 */
	int getPort();

	/**
	 * Returns a connection information protocol name
	 * 
	 */
	String getScheme();

	/**
	 * Returns a connection information socket timeout
	 * 
	 */
	int getSoTimeout();

	/**
	 * Returns a connection timeout
	 * 
	 */
	int getConnectionTimeout();
}
