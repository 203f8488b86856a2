/** Stand-in for the server's group: a principal with members (principals, nested groups among them). */
package wt.org;

import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class WTGroup extends WTPrincipal {

    private boolean internal;
    final Set<WTPrincipal> members = new LinkedHashSet<>();

    /** An internal group: it has no directory entry. */
    public static WTGroup newWTGroup(String name) throws WTException {
        WTGroup group = new WTGroup();
        group.setEntry(name, null, null);
        return group;
    }

    public static WTGroup newWTGroup(String name, DirectoryContextProvider context) throws WTException {
        WTGroup group = newWTGroup(name);
        group.place(context);
        return group;
    }

    public static WTGroup newWTGroup(String name, String dn, String service) throws WTException {
        WTGroup group = new WTGroup();
        group.setEntry(name, dn, service);
        return group;
    }

    public boolean addMember(WTPrincipal member) throws WTException {
        OrganizationServicesHelper.manager.addMember(this, member);
        return true;
    }

    public boolean removeMember(WTPrincipal member) throws WTException {
        OrganizationServicesHelper.manager.removeMember(this, member);
        return true;
    }

    /** The direct members. */
    public Enumeration members() throws WTException {
        return OrganizationServicesHelper.manager.members(this, false);
    }

    @Override
    String namingAttribute() {
        return "cn";
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) throws WTPropertyVetoException {
        this.internal = internal;
    }
}
