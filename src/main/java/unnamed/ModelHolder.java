/*
 * Wraps one FileModel in a reference fixed when constructed.
 */
package unnamed;

public final class ModelHolder {

    public final FileModel model;

    public ModelHolder(final FileModel model) {
        this.model = model;
    }
}
