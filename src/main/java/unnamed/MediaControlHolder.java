package unnamed;

import android.media.RemoteControlClient;

/**
 * Holds the media controls of a read-aloud session: the RemoteControlClient and the notification.
 */
public final class MediaControlHolder {

    public final byte type;
    public final boolean flag;
    /**
     * the RemoteControlClient registered with the AudioManager
     */
    public RemoteControlClient remoteControlClient = null;
    /**
     * posts the media notification
     */
    public MediaNotificationBuilder notification = null;

    public MediaControlHolder(final byte type, final boolean flag) {
        this.type = type;
        this.flag = flag;
    }
}
