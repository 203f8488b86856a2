/** Stand-in for the server's soft attribute value helper. */
package wt.iba.value.service;

public class IBAValueHelper {

    public static final IBAValueService service = new IBAValueService();
}
