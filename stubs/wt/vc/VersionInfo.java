/** Stand-in for the server's version info: the version's identifier. */
package wt.vc;

public class VersionInfo {

    private VersionIdentifier identifier;

    public VersionIdentifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(VersionIdentifier identifier) {
        this.identifier = identifier;
    }
}
