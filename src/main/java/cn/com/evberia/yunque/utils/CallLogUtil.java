/*
 * Counts or deletes entries in the system call log through the given ContentResolver.
 */
package cn.com.evberia.yunque.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;

public final class CallLogUtil {

    public static int getCallCount(ContentResolver resolver) {
        int count = 0;
        Cursor c = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        // A null cursor from the resolver is reported as zero calls.
        if (c != null) {
            count = c.getCount();
            c.close();
        }

        return count;
    }

    public static boolean
    deleteCallsByNumber(ContentResolver cr, String strNumber) {
        // The number must match the stored number column exactly; true means at least one row was
        // removed.
        int count = cr.delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{strNumber});
        return count > 0;
    }

    public static boolean deleteAllCalls(ContentResolver cr) {
        int count = cr.delete(CallLog.Calls.CONTENT_URI, null, null);
        return count > 0;
    }
}
