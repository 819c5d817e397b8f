package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The store of records (GameData is 1190, the last game log 2000, the last match log 2008) and of
 * the open forms, bottom first.
 */
public final class DataStore {
	private final Hashtable<Integer, Object> records = new Hashtable<Integer, Object>();
	final Vector<GameObject> forms = new Vector<GameObject>();

	/**
	 * 	An open form by its id, else the record with that id
	 */
	public Object get(final int id) {
		// An open form hides any record with the same id.
		for (final GameObject form : forms) {
			if (form.formId == id) {
				return form;
			}
		}
		return records.get(id);
	}

	public void add(final int id, final Object record, final Object extra) {
		// extra is not kept, and a record with the same id replaces the old one.
		records.put(id, record);
	}

	/**
	 * 	The form on top, which takes the input
	 */
	GameObject top() {
		// The form opened last is on top.
		return forms.isEmpty() ? null : forms.lastElement();
	}

	/**
	 * 	Open the form over the others
	 */
	public void open(final int id, final GameObject form, final Object param) {
		// formId is set first so the form can be found by its id during its own setup calls.
		form.formId = id;
		forms.addElement(form);
		form.getCanvas().resetStyle();
		form.initScreen(id, param);
		// The order is initScreen, OPEN, OPENED, onShow, then a repaint.
		form.onMessage(new Message(MessageType.OPEN, id));
		form.onMessage(new Message(MessageType.OPENED, id));
		form.onShow();
		form.getCanvas().repaint();
	}

	void close(final GameObject form) {
		// Closing a form that is not open does nothing.
		if (forms.removeElement(form)) {
			form.onMessage(new Message(MessageType.CLOSE, form.formId));
			form.onMessage(new Message(MessageType.CLOSED, form.formId));
			form.onHide();
			form.getCanvas().resetStyle();
			form.getCanvas().repaint();
		}
	}
}
