// Stand-in for an HTML library's output settings.
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * How HTML is written: escaping, character set and pretty-printing.
 */
public class OutputSettings
{
    public EscapeMode escapeMode = EscapeMode.base;
    public Charset charset = Charset.forName("UTF-8");
    public CharsetEncoder encoder = charset.newEncoder();
    public boolean prettyPrint = true;
    public boolean outline;
    public int indentAmount = 1;
}
