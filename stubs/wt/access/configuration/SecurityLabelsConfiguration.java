/**
 * Stand-in for the server's security labels configuration: the labels, agreement types and
 * exposed object types of the site, read from XML files named in the settings (a file, else a
 * class-path resource) and checked against their DTD. It is loaded once; a load while one is
 * loaded does nothing.
 */
package wt.access.configuration;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.lorlevik.core.meta.common.TypeIdentifier;

import wt.util.WTException;
import wt.util.WTProperties;

public class SecurityLabelsConfiguration {

    private static SecurityLabelsConfiguration instance;

    private final Map<String, SecurityLabel> securityLabels = new LinkedHashMap<>();
    private final List<TypeIdentifier> agreementTypes = new ArrayList<>();
    private boolean enabled;

    public static synchronized SecurityLabelsConfiguration getSecurityLabelsConfiguration() throws WTException {
        if (instance == null) {
            new SecurityLabelsConfiguration().loadSecurityLabelsConfigurationFile();
        }
        return instance;
    }

    public boolean isInstanceNull() {
        return instance == null;
    }

    /** Reads the configuration files and makes this the configuration in force. */
    public void loadSecurityLabelsConfigurationFile() throws WTException {
        if (!isInstanceNull()) {
            return;
        }
        if (isConfigurationFileFound()) {
            parse(getConfigSource());
            InputSource exposed = getExposedObjectsSource();
            if (exposed != null) {
                parse(exposed);
            }
            InputSource downloadAckTypes = getDownloadAckTypesSource();
            if (downloadAckTypes != null) {
                parse(downloadAckTypes);
            }
        }
        instance = this;
    }

    public boolean isConfigurationFileFound() {
        return open("wt.access.configuration.securityLabelsConfigurationFile") != null;
    }

    public InputSource getConfigSource() throws WTException {
        InputStream in = open("wt.access.configuration.securityLabelsConfigurationFile");
        if (in == null) {
            throw new WTException("No security labels configuration file");
        }
        return new InputSource(in);
    }

    /** The exposed objects file, null if the settings name none that exists. */
    public InputSource getExposedObjectsSource() throws WTException {
        InputStream in = open("wt.access.configuration.exposedSecurityLabelsObjectsFile");
        return in == null ? null : new InputSource(in);
    }

    /** The download acknowledgement types file, null if the settings name none that exists. */
    public InputSource getDownloadAckTypesSource() throws WTException {
        InputStream in = open("wt.access.configuration.downloadAckTypesFile");
        return in == null ? null : new InputSource(in);
    }

    public Map<String, SecurityLabel> getSecurityLabels() {
        return securityLabels;
    }

    /** The agreement types named, where agreements are installed. */
    public List<TypeIdentifier> getAgreementTypes() {
        return agreementTypes;
    }

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void parse(InputSource source) throws WTException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(true);
        try {
            SecurityLabelsHandler handler = new SecurityLabelsHandler(this);
            factory.newSAXParser().parse(source, handler);
        } catch (SAXException | IOException | ParserConfigurationException e) {
            throw new WTException(e);
        }
    }

    /** The file the setting names, else the class-path resource of that name; null if neither exists. */
    static InputStream open(String setting) {
        try {
            String path = WTProperties.getLocalProperties().getProperty(setting);
            if (path == null) {
                return null;
            }
            if (new java.io.File(path).isFile()) {
                return new FileInputStream(path);
            }
            return SecurityLabelsConfiguration.class.getClassLoader().getResourceAsStream(path);
        } catch (IOException e) {
            return null;
        }
    }
}
