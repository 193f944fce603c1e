package unnamed;

import java.util.HashMap;

public final class CachedTargetMap extends LinkedEntryMap {

    public final HashMap valueMap = new HashMap();

    public CachedTargetMap() { super(); }

    /**
     * Lookups use only valueMap, so remove() below clears both maps to keep them in step.
     */
    @Override
    public final MapEntry getEntry(Object key) {
        Object object = this.valueMap.get(key);
        return (MapEntry) object;
    }

    @Override
    public final Object remove(Object key){
        Object temp_obj = super.remove(key);
        this.valueMap.remove(key);
        return temp_obj;
    }
}
