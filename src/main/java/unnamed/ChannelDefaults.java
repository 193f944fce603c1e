/*
 * Default channel buffer size, read from the kotlinx.coroutines.channels.defaultBuffer property;
 * 64 when unset, with bounds 1 and 2147483646.
 */
package unnamed;

public final class ChannelDefaults {
    public static final ChannelDefaults INSTANCE = new ChannelDefaults();
    public static final int DEFAULT_BUFFER_SIZE = (int) CoroutineUtils.systemProp(
            "kotlinx.coroutines.channels.defaultBuffer",
            64L,
            1L,
            2147483646L
    );
}
