/** Stand-in for the server's container template type that template look-ups give. */
package wt.inf.template;

import wt.inf.container.WTContainerTemplate;

public interface ContainerTemplate extends WTContainerTemplate {
}
