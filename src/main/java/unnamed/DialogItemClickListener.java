package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

/**
 * Handles a click on an item of a list in a dialog; type 2 is the read-aloud language picker.
 */
public final class DialogItemClickListener implements AdapterView.OnItemClickListener {

    public final Object owner;
    public final Dialog dialog;
    public final byte type;

    public DialogItemClickListener(final Object owner, final Dialog dialog, final byte type) {
        this.owner = owner;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        switch (type) {
            case 2: {
                final TtsController controller = (TtsController) owner;

                dialog.dismiss();
                // voices are "eng-USA" (as the engine's data check reports them) or "en"
                final String[] parts = controller.voices.get(position).toString().split("[-_]");

                controller.locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
                controller.startSpeech();
                break;
            }
            default:
                break;
        }
    }
}
