/*
 * Writes sent messages into the system SMS provider and holds the provider URIs used for SMS and
 * conversation queries.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.com.evberia.yunque.ui.contact.ContactReader;

import java.util.Calendar;

public final class SmsLogger
{

    private Context context;
    private Cursor cursor;
    private ContactReader contactHelper;
    private long threadId;

    /**
     * The ContactReader is created here from the same context that is used for provider inserts.
     */
    public SmsLogger(Context ctx){
        context = null;
        cursor = null;
        contactHelper = null;
        threadId = -1L;
        context = ctx;
        contactHelper = new ContactReader(ctx);
    }

    public final Uri insertSentSms(String body, String address, int errorCode)
    {
        Uri uri;
        ContentValues contentvalues;
        Calendar calendar;
        calendar = Calendar.getInstance();
        contentvalues = new ContentValues();
        contentvalues.put("address", address);
        contentvalues.put("body", body);
        contentvalues.put("date", Long.valueOf(calendar.getTimeInMillis()));
        // Type 2 is the sent-message type in Android's SMS provider, and date is the current time
        // in milliseconds.
        contentvalues.put("type", Integer.valueOf(2));
        contentvalues.put("error_code", Integer.valueOf(errorCode));
        // The returned Uri is whatever the content resolver gives back for the new row; callers
        // shown here ignore it.
        uri = context.getContentResolver().insert(sentUri, contentvalues);
        return uri;
    }
    
    public static final Uri conversationsUri = Uri.parse("content://mms-sms/conversations");
    public static final Uri simpleConversationsUri;
    public static final Uri telephonyUri = Uri.parse("content://com.android.telephony");
    public static final Uri inboxUri = Uri.parse("content://sms/inbox");
    public static final Uri sentUri = Uri.parse("content://sms/sent");
    
    static{
        simpleConversationsUri = SmsLogger.conversationsUri.buildUpon().appendQueryParameter("simple", "true").build();
    }
}
