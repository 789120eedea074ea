/*
 * SAX handler that turns each notepad element into a NoteItem. It keeps the collected notes
 * ordered by creation time, as NoteManager.isNewer compares them. Call getNotes after parsing has
 * finished.
 */
package cn.com.evberia.yunque.utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class NoteXmlHandler extends DefaultHandler {
	private List notes = new ArrayList();

	public final List getNotes() {
		return notes;
	}

	@Override
	public final void startElement(String url, String localName, String name,
			Attributes attributes) throws SAXException {

		super.startElement(url, localName, name, attributes);

		if (name.equals("notepad")) {
			NoteItem tempNote = new NoteItem();
			// A missing id attribute makes Integer.valueOf throw, and a missing content attribute
			// causes a NullPointerException; either one ends the parse.
			tempNote.setNoteId(Integer.valueOf(attributes.getValue("id")));

			// 处理content中的换行标记，将其转义
			String tempStr = attributes.getValue("content");
			tempNote.setContent(tempStr.replace("<br>", "\n"));
			tempNote.setMultimediaTag(attributes.getValue("multimediatag"));
			tempNote.setTitle(attributes.getValue("title"));
			tempNote.setCreateTime(attributes.getValue("ctime"));
			tempNote.setType(1);

			// The new note goes before the first note it is newer than, or is appended. For
			// example, if it is newer than the note at index 1 but not the one at index 0, it goes
			// to index 1.
			int noteIndex = notes.size();
			NoteItem tmpNote = null;
			for (int i = 0; i < notes.size(); i++) {
				tmpNote = (NoteItem) notes.get(i);
				if (cn.com.evberia.yunque.ui.NotePad.NoteManager.isNewer(tempNote.getCreateTime(),
						tmpNote.getCreateTime())) {
					noteIndex = i;
					break;
				}
			}
			notes.add(noteIndex, tempNote);
		}
	}
}
