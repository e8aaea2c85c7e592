/*
 * Static shortcuts to greenrobot's default EventBus, so every caller shares one bus; a subscriber
 * must be registered before posts reach it.
 */
package core.toolkit.common.bus;

import org.greenrobot.eventbus.EventBus;

public final class EventBusHelper {
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
