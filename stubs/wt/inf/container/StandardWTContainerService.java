/** Stand-in for the server's container service class; only its method-context key is here. */
package wt.inf.container;

public class StandardWTContainerService {

    public static final String IS_ADMINISTRATOR_CONTEXT_KEY = "wt.inf.container.isAdministrator";
}
