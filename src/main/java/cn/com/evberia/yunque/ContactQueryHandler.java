/*
 * Receives finished asynchronous contacts queries and routes each cursor, by its token, to a new
 * loader task: 1 goes to ContactLoadTask, 2 to RawContactLoader, 3 to GroupDataLoader, 4 to
 * PhoneDataLoader and 5 to AdditionalDataLoader.
 */
package cn.com.evberia.yunque;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class ContactQueryHandler extends AsyncQueryHandler
{
	final YunQueApplication application;

	public ContactQueryHandler(final YunQueApplication application, final ContentResolver cr)
	{
		super(cr);
		this.application = application;
	}

	@Override
	protected final void onQueryComplete(final int token, final Object cookie, final Cursor cursor)
	{
		switch(token)
		{
		case 1 :
			new ContactLoadTask(this.application).execute(new Cursor[] { cursor });
			break;
		case 2 :
			new RawContactLoader(this.application).execute(new Cursor[] { cursor });
			break;
		case 3 :
			new GroupDataLoader(this.application).execute(new Cursor[] { cursor });
			break;
		case 4 :
			new PhoneDataLoader(this.application).execute(new Cursor[] { cursor });
			break;
		case 5 :
			new AdditionalDataLoader(this.application).execute(new Cursor[] { cursor });
			break;
		// Any other token starts no task.
		default :
			break;
		}
	}

}
