package de.peldatec.documentviewer.android.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import unnamed.StringFormatter;

/**
 * Turns media buttons, and the buttons of the read-aloud notification, into the app's own playback commands.
 */
public final class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }

        final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        int keyCode;

        if (event != null) {
            // a press is reported as down and up; one command a press
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            keyCode = event.getKeyCode();
        } else {
            // the notification's intents carry the key code as data "button:<code>"
            final Uri data = intent.getData();

            try {
                keyCode = data != null ? Integer.parseInt(data.getSchemeSpecificPart()) : 0;
            } catch (final NumberFormatException e) {
                keyCode = 0;
            }
        }

        final int action;

        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                action = 1;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                action = 2;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                action = 3;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = 4;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = 5;
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                action = 6;
                break;
            default:
                return;
        }
        // the playback controller listens for these while it is shown
        context.sendBroadcast(new Intent(StringFormatter.actionName(action)).setPackage(context.getPackageName()));
    }
}
