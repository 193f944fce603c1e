package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.peldatec.common.android.ActivityExt;

/**
 * Buttons of the recommend and rate prompts: type 0 shares the app, 1 never recommends again,
 * 2 opens the app's store page, 3 never asks for a rating again.
 */
public final class RecommendationListener implements DialogInterface.OnClickListener {

    public final ActivityExt activity;
    public final byte type;

    /**
     * Creates a listener of the given type.
     *
     * @param activity  the activity that shows the prompt
     * @param type      0 to 3, see the class description
     */
    public RecommendationListener(final ActivityExt activity, final byte type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Runs the button's action.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (type) {
            case 0:
                activity.shareApp();
                break;
            case 1:
                activity.getPreferences().sharedPreferences.edit().putBoolean("recommandAppUserDontAsk", true).apply();
                break;
            case 2:
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (final ActivityNotFoundException e) {
                    // no store app on this device: there is nothing to rate with
                }
                break;
            default:
                activity.getPreferences().sharedPreferences.edit().putBoolean("ratingAppUserDontAsk", true).apply();
                break;
        }
    }
}
