/** Stand-in for the server's unchecked exception for an argument it cannot take. */
package wt.util;

public class WTInvalidParameterException extends WTRuntimeException {

    public WTInvalidParameterException(String message) {
        super(message);
    }

    /** A message of the resource bundle's key; the stand-in has no bundles, so it shows the key and arguments. */
    public WTInvalidParameterException(String resource, String key, Object[] args) {
        super(resource + "/" + key + " " + java.util.Arrays.toString(args));
    }
}
