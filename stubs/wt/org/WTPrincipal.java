/**
 * Stand-in for the server's principal (user, group or organization): a stored object that, unless
 * internal, has an entry (distinguished name) in a directory service.
 */
package wt.org;

import wt.admin.AdminDomainRef;
import wt.admin.DomainAdministered;
import wt.fc.WTObject;
import wt.ufid.Federatable;
import wt.ufid.FederatableInfo;
import wt.util.WTPropertyVetoException;

public abstract class WTPrincipal extends WTObject implements Federatable, DomainAdministered {

    private String name;
    private String description;
    private String service;
    private String dn;
    private boolean disabled;
    private boolean repairNeeded;
    private AdminDomainRef domainRef;
    private final FederatableInfo federatableInfo = new FederatableInfo();

    /** The attribute that names the entry of this kind of principal: "uid", "cn" or "o". */
    abstract String namingAttribute();

    /** Places the entry of this principal in the creation base of the context's primary service. */
    void place(DirectoryContextProvider context) {
        service = context.getPrimaryService();
        dn = namingAttribute() + "=" + name + "," + context.getCreationBase(service);
    }

    void setEntry(String name, String dn, String service) {
        this.name = name;
        this.dn = dn;
        this.service = service;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) throws WTPropertyVetoException {
        this.description = description;
    }

    public String getService() {
        return service;
    }

    public String getDn() {
        return dn;
    }

    public boolean isDisabled() {
        return disabled;
    }

    void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isRepairNeeded() {
        return repairNeeded;
    }

    public void setRepairNeeded(boolean repairNeeded) throws WTPropertyVetoException {
        this.repairNeeded = repairNeeded;
    }

    @Override
    public AdminDomainRef getDomainRef() {
        return domainRef;
    }

    @Override
    public void setDomainRef(AdminDomainRef domainRef) throws WTPropertyVetoException {
        this.domainRef = domainRef;
    }

    @Override
    public FederatableInfo getFederatableInfo() {
        return federatableInfo;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + name;
    }
}
