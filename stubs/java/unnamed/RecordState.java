// Stand-in for a library state of unknown origin; it keeps the five values it is made of.
package unnamed;

/**
 * A state of five values.
 */
public class RecordState extends ProfileInstallerState
{
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public RecordState(final Object first, final Object second, final Object third, final Object fourth, final Object fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
