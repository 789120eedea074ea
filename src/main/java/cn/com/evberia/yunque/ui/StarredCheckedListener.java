/*
 * Keeps a contact's star flag in step with a checkbox on ContactDetailView. On each change it
 * writes STARRED to the raw contact row, then adds or removes the contact in view.app only if the
 * state really changed. Last, it updates view.contact and sets RESULT_OK on the activity.
 */
package cn.com.evberia.yunque.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;

final class StarredCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final ContactDetailView view;

	StarredCheckedListener(final ContactDetailView detailView) {
		view = detailView;
	}

	public final void onCheckedChanged(final android.widget.CompoundButton buttonView, final boolean isChecked) {
		final ContentResolver cr = view.getContentResolver();

		final int id = view.contact.getRawContactId();

		// For example, checking the box for raw contact 42 runs an update that sets STARRED to 1
		// where _id = 42.
		final int star = isChecked ? 1 : 0;

		// With no raw id above 0, the provider is left alone, but view.app and the contact flag
		// below still change.
		if(id > 0) {
			final ContentValues values = new ContentValues();
			values.put(ContactsContract.CommonDataKinds.Phone._ID, id);

			values.put(ContactsContract.RawContacts.STARRED, star);
			cr.update(ContactsContract.RawContacts.CONTENT_URI, values,
					"_id=?", new String[] { id + "" });
		}

		// isStarred still holds the old state here because setStarred runs afterwards, so
		// addContact or removeContact is called only on a real change.
		if(isChecked && !view.contact.isStarred()) {
			view.app.addContact(view.contact);
		} else if(!isChecked && view.contact.isStarred()) {
			view.app.removeContact(view.contact);
		}

		view.contact.setStarred(isChecked);
		// RESULT_OK is set on every change, whether or not the provider row was updated.
		view.setResult(android.app.Activity.RESULT_OK);
	}
}
