package unnamed;

/**
 * Names the class whose name the application's preferences file takes.
 */
public interface PackageNameProvider {

    /**
     * Returns the name under which the application's preferences are stored.
     *
     * @return  preferences name
     */
    String getAppClassName();
}
