/*
 * Stand-in for the sync SDK's SyncDefinitionItem (vendor sync library, not served): one item the
 * sync received, with the field assignments it carries.
 */
package cn.leapad.valririo.sync;

import java.util.List;

import cn.leapad.valririo.sync.query.Expression;

public class SyncDefinitionItem {
    private final List<Expression> assignExpressions;

    public SyncDefinitionItem(List<Expression> assignExpressions) {
        this.assignExpressions = assignExpressions;
    }

    public List<Expression> getAssignExpressions() {
        return assignExpressions;
    }
}
