/*
 * Keeps one shared ViewerRegistry under the key "DocumentViewer" in a static map and hands a
 * Bundle to every registered MessageProcessor. getInstance creates the registry on its first call,
 * and because it is synchronized, concurrent callers get the same object.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ViewerRegistry{

	public final Set listeners;
	public static final HashMap DOCUMENT_REGISTRY = new HashMap();

	public ViewerRegistry() {
	   super();
	   this.listeners = Collections.synchronizedSet(new HashSet());
	}

	public static synchronized ViewerRegistry getInstance() {
	   ViewerRegistry registry = (ViewerRegistry) DOCUMENT_REGISTRY.get("DocumentViewer");

	   if (registry == null) {
	      registry = new ViewerRegistry();
	      DOCUMENT_REGISTRY.put("DocumentViewer", registry);
	   }

	   return registry;
	}


    @SuppressWarnings({"unchecked", "rawtypes"})
	public final void notifyListeners(Bundle data) {

	   // The listeners are copied first, so a listener that registers or unregisters during
	   // processMessage does not break the loop over the synchronized set. Every element must be a
	   // MessageProcessor, or the cast fails.
	   List listenersCopy = new ArrayList(this.listeners);
	   Iterator iterator = listenersCopy.iterator();

	   while(iterator.hasNext()) { // itt kuldi ki az uzenetet a listereknek
	      ((MessageProcessor) iterator.next()).processMessage(data);
	   }
	}



}
