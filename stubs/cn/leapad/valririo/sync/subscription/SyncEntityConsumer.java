/*
 * Stand-in for the sync SDK's SyncEntityConsumer (vendor sync library, not served): a part that
 * is offered each item the sync receives; true means it took the item.
 */
package cn.leapad.valririo.sync.subscription;

import cn.leapad.valririo.sync.SyncDefinitionItem;

public interface SyncEntityConsumer {
    boolean checkConsume(SyncDefinitionItem item);
}
