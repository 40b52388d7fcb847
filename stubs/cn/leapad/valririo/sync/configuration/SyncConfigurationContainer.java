/*
 * Stand-in for the sync SDK's SyncConfigurationContainer (vendor sync library, not served): the
 * registered consumers, each received item offered to them in turn until one takes it, and the
 * logger the SDK reports its users' errors to.
 */
package cn.leapad.valririo.sync.configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.leapad.valririo.sync.SyncDefinitionItem;
import cn.leapad.valririo.sync.subscription.SyncEntityConsumer;

public class SyncConfigurationContainer {
    private static final SyncConfigurationContainer INSTANCE = new SyncConfigurationContainer();

    private final List<SyncEntityConsumer> consumers = new CopyOnWriteArrayList<>();
    private final ExceptionLogger exceptionLogger = new ExceptionLogger();

    public static SyncConfigurationContainer getInstance() {
        return INSTANCE;
    }

    public void addConsumer(SyncEntityConsumer consumer) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    /** An item the sync received; false when no consumer took it. */
    public boolean dispatch(SyncDefinitionItem item) {
        for (SyncEntityConsumer consumer : consumers) {
            if (consumer.checkConsume(item)) {
                return true;
            }
        }
        return false;
    }

    public ExceptionLogger getExceptionLogger() {
        return exceptionLogger;
    }

    public static class ExceptionLogger {
        public void logError(Exception e) {
            android.util.Log.e("Sync", String.valueOf(e.getMessage()), e);
        }
    }
}
