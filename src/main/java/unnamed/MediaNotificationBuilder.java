/*
 * Builds and posts an ongoing media-style notification with previous, play or pause, and next
 * buttons, each of which sends a media-button broadcast to componentName. Callers set contentText
 * and playbackState and then call show. show creates one MediaSession the first time and reuses it
 * afterwards. It posts under a fixed id, so each call replaces the notification already shown.
 * Button and title labels come from string resources looked up by name at run time.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;

import de.peldatec.documentviewer.android.R;

public final class MediaNotificationBuilder
{
    public final Context context;
    public final ComponentName componentName;
    public String contentText;
    public byte playbackState;
    /**
     * the session that the notification shows, made once and released with the notification
     */
    public MediaSession session;
    
    /**
     * getIdentifier gives 0 for an unknown name, and getString(0) then throws NotFoundException,
     * so a missing resource name returns null.
     */
    public final String getStringResource(final String name) {
        try {
            return this.context.getResources().getString(this.context.getResources().getIdentifier(name, "string", this.context.getPackageName()));
        }
        catch (Resources.NotFoundException ignore) {
            return null;
        }
    }
    
    public final PendingIntent createPendingIntent(final ComponentName componentName, final int keyCode) {
        // The key code goes into the data Uri as "button:" followed by the code. All four
        // PendingIntents share request code 0, so the different Uris are what keep them from
        // collapsing into one.
        final Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, Uri.parse("button:" + keyCode)).setComponent(componentName);
        // Android 12 and later require an explicit mutability flag on a PendingIntent; these
        // intents need no changes after they are created.
        return PendingIntent.getBroadcast(this.context.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
    
    public final void show() {
        final MediaSession session;
        try {
            // If creating the session throws, nothing is posted and session stays null, so the
            // next call tries again.
            session = this.session != null ? this.session : (this.session = new MediaSession(this.context, this.getStringResource("app_name")));
        }
        catch (Exception e) {
            return;
        }
        final Notification.Builder builder = new Notification.Builder(this.context).setVisibility(Notification.VISIBILITY_PUBLIC).setCategory(Notification.CATEGORY_TRANSPORT);
        builder.setSmallIcon(R.mipmap.appicon);
        builder.setOngoing(true);
        builder.setContentTitle(this.getStringResource("app_name"));
        builder.setContentText(this.contentText);
        builder.addAction(android.R.drawable.ic_media_previous, this.getStringResource("btn_previous"), this.createPendingIntent(this.componentName, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        // Only STATE_PLAYING, the constructor default, shows a pause action; every other value shows
        // play.
        if (this.playbackState == PlaybackState.STATE_PLAYING) {
            builder.addAction(android.R.drawable.ic_media_pause, this.getStringResource("btn_pause"), this.createPendingIntent(this.componentName, KeyEvent.KEYCODE_MEDIA_PAUSE));
        }
        else {
            builder.addAction(android.R.drawable.ic_media_play, this.getStringResource("btn_play"), this.createPendingIntent(this.componentName, KeyEvent.KEYCODE_MEDIA_PLAY));
        }
        builder.addAction(android.R.drawable.ic_media_next, this.getStringResource("btn_next"), this.createPendingIntent(this.componentName, KeyEvent.KEYCODE_MEDIA_NEXT));
        // Indices 0, 1 and 2 are the three actions in the order they were added: previous, play or
        // pause, next.
        builder.setStyle(new Notification.MediaStyle().setShowActionsInCompactView(0, 1, 2).setMediaSession(session.getSessionToken()));
        final NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // from Android 8 on, a notification without a channel is not shown
                notificationManager.createNotificationChannel(new NotificationChannel("readAloud", this.getStringResource("menu_readAloud"), NotificationManager.IMPORTANCE_LOW));
                // Must be the same id as the channel created just above.
                builder.setChannelId("readAloud");
            }
            // With the fixed id 1, a new call replaces the earlier notification instead of adding
            // another.
            notificationManager.notify(1, builder.build());
        }
    }
    
    public MediaNotificationBuilder(final Context context, final ComponentName componentName) {
        this.context = context;
        this.componentName = componentName;
        this.contentText = "?";
        // Until the caller changes these, the text reads "?" and the pause button is shown.
        this.playbackState = PlaybackState.STATE_PLAYING;
    }
}
