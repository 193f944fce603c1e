// Stand-in for material carousel's KeylineState.Keyline (package-private there); a plain stand-in.
package unnamed;

/**
 * One item of an ItemWindow, with its size; a size of 0 marks an empty item.
 */
public final class WindowItem {
    public float size;
}
