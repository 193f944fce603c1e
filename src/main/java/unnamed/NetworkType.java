/*
 * Six kinds of network requirement, from none to temporarily unmetered.
 */
package unnamed;

public enum NetworkType
{
    NOT_REQUIRED, 
    CONNECTED,
    UNMETERED,
    NOT_ROAMING, 
    METERED, 
    TEMPORARILY_UNMETERED;
}
