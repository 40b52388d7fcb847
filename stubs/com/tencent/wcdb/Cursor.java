// Stand-in for WCDB's com.tencent.wcdb.Cursor (Tencent WCDB, not served by any registry): the
// cursor type the tables read from; here just android's Cursor under WCDB's name.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
