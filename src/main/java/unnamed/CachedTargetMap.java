/*
 * LinkedEntryMap whose getEntry looks keys up in valueMap. remove drops the key from both the
 * parent map and valueMap and returns the parent's result.
 */
package unnamed;

import java.util.HashMap;

public final class CachedTargetMap extends LinkedEntryMap {

    public final HashMap valueMap = new HashMap();

    public CachedTargetMap() { super(); }

    @Override
    public final MapEntry getEntry(Object key) {
        return (MapEntry) this.valueMap.get(key);
    }

    @Override
    public final Object remove(Object key){
        Object removed = super.remove(key);
        this.valueMap.remove(key);
        return removed;
    }
}
