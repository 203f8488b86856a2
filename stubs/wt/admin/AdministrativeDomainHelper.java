/** Stand-in for the server's administrative domain helper. */
package wt.admin;

public class AdministrativeDomainHelper {

    public static final AdministrativeDomainManager manager = new AdministrativeDomainManager();
}
