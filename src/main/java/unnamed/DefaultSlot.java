/*
 * SlotBase subclass that adds nothing and only calls the base constructor.
 */
package unnamed;

public final class DefaultSlot extends SlotBase {

	public DefaultSlot() {
		super();

	}
}
