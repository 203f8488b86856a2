/*
 * JMockit test support that lets SecurityLabelsConfiguration load from class-path XML and DTD
 * resources instead of configured file locations and database lookups. Each public setup method
 * constructs a MockUp subclass, which replaces methods of SecurityLabelsConfiguration,
 * SecurityLabelsHandler, EnumeratedTypeUtil or WindchillVersion with fixed answers. The
 * file-source mocks share state through static path fields, which are read only when the mocked
 * getter runs, so the path may be assigned after the mock is created.
 * getSecurityLabelsConfiguration runs the full sequence: it overrides the location properties,
 * installs the mocks, then constructs a configuration and loads it. All mocks must be in place
 * before loadSecurityLabelsConfigurationFile is called.
 */
package wt.access.configuration;

import com.lorlevik.core.meta.common.IdentifierFactory;
import com.lorlevik.core.meta.common.IllegalFormatException;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.impl.LogicalAttributeFormatException;
import com.lorlevik.windchill.instassm.ReleaseIdException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import mockit.Mock;
import mockit.MockUp;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import wt.fc.EnumeratedType;
import wt.fc.EnumeratedTypeUtil;
import wt.meta.LocalizedValues;
import wt.org.WTGroup;
import wt.org.WTPrincipal;
import wt.org.WTUser;
import wt.services.applicationcontext.implementation.DefaultServiceProvider;
import wt.util.WTException;
import wt.util.WTInvalidParameterException;
import wt.util.WTProperties;
import wt.util.version.WindchillVersion;

/**
 * This class uses jmockit to mock off the methods. It can be used to setup one or more test cases in which a
 * SecurityLabelsConfiguration can be used. The test data files are loaded from the class path.
 */
public class SecurityLabelsConfigurationTestHelper {

    // identifier service is used for generating type identifier via logical identifier
    private static final IdentifierFactory IDENTIFIER_FACTORY = (IdentifierFactory) DefaultServiceProvider.getService(IdentifierFactory.class, "logical");

    /**
     * Mocks method resolveEntity of SecurityLabelsHandler to load the security-labels DTD file from the class
     * path.
     */
    public static void setupTestDTD() {
        // The mocked resolveEntity ignores publicId and systemId and returns the same class-path
        // DTD for every entity the parser asks for.
        new MockResolveEntityMethod();
    }

    /**
     * Mocks method getConfigSource of SecurityLabelsConfiguration to load a security-labels configure file from
     * the class path.
     * 
     * @param configFilePath
     *            xml file relative path
     */
    public static void setTestConfigurationFile(final String configFilePath) {
        new MockGetConfigSourceMethod();
        // Forces isConfigurationFileFound to report true, whatever value the location properties
        // hold after removeConfigureFileDefaultLocation.
        new MockIsConfigurationFileFoundMethod();
        // The static field is read each time getConfigSource is called, so calling this again with
        // another path changes which resource the next load reads.
        MockGetConfigSourceMethod.relativeConfigureFilePath = configFilePath;
    }

    /**
     * Mocks method getExposedObjectsSource of SecurityLabelsConfiguration to load an exposed object configure
     * file from the class path.
     * 
     * @param exposedObjsFilePath
     *            xml file relative path
     */
    public static void setTestExposedObjectsFile(final String exposedObjsFilePath) {
        new MockGetExposedObjectsSourceMethod();

        // Same pattern as the configuration file: the mocked getExposedObjectsSource reads this
        // static path at call time.
        MockGetExposedObjectsSourceMethod.relativeExposedObjectsFilePath = exposedObjsFilePath;
    }

    /**
     * Mocks method getDownloadAckTypesSource of SecurityLabelsConfiguration to load a download acknowledgement
     * types file from the class path.
     * 
     * @param downloadAckTypesFilePath
     *            xml file relative path
     */
    public static void setTestDownloadAckTypesFile(final String downloadAckTypesFilePath) {
        new MockGetDownloadAckTypesSourceMethod();

        // getSecurityLabelsConfiguration never calls this method, so a test that needs the
        // download acknowledgement types source must call it itself before loading.
        MockGetDownloadAckTypesSourceMethod.relativeDownloadAckTypesFilePath = downloadAckTypesFilePath;
    }

    /**
     * Mocks method isInstanceNull of SecurityLabelsConfiguration to always return true. Enables calling
     * loadSecurityLabelsConfigurationFile repetitively for multiple test cases.
     */
    public static void enableLoadConfigureFileRepetitively() {
        // Because isInstanceNull always returns true, each test can load a fresh configuration
        // rather than being held to one earlier load.
        new MockIsInstanceNullMethod();
    }

    /**
     * Mocks method getSCAResourceBundle of {@code SecurityLabelsHandler} to return a resource bundle built by an
     * inner subclass.
     */
    public static void mockSCAResourceBundle() {
        new MockSCAResourceBundleMethod();
    }

    /**
     * To avoid resolve enumerated value against Windchill database. Mock resolve method of EnumeratedTypeUtil and
     * return an EnumeratedType instance when value key is one of the known security label value keys.
     */
    public static void mockEnumeratedTypeClass() {
        new MockEnumeratedTypeUtil();
    }

    /**
     * mock getPrincipalByDN method of SecurityLabelsHandler to get principal without connecting Windchill
     * database.
     */
    public static void mockGetPrincipal() {
        new MockGetPrincipalMethod();
    }

    public static void mockGetAgreementType() {
        // Installs mocks for both getTypeIdentifier and containsTypeId, which accept three
        // agreement type names; this is the set that getSecurityLabelsConfiguration uses.
        new MockGetAgreementType();
    }

    public static void mockGetContextBasedAgreementType() {
        // Mocks the same two SecurityLabelsHandler methods as mockGetAgreementType, but accepts
        // only the plain and context-based authorization agreement names.
        new MockGetContextBasedAgreementType();
    }

    public static void mockWindchillInstalled() {
        // isAssemblyInstalled returns true for every assembly name.
        new MockWindchillVersion();
    }

    public static SecurityLabelsConfiguration getSampleSecurityLabelsConfiguration() {
        // Both paths are class-path resource names without a leading slash, because the mocks
        // resolve them through ClassLoader.getResourceAsStream.
        String configFilePath = "wt/access/configuration/dtd/SampleSecurityLabelsConfiguration.xml";
        String exposedFilePath = "wt/access/configuration/dtd/SampleExposedSecurityLabelObjects.xml";

        return getSecurityLabelsConfiguration(configFilePath, exposedFilePath);
    }

    /**
     * Get SecurityLabelsConfiguration object via test configuration file.
     * 
     * @param configFilePath
     *            xml file relative path
     * @param exposedFilePath
     *            exposed objects xml file relative path
     * @return loaded SecurityLabelsConfiguration object
     */
    public static SecurityLabelsConfiguration getSecurityLabelsConfiguration(String configFilePath, String exposedFilePath) {
        //remove default config file and DTD file properties
        removeConfigureFileDefaultLocation();

        // The DTD mock is installed unconditionally because parsing any configuration file can
        // resolve the DTD entity.
        setupTestDTD();

        // A null path skips installing that source mock in this call, so the corresponding getter
        // is not redirected here.
        if (configFilePath != null) {
            setTestConfigurationFile(configFilePath);
        }

        if (exposedFilePath != null) {
            setTestExposedObjectsFile(exposedFilePath);
        }

        // Every mock is installed before the configuration object is constructed and loaded, so
        // loading sees only mocked sources and lookups.
        enableLoadConfigureFileRepetitively();
        mockWindchillInstalled();
        mockSCAResourceBundle();
        mockGetPrincipal();
        mockGetAgreementType();
        mockEnumeratedTypeClass();

        SecurityLabelsConfiguration securityLabelConfiguration = new SecurityLabelsConfiguration();

        try {
            // Loading reads through the mocked getConfigSource and getExposedObjectsSource and
            // resolves principals, agreement types and enumerated values through the other mocks.
            securityLabelConfiguration.loadSecurityLabelsConfigurationFile();
        }
        catch (WTException e) {
            // A WTException is only printed, and the object is returned anyway, so a failed load
            // shows up as a stack trace and as whatever state the returned object holds.
            e.printStackTrace();
        }

        return securityLabelConfiguration;
    }

    public static void removeConfigureFileDefaultLocation() {
        try {
            WTProperties props = WTProperties.getLocalProperties();
            // The three location properties are set to non-empty placeholder text;
            // restoreConfigureFileDefaultLocation clears the same three keys.
            props.setProperty("wt.access.configuration.securityLabelsConfigurationFile", "No configuration file");
            props.setProperty("wt.access.configuration.securityLabelsConfigurationDTDDir", "No DTD");
            props.setProperty("wt.access.configuration.exposedSecurityLabelsObjectsFile", "No exposed file");
        }
        catch (IOException e) {
            // If getLocalProperties throws, no property is changed and the failure is only
            // printed.
            e.printStackTrace();
        }
    }

    public static void restoreConfigureFileDefaultLocation() {
        try {
            WTProperties props = WTProperties.getLocalProperties();
            // clearProperty removes the overrides set by removeConfigureFileDefaultLocation, so
            // the two methods form a setup and teardown pair.
            props.clearProperty("wt.access.configuration.securityLabelsConfigurationFile");
            props.clearProperty("wt.access.configuration.securityLabelsConfigurationDTDDir");
            props.clearProperty("wt.access.configuration.exposedSecurityLabelsObjectsFile");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class MockResolveEntityMethod extends MockUp<SecurityLabelsHandler> {
        @Mock
        public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
            String relativeFilePath = "wt/access/configuration/dtd/securityLabelsConfiguration.dtd";
            // The class loader resolves the path from the class-path root, so the DTD must be
            // packaged under wt/access/configuration/dtd in the test resources.
            InputStream inputStream = SecurityLabelsConfigurationTestHelper.class.getClassLoader()
                    .getResourceAsStream(relativeFilePath);
            if (inputStream == null) {
                // A missing resource raises a runtime WTInvalidParameterException rather than an
                // IOException, so it is not caught by the callers' IOException or WTException
                // handlers.
                throw new WTInvalidParameterException(relativeFilePath + " is not existed.");
            }
            return new InputSource(inputStream);
        }
    }

    public static class MockGetConfigSourceMethod extends MockUp<SecurityLabelsConfiguration> {
        private static String relativeConfigureFilePath = "";

        @Mock
        public InputSource getConfigSource() throws WTException {
            // Only the path field is shared between the setup call and this getter; a fresh stream
            // is opened on every call.
            String relativePath = relativeConfigureFilePath;
            InputStream inputStream = SecurityLabelsConfigurationTestHelper.class.getClassLoader()
                    .getResourceAsStream(relativePath);
            if (inputStream == null) {
                throw new WTInvalidParameterException(relativePath + " is not existed!");
            }
            return new InputSource(inputStream);
        }
    }

    public static class MockIsConfigurationFileFoundMethod extends MockUp<SecurityLabelsConfiguration> {
        @Mock
        public boolean isConfigurationFileFound() {
            return true;
        }
    }

    public static class MockGetExposedObjectsSourceMethod extends MockUp<SecurityLabelsConfiguration> {
        private static String relativeExposedObjectsFilePath = "";

        @Mock
        public InputSource getExposedObjectsSource() throws WTException {
            String relativePath = relativeExposedObjectsFilePath;
            InputStream inputStream = SecurityLabelsConfigurationTestHelper.class.getClassLoader()
                    .getResourceAsStream(relativePath);
            if (inputStream == null) {
                throw new WTInvalidParameterException(relativePath + " is not existed!");
            }
            return new InputSource(inputStream);
        }
    }

    public static class MockGetDownloadAckTypesSourceMethod extends MockUp<SecurityLabelsConfiguration> {
        private static String relativeDownloadAckTypesFilePath = "";

        @Mock
        public InputSource getDownloadAckTypesSource() throws WTException {
            String relativePath = relativeDownloadAckTypesFilePath;
            InputStream inputStream = SecurityLabelsConfigurationTestHelper.class.getClassLoader()
                    .getResourceAsStream(relativePath);
            if (inputStream == null) {
                throw new WTInvalidParameterException(relativePath + " is not existed!");
            }
            return new InputSource(inputStream);
        }
    }

    public static class MockIsInstanceNullMethod extends MockUp<SecurityLabelsConfiguration> {
        @Mock
        public boolean isInstanceNull() {
            return true;
        }
    }

    public static class MockWindchillVersion extends MockUp<WindchillVersion> {
        @Mock
        public boolean isAssemblyInstalled(String assemblyName) throws ReleaseIdException {
            return true;
        }
    }

    public static class MockSCAResourceBundleMethod extends MockUp<SecurityLabelsHandler> {
        @Mock
        public ResourceBundle getSCAResourceBundle() {
            // MyResourceBundle is a non-static inner class, so an enclosing helper instance is
            // created on each call to build it.
            SecurityLabelsConfigurationTestHelper helper = new SecurityLabelsConfigurationTestHelper();
            return helper.new MyResourceBundle();
        }
    }

    /**
     * Resource bundle returning mocked localized values for the security label display keys.
     */
    private class MyResourceBundle extends ResourceBundle {

        @Override
        public Enumeration<String> getKeys() {
            // getKeys returns null, so code that enumerates this bundle's keys gets no
            // enumeration.
            return null;
        }

        @Override
        protected Object handleGetObject(String key) {

            // All four LocalizedValues are rebuilt on every lookup, whatever the key, so each call
            // returns a new object.
            LocalizedValues exportControlValues = new LocalizedValues(new Hashtable<>());
            exportControlValues.addProperty("value", "Export Control");
            exportControlValues.addProperty("serverFunction",
                    "com.lorlevik.core.foundation.security.server.impl.SACFSecurityLabel");


            LocalizedValues legalInformationValues = new LocalizedValues(new Hashtable<>());
            legalInformationValues.addProperty("value", "Legal Information");
            legalInformationValues.addProperty("serverFunction",
                    "com.lorlevik.core.foundation.security.server.impl.SACFSecurityLabel");


            LocalizedValues secrecyLabelValues = new LocalizedValues(new Hashtable<>());
            secrecyLabelValues.addProperty("value", "Secrecy Label");
            secrecyLabelValues.addProperty("serverFunction",
                    "com.lorlevik.core.foundation.security.server.impl.SACFSecurityLabel");


            LocalizedValues allSecurityLabelsValues = new LocalizedValues(new Hashtable<>());
            allSecurityLabelsValues.addProperty("value", "All Security Labels");
            allSecurityLabelsValues.addProperty("serverFunction",
                    "com.lorlevik.core.foundation.security.server.impl.SACFAllSecurityLabels");

            // Keys must match exactly; for example, the EXPORT_CONTROL display key yields a value
            // of "Export Control" with the SACFSecurityLabel server function. Other keys return
            // null, and since no parent bundle is set, getObject then throws
            // MissingResourceException.
            if (key.equals("WCTYPE|wt.access.SecurityLabeled~SCA|EXPORT_CONTROL.display")) {
                return exportControlValues;
            }
            else if (key.equals("WCTYPE|wt.access.SecurityLabeled~SCA|LEGAL_INFORMATION.display")) {
                return legalInformationValues;
            }
            else if (key.equals("WCTYPE|wt.access.SecurityLabeled~SCA|Secrecy_Label.display")) {
                return secrecyLabelValues;
            }
            else if (key.equals("WCTYPE|wt.access.SecurityLabeled~SCA|ALL_SECURITY_LABELS.display")) {
                return allSecurityLabelsValues;
            }
            return null;
        }
    }

    public static class MockGetPrincipalMethod extends MockUp<SecurityLabelsHandler> {
        @Mock
        public WTPrincipal getPrincipalByDN(String dn, String providerName) {
            WTPrincipal principal = null;

            // Compares dn first, so a null dn throws. The demo user is accepted under either
            // provider name, the group only under "com.lorlevik.ptcnet.Ldap". Any other pair returns
            // null.
            if (dn.equals("uid=demo,ou=people,cn=ptc.ptc.x-12.22,o=ptc")
                    && (providerName.equals("com.lorlevik.ptcnet.Ldap") || providerName.equals("ptcLdap"))) {
                // here the demo user is mocked as WTUser
                principal = new WTUser();
            }

            // This check is separate from the user check, and one dn cannot match both. For
            // example, the WorkflowAdministrators dn with provider "ptcLdap" returns null, while
            // the demo dn with "ptcLdap" returns a new WTUser.
            if (dn.equals("cn=WorkflowAdministrators,ou=people,cn=ptc.ptc.x-12.22,o=ptc")
                    && providerName.equals("com.lorlevik.ptcnet.Ldap")) {
                // here the WorkflowAdministrators group is mocked as WTGroup
                principal = new WTGroup();
            }

            return principal;
        }
    }

    public static class MockGetAgreementType extends MockUp<SecurityLabelsHandler> {

        @Mock
        public TypeIdentifier getTypeIdentifier(String agreementTypeIntName) throws IllegalFormatException {

            // Only unprefixed names are checked. For example, "wt.change2.WTAnalysisActivity"
            // becomes "WCTYPE|wt.change2.WTAnalysisActivity" before the lookup, while names that
            // already carry the prefix go straight to the factory.
            if (!agreementTypeIntName.startsWith("WCTYPE|")) {
                if (agreementTypeIntName.equals("wt.access.agreement.AuthorizationAgreement")
                        || agreementTypeIntName.equals("wt.access.agreement.AuthorizationAgreement|TAA")
                        || agreementTypeIntName.equals("wt.change2.WTAnalysisActivity")) {
                    agreementTypeIntName = "WCTYPE|" + agreementTypeIntName;
                }
                else {
                    // Any other unprefixed name fails the way an unknown logical type name would.
                    throw new LogicalAttributeFormatException("Unable to find logical attribute: " + agreementTypeIntName);
                }
            }

            // The factory is the "logical" IdentifierFactory service fetched once, when the helper
            // class is initialised.
            return (TypeIdentifier) SecurityLabelsConfigurationTestHelper.IDENTIFIER_FACTORY.get(agreementTypeIntName);
        }

        @Mock
        public boolean containsTypeId(TypeIdentifier agreementTypeIdentifier) {
            String authorizationAgreement = "WCTYPE|wt.access.agreement.AuthorizationAgreement";
            String authorizationAgreementTAA = "WCTYPE|wt.access.agreement.AuthorizationAgreement|TAA";
            String analysisActivity = "WCTYPE|wt.change2.WTAnalysisActivity";

            // The external form is compared against the three prefixed names that
            // getTypeIdentifier produces, so every type accepted there is also reported as
            // contained here.
            if (agreementTypeIdentifier.toExternalForm().equals(authorizationAgreement)) {
                return true;
            }

            if (agreementTypeIdentifier.toExternalForm().equals(authorizationAgreementTAA)) {
                return true;
            }

            if (agreementTypeIdentifier.toExternalForm().equals(analysisActivity)) {
                return true;
            }

            return false;
        }
    }

    public static class MockEnumeratedTypeUtil extends MockUp<EnumeratedTypeUtil> {

        /**
         * The list is public, static and mutable, so a test can add value keys and the change
         * lasts for every later call in the same class loader.
         */
        public static final ArrayList<String> securityLabelValueKeys = new ArrayList<String>();

        static {
            securityLabelValueKeys.add("NULL");
            securityLabelValueKeys.add("US_ITAR");
            securityLabelValueKeys.add("UK_EXPORT");
            securityLabelValueKeys.add("YES");
            securityLabelValueKeys.add("NotSecret");
            securityLabelValueKeys.add("KindOfSecret");
            securityLabelValueKeys.add("Secret");
            securityLabelValueKeys.add("SuperSecret");
            securityLabelValueKeys.add("SuperDuperSecret");
        }

        @Mock
        public static EnumeratedType toEnumeratedType(String enumeratedTypeName, String valueKey)
                throws WTInvalidParameterException {

            // The message arguments are built before the check and are used only by the exception
            // thrown at the end.
            Object[] args = new Object[] { EnumeratedTypeUtil.getStringValue(enumeratedTypeName, valueKey) };

            // Both conditions must hold. For example, valueKey "Secret" with type
            // "wt.access.configuration.SecurityLabel5" succeeds, while "Secret" with any other
            // type name throws.
            if (securityLabelValueKeys.contains(valueKey) && enumeratedTypeName.equals("wt.access.configuration.SecurityLabel5")) {
                // The fake's display text is the enumerated type name, not the value key, so every
                // accepted key displays the same string.
                return new FakeEnumeratedType(enumeratedTypeName);
            }

            // The exception uses resource "wt.fc.fcResource" with key "25" and the string value
            // computed above as its argument.
            throw new WTInvalidParameterException("wt.fc.fcResource", "25", args);
        }
    }

    public static class MockGetContextBasedAgreementType extends MockUp<SecurityLabelsHandler> {

        @Mock
        public TypeIdentifier getTypeIdentifier(String agreementTypeIntName) throws IllegalFormatException {

            // Unlike MockGetAgreementType, only the plain and context-based authorization
            // agreement names are accepted here, so the TAA and analysis activity names throw.
            if (!agreementTypeIntName.startsWith("WCTYPE|")) {
                if (agreementTypeIntName.equals("wt.access.agreement.AuthorizationAgreement")
                        || agreementTypeIntName.equals("wt.access.agreement.AuthorizationAgreement|com.lorlevik.ContextBasedAgreement")) {
                    agreementTypeIntName = "WCTYPE|" + agreementTypeIntName;
                }
                else {
                    throw new LogicalAttributeFormatException("Unable to find logical attribute: " + agreementTypeIntName);
                }
            }

            // Resolution goes through the same shared logical IdentifierFactory as the other
            // agreement type mock.
            return (TypeIdentifier) SecurityLabelsConfigurationTestHelper.IDENTIFIER_FACTORY.get(agreementTypeIntName);
        }

        @Mock
        public boolean containsTypeId(TypeIdentifier agreementTypeIdentifier) {
            String authorizationAgreement = "WCTYPE|wt.access.agreement.AuthorizationAgreement";
            String contextBasedAgreement = "WCTYPE|wt.access.agreement.AuthorizationAgreement|com.lorlevik.ContextBasedAgreement";

            // Accepts exactly the two prefixed names that this mock's getTypeIdentifier can
            // produce.
            if (agreementTypeIdentifier.toExternalForm().equals(authorizationAgreement)) {
                return true;
            }

            if (agreementTypeIdentifier.toExternalForm().equals(contextBasedAgreement)) {
                return true;
            }

            return false;
        }
    }

    /**
     * Minimal EnumeratedType whose only meaningful behavior is a fixed display string; the
     * value-set and locale-set methods all return null.
     */
    private static class FakeEnumeratedType extends EnumeratedType {

        private static final long serialVersionUID = 1L;
        /**
         * Holds the enumerated type name passed in by toEnumeratedType.
         */
        private String display;

        private FakeEnumeratedType(String display) {
            super();
            this.display = display;
        }

        @Override
        public String getDisplay(Locale locale) {
            // The same text is returned for every locale, including null.
            return display;
        }

        @Override
        public EnumeratedType[] getValueSet() {
            return null;
        }

        @Override
        protected EnumeratedType[] valueSet() {
            return null;
        }

        @Override
        protected EnumeratedType[] getLocaleSet(Locale locale) {
            return null;
        }
    }

}
