/*
 * Content observer bound to a ContactListenerService; on each change it only calls the superclass
 * and prints a marker line to standard output, leaving the service untouched.
 */
package cn.com.evberia.yunque.service;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 联系人监听器
 */
final class ContactObserver extends ContentObserver
{

    final ContactListenerService service;

    ContactObserver(ContactListenerService contactlistenerservice, Handler handler)
    {
        super(handler);
        service = contactlistenerservice;
    }

    public final void onChange(boolean flag)
    {
        super.onChange(flag);
        System.out.println("ContactListenerService onChange===========");
    }
}
