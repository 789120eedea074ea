/*
 * Builds the contacts provider's base content URI and the provider_status URI nested under it.
 */
package cn.com.evberia.yunque.utils;

import android.net.Uri;
import android.provider.ContactsContract;

public final class ContactsUri {
	public static final Uri CONTACTS_URI = Uri.parse("content://"
			+ ContactsContract.AUTHORITY);
	public static final Uri PROVIDER_STATUS_URI = Uri.withAppendedPath(
			CONTACTS_URI, "provider_status");
}
