/*
 * Process-wide named LiveData channels: the same key always gives the same channel, so one part
 * of the app can set a value (a call timer tick, a move event) that another observes.
 */
package databus;

import com.fenvanor.base.livedatabus.LiveDataWrapper;

import java.util.HashMap;
import java.util.Map;

public final class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, LiveDataWrapper<Object>> channels = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> LiveDataWrapper<T> getChannel(String key) {
        LiveDataWrapper<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new LiveDataWrapper<>();
            channels.put(key, channel);
        }
        return (LiveDataWrapper<T>) (LiveDataWrapper<?>) channel;
    }

    public <T> LiveDataWrapper<T> with(String key) {
        return getChannel(key);
    }
}
