// Stand-in for a profile-installer library's diagnostics callback, with the methods ProfileInstallerHandler overrides.
package unnamed;

/**
 * Receives the results and diagnostics of a profile install.
 */
public interface DiagnosticsCallback
{
    /**
     * Receives a result code and its data.
     */
    void onInstallResult(int code, Object data);

    /**
     * Receives a diagnostic.
     */
    void logDiagnostics();
}
