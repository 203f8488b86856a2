/** Stand-in for the server's reference to a container template. */
package wt.inf.container;

import wt.fc.ObjectReference;

public class WTContainerTemplateRef extends ObjectReference {

    public static WTContainerTemplateRef newWTContainerTemplateRef(WTContainerTemplate template) {
        WTContainerTemplateRef reference = new WTContainerTemplateRef();
        reference.setObject(template);
        return reference;
    }
}
