package jp.co.velralio.advop.stateinfo.app.maintenanceinfo;

import android.content.Context;
import android.view.View;

/** The supplies window, with its views readable by the tests. */
class Window extends MaintenanceInfoWindow {
    Window(Context context) {
        super(context);
    }

    View find(int id) {
        return mRoot.findViewById(id);
    }
}
