// Small working replacement for LitePal (org.litepal), which no registry here serves: only the members this app calls.
package org.litepal;

import android.app.Application;
import android.content.Context;

/** Application base class that hands its context to LitePal. */
public class LitePalApplication extends Application {
    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }
}
