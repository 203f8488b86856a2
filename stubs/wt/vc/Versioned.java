/** Stand-in for the server's type of iterated objects kept in versions (A, B, ...). */
package wt.vc;

public interface Versioned extends Iterated {

    VersionInfo getVersionInfo();

    void setVersionInfo(VersionInfo versionInfo);

    VersionIdentifier getVersionIdentifier();
}
