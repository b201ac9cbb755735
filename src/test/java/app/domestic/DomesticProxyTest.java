/*
 * The SDK start (DomesticProxy, which the Application starts the SDKs through): in this
 * overseas build it hands each step to AppInitializer, so AppsFlyer starts with the app (with no
 * dev key it sends nothing) and the user's reporting choice reaches it.
 */
package app.domestic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DomesticProxyTest {

    @Test
    public void theReportingChoiceReachesAppsFlyer() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            DomesticProxy.getInstance().configure(context, false);
            assertTrue(AppsFlyerLib.getInstance().isStopped());
            DomesticProxy.getInstance().configure(context, true);
            assertFalse(AppsFlyerLib.getInstance().isStopped());
        } finally {
            AppsFlyerLib.getInstance().stop(false, context);
        }
    }
}
