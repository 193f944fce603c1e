/*
 * Pastes the text of a received clip into a TextView's editable text. The first item that yields
 * text replaces the current selection, and each later item is appended after a newline. Payloads
 * whose source is an input method are handed back unchanged so the caller handles them. Every
 * other payload is consumed, and the method returns null.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.widget.TextView;

public final class ContentReceiver {
	/**
	 * Inserts clip items into the TextView's text. Returns the payload untouched when its source
	 * is an input method, and null once the payload has been handled here.
	 */
	public static ContentInfo onReceive(View view, ContentInfo payload) {
		if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
			Log.d("ReceiveContent", "onReceive: " + payload);
		}

		if (payload.getSource() == ContentInfo.SOURCE_INPUT_METHOD) {
			return payload;
		}

		ClipData clip = payload.getClip();
		int flags = payload.getFlags();
		// The view must be a TextView whose text is an Editable; anything else fails here with a
		// ClassCastException.
		TextView target = (TextView) view;
		Editable editable = (Editable) target.getText();
		Context context = target.getContext();
		// Set once the first item has been written, so every later item takes the append path
		// instead of replacing the selection.
		boolean filtered = false;
		for (int i = 0; i < clip.getItemCount(); i++) {
			ClipData.Item item = clip.getItemAt(i);
			CharSequence itemText;
			if ((flags & ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT) != 0) {
				// plain text requested: drop any styling
				itemText = item.coerceToText(context);
				if (itemText instanceof Spanned) {
					itemText = itemText.toString();
				}
			} else {
				itemText = item.coerceToStyledText(context);
			}
			if (itemText != null) {
				if (!filtered) {
					int start = Selection.getSelectionStart(editable);
					int end = Selection.getSelectionEnd(editable);
					// The selection ends may be reversed or negative when there is no selection,
					// so min, max and a clamp at 0 order them; start 5 and end 2 give the range 2
					// to 5.
					int startOfSelection = Math.max(0, Math.min(start, end));
					int endOfSelection = Math.max(0, Math.max(start, end));
					// The cursor goes to the end of the range before the replace, so afterwards it
					// follows the inserted text, where later items are appended.
					Selection.setSelection(editable, endOfSelection);
					editable.replace(startOfSelection, endOfSelection, itemText);
					filtered = true;
				} else {
					// Each later item is preceded by a newline, and both are inserted at the
					// current selection end, which moves forward after each insert.
					editable.insert(Selection.getSelectionEnd(editable), "\n");
					editable.insert(Selection.getSelectionEnd(editable), itemText);
				}
			}
		}
		return null;
	}
}
