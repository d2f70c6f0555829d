package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client;

/**
 * The printer's own web API gateway, as WebApiClient reaches it: http://gw.machine.address:54080,
 * 1 s to connect and 20 s to wait for data.
 */
public class BasicRestContext implements RestContext {

    private static final String SCHEME = "http";
    private static final String HOST = "gw.machine.address";
    private static final int PORT = 54080;
    private static final int CONNECTION_TIMEOUT = 1000;
    private static final int SO_TIMEOUT = 20 * 1000;

    public BasicRestContext() {
    }

    @Override
    public String getHost() {
        return HOST;
    }

    @Override
    public int getPort() {
        return PORT;
    }

    @Override
    public String getScheme() {
        return SCHEME;
    }

    @Override
    public int getSoTimeout() {
        return SO_TIMEOUT;
    }

    @Override
    public int getConnectionTimeout() {
        return CONNECTION_TIMEOUT;
    }
}
