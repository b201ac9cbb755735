/*
 * Picks the SdkInitializer delegate only once, when the lazily built singleton is constructed, so
 * the AnalyticsConfig.isDomestic value read at the first getInstance call decides every later
 * call. Changing the flag after that point has no effect on where preInit, init, lateInit and
 * configure go.
 */
package app.domestic;

import android.content.Context;

import app.analytics.AppInitializer;
import config.AnalyticsConfig;
import app.init.SdkInitializer;

import com.fenvanor.domestic.DomesticManager;

/**
 * DomesticProxy —— 根据 {@link AnalyticsConfig#isDomestic} 的值，统一委托到
 * {@link DomesticManager} 或 {@link AppInitializer}。
 */
public final class DomesticProxy implements SdkInitializer {

    private final SdkInitializer delegate;

    private DomesticProxy() {
        delegate = AnalyticsConfig.isDomestic
                ? (SdkInitializer) DomesticManager.getInstance()
                : AppInitializer.getInstance();
    }

    public static DomesticProxy getInstance() {
        return SingletonHolder.instance;
    }

    @Override public void preInit(Context context) { delegate.preInit(context); }
    @Override public void init(Context context) { delegate.init(context); }
    @Override public void lateInit(Context context) { delegate.lateInit(context); }
    @Override public void configure(Context context, boolean lv) { delegate.configure(context, lv); }

    /**
     * Holder idiom: the JVM creates the instance on first access to this class, which makes
     * creation lazy and thread-safe without locking.
     */
    private static final class SingletonHolder {
        private static final DomesticProxy instance = new DomesticProxy();
    }
}
