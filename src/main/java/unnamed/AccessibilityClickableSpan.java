/*
 * Turns a click on a span of text into an accessibility action. onClick puts spanId into a Bundle
 * under a fixed key and has the node wrapped by provider perform actionId with that Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {

    public final int spanId;
    public final AccessibilityNodeInfoCompat provider;
    public final int actionId;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat provider, int actionId) {
        this.spanId = spanId;
        this.provider = provider;
        this.actionId = actionId;

    }

    @Override
    public final void onClick(View widget) {

        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);

        // unwrap gives the platform node that performs the action; the clicked widget argument is
        // not used at all.
        this.provider.unwrap().performAction(this.actionId, bundle);
    }
}
