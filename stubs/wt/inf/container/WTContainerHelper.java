/** Stand-in for the server's container helper: container paths and where-container-is conditions. */
package wt.inf.container;

import java.util.ArrayDeque;
import java.util.Deque;

import wt.fc.PersistenceHelper;
import wt.inf.library.WTLibrary;
import wt.inf.team.ContainerTeamManaged;
import wt.pdmlink.PDMLinkProduct;
import wt.project.Role;
import wt.query.SearchCondition;
import wt.util.WTException;

public class WTContainerHelper {

    /** Method-context key whose TRUE value makes a container created meanwhile extendable. */
    public static final String EXTENDABLE_CONTAINER = "EXTENDABLE_CONTAINER";

    public static final WTContainerService service = new WTContainerService();

    public static WTContainerRef getExchangeRef() {
        return SeedData.exchangeRef;
    }

    public static void setPrivateAccess(WTContainer container, boolean privateAccess) throws WTException {
        container.setPrivateAccess(privateAccess);
    }

    /** The container's path of class=name steps below the exchange container, e.g. "/wt.inf.container.OrgContainer=Org1". */
    public static String getPath(WTContainerRef reference) throws WTException {
        Deque<String> steps = new ArrayDeque<>();
        for (WTContainer c = reference.getContainer(); c.getContainer() != null; c = c.getContainer()) {
            steps.push("/" + c.getClass().getName() + "=" + c.getName());
        }
        return steps.isEmpty() ? "/" : String.join("", steps);
    }

    /** A condition that a contained object's container is this one. */
    public static SearchCondition getWhereContainerIs(WTContainer container) throws WTException {
        return new SearchCondition(WTContained.class, WTContained.CONTAINER_ID, SearchCondition.EQUAL,
                PersistenceHelper.getObjectIdentifier(container).getId());
    }

    /** Whether the object lies in the container or in one placed in it, at any depth. */
    public static boolean isContainedBy(WTContained object, WTContainerRef container) throws WTException {
        for (WTContainer c = object.getContainer(); c != null; c = c.getContainer()) {
            if (WTContainerRef.newWTContainerRef(c).equals(container)) {
                return true;
            }
        }
        return false;
    }

    /** The role of the container's managers: product, library or project manager. */
    public static Role getAdminRole(ContainerTeamManaged container) {
        return Role.toRole(container instanceof PDMLinkProduct ? "PRODUCT MANAGER"
                : container instanceof WTLibrary ? "LIBRARY MANAGER" : "PROJECT MANAGER");
    }
}
