/** Stand-in for the server's soft attribute definition helper. */
package wt.iba.definition.service;

public class IBADefinitionHelper {

    public static final IBADefinitionService service = new IBADefinitionService();
}
