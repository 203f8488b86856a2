/**
 * Stand-in for the server's reader of the security labels configuration: a SAX handler that builds
 * the labels, values, unrestricted principals, plug-ins (made by class name) and agreement types,
 * asking the server for what the file only names.
 */
package wt.access.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.lorlevik.core.meta.common.IdentifierFactory;
import com.lorlevik.core.meta.common.IllegalFormatException;
import com.lorlevik.core.meta.common.TypeIdentifier;

import wt.access.CustomSecurityLabelValueTranslator;
import wt.access.UnrestrictedPrincipalEvaluator;
import wt.fc.EnumeratedTypeUtil;
import wt.meta.LocalizedValues;
import wt.org.OrganizationServicesHelper;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.services.applicationcontext.implementation.DefaultServiceProvider;
import wt.util.WTException;
import wt.util.version.WindchillVersion;

/**
 * Builds the configuration as the SAX parser walks the file, matching elements by qualified name.
 * A SecurityLabel or CustomSecurityLabel element becomes the current label, and gets a NULL value
 * first when it names an enumerated type. Each later SecurityLabelValue attaches to the label
 * opened last, and each UnrestrictedPrincipal attaches to the value added last. So the file's
 * element order decides where each value and principal lands.
 */
public class SecurityLabelsHandler extends DefaultHandler {

    private static final String AGREEMENTS_ASSEMBLY = "Agreements";

    private final SecurityLabelsConfiguration configuration;
    private SecurityLabel label;
    private String enumeratedType;
    private SecurityLabelValue value;

    SecurityLabelsHandler(SecurityLabelsConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The DTD, by its file name, from the directory the settings name (a directory, else a class-path prefix). */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
        String name = systemId.substring(systemId.lastIndexOf('/') + 1);
        String directory = wt.util.WTProperties.getLocalProperties()
                .getProperty("wt.access.configuration.securityLabelsConfigurationDTDDir");
        java.io.File file = new java.io.File(directory, name);
        InputStream in = file.isFile() ? new java.io.FileInputStream(file)
                : getClass().getClassLoader().getResourceAsStream(directory + "/" + name);
        if (in == null) {
            throw new SAXException("No DTD " + name + " in " + directory);
        }
        return new InputSource(in);
    }

    /** The server's display names of labels; the stand-in has none, so labels show their names. */
    public ResourceBundle getSCAResourceBundle() {
        return new ListResourceBundle() {
            @Override
            protected Object[][] getContents() {
                return new Object[0][];
            }
        };
    }

    /** The principal of the entry, if the provider is its directory service. */
    public WTPrincipal getPrincipalByDN(String dn, String providerName) {
        try {
            WTPrincipal principal = OrganizationServicesHelper.manager.getPrincipalByDN(dn);
            return principal != null && providerName.equals(principal.getService()) ? principal : null;
        } catch (WTException e) {
            return null;
        }
    }

    public TypeIdentifier getTypeIdentifier(String agreementTypeIntName) throws IllegalFormatException {
        String name = agreementTypeIntName.startsWith("WCTYPE|") ? agreementTypeIntName : "WCTYPE|" + agreementTypeIntName;
        try {
            return (TypeIdentifier) ((IdentifierFactory) DefaultServiceProvider.getService(IdentifierFactory.class,
                    "logical")).get(name);
        } catch (WTException e) {
            throw new IllegalFormatException(e.getMessage());
        }
    }

    /** Whether the type exists: its class does. */
    public boolean containsTypeId(TypeIdentifier agreementTypeIdentifier) {
        String name = agreementTypeIdentifier.toExternalForm().substring("WCTYPE|".length()).split("\\|")[0];
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void startElement(String uri, String localName, String element, Attributes attributes)
            throws SAXException {
        try {
            switch (element) {
                case "SecurityLabelsConfiguration":
                    configuration.setEnabled(!"false".equals(attributes.getValue("enabled")));
                    break;
                case "SecurityLabel":
                case "CustomSecurityLabel":
                    String name = attributes.getValue("name");
                    String translator = attributes.getValue("translator");
                    label = new SecurityLabel(name, !"false".equals(attributes.getValue("enabled")), display(name),
                            translator == null ? null : (CustomSecurityLabelValueTranslator) create(translator));
                    enumeratedType = attributes.getValue("enumeratedType");
                    configuration.getSecurityLabels().put(name, label);
                    if (enumeratedType != null) {
                        addValue("NULL", true, null, "None", null);
                    }
                    break;
                case "SecurityLabelValue":
                    String evaluator = attributes.getValue("evaluator");
                    addValue(attributes.getValue("name"), !"false".equals(attributes.getValue("enabled")),
                            attributes.getValue("downloadAckMessageKey"), attributes.getValue("downloadAckUsers"),
                            evaluator == null ? null : (UnrestrictedPrincipalEvaluator) create(evaluator));
                    break;
                case "UnrestrictedPrincipal":
                    WTPrincipal principal = getPrincipalByDN(attributes.getValue("dn"), attributes.getValue("provider"));
                    if (principal == null) {
                        throw new SAXException("No principal " + attributes.getValue("dn"));
                    }
                    value.setUnrestrictedPrincipal(WTPrincipalReference.newWTPrincipalReference(principal));
                    break;
                case "AgreementType":
                    if (new WindchillVersion().isAssemblyInstalled(AGREEMENTS_ASSEMBLY)) {
                        TypeIdentifier type = getTypeIdentifier(attributes.getValue("name"));
                        if (!containsTypeId(type)) {
                            throw new SAXException("No agreement type " + attributes.getValue("name"));
                        }
                        configuration.getAgreementTypes().add(type);
                    }
                    break;
                default:
                    break;
            }
        } catch (WTException | ReflectiveOperationException e) {
            throw new SAXException(e);
        }
    }

    /** A DTD violation stops the load. */
    @Override
    public void error(SAXParseException e) throws SAXException {
        throw e;
    }

    private void addValue(String key, boolean enabled, String ackKey, String ackUsers,
            UnrestrictedPrincipalEvaluator evaluator) throws WTException {
        value = new SecurityLabelValue(EnumeratedTypeUtil.toEnumeratedType(enumeratedType, key), enabled, ackKey,
                DownloadAckUsers.toDownloadAckUsers(ackUsers), evaluator);
        label.getSecurityLabelValues().put(key, value);
    }

    private String display(String labelName) {
        try {
            return ((LocalizedValues) getSCAResourceBundle()
                    .getObject("WCTYPE|wt.access.SecurityLabeled~SCA|" + labelName + ".display")).getProperty("value");
        } catch (MissingResourceException e) {
            return labelName;
        }
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
