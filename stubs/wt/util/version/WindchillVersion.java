/** Stand-in for the server's version information: which assemblies are installed, from the stand-in's settings. */
package wt.util.version;

import java.io.IOException;

import com.lorlevik.windchill.instassm.ReleaseIdException;

import wt.util.InstalledProperties;

public class WindchillVersion {

    /** Whether the setting wt.installed.assemblies (a comma list) names the assembly. */
    public boolean isAssemblyInstalled(String assemblyName) throws ReleaseIdException {
        try {
            return InstalledProperties.isInstalled(assemblyName);
        } catch (IOException e) {
            throw new ReleaseIdException(e.getMessage());
        }
    }
}
