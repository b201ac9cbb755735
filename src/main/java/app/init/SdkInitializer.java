/*
 * The steps in which a build flavour starts its outside SDKs: before the Application is set up
 * (preInit), with it (init), once the first screen is up (lateInit), and when the user's choice
 * about reporting is known (configure: true lets the SDKs report).
 */
package app.init;

import android.content.Context;

public interface SdkInitializer {
    void preInit(Context context);

    void init(Context context);

    void lateInit(Context context);

    void configure(Context context, boolean enabled);
}
