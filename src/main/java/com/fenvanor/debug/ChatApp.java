/*
 * Runs the base application setup first, then initializes the NimManager singleton with this
 * application.
 */
package com.fenvanor.debug;

import com.fenvanor.common.CommonApplication;
import com.fenvanor.nim.NimManager;

public class ChatApp extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        NimManager.getInstance().init(this);
    }

}
