/*
 * Declares a Service whose onBind returns null, so no client can bind to it.
 */
package jp.co.velralio.advop.stateinfo.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * バインドを提供しないService
 */
public class PersistentDataManagementService extends Service {

    /** {@inheritDoc} */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
