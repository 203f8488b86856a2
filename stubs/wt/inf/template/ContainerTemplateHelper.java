/** Stand-in for the server's container template helper. */
package wt.inf.template;

public class ContainerTemplateHelper {

    public static final ContainerTemplateService service = new ContainerTemplateService();
}
