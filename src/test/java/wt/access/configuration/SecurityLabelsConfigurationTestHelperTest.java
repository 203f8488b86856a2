/*
 * Loads the sample security labels configuration through SecurityLabelsConfigurationTestHelper and
 * checks what it yields. This covers the label order, display names, one value's display text and
 * download acknowledgement users, the kinds of unrestricted principal, a disabled label, the
 * agreement types and the custom label. It then checks that the configuration file property holds
 * a marker while the sample is loaded and that restoreConfigureFileDefaultLocation resets it.
 * Last, it checks that a missing download acknowledgement types file makes the load fail.
 */
package wt.access.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Locale;

import org.junit.Test;

import wt.org.WTGroup;
import wt.org.WTUser;
import wt.util.WTInvalidParameterException;
import wt.util.WTProperties;

public class SecurityLabelsConfigurationTestHelperTest {

    @Test
    public void theSampleFilesLoadThroughEachFake() throws Exception {
        SecurityLabelsConfiguration sample = SecurityLabelsConfigurationTestHelper.getSampleSecurityLabelsConfiguration();

        // Copying the key set into a list makes the assertion check the order in which the labels
        // were read, and not just that they are present.
        assertEquals(List.of("Secrecy_Label", "EXPORT_CONTROL", "LEGAL_INFORMATION", "CUSTOM_LABEL"),
                List.copyOf(sample.getSecurityLabels().keySet()));
        SecurityLabel export = sample.getSecurityLabels().get("EXPORT_CONTROL");
        assertEquals("Export Control", export.getDisplay());
        assertEquals("CUSTOM_LABEL", sample.getSecurityLabels().get("CUSTOM_LABEL").getDisplay());
        SecurityLabelValue itar = export.getSecurityLabelValue("US_ITAR");
        assertEquals("wt.access.configuration.SecurityLabel5", itar.getDisplay(Locale.US));
        assertEquals("AllAuthorized", itar.getDownloadAckUsers().stringValue());
        // One unrestricted principal resolves to a user and another to a group, so both principal
        // kinds must be read from the sample file.
        assertTrue(itar.getUnrestrictedPrincipal().getObject() instanceof WTUser);
        assertTrue(sample.getSecurityLabels().get("Secrecy_Label").getSecurityLabelValue("Secret")
                .getUnrestrictedPrincipal().getObject() instanceof WTGroup);
        assertFalse(sample.getSecurityLabels().get("LEGAL_INFORMATION").isEnabled());
        assertEquals(3, sample.getAgreementTypes().size());
        // While the sample is loaded, the property holds a marker text instead of a file path.
        assertEquals("No configuration file", WTProperties.getLocalProperties()
                .getProperty("wt.access.configuration.securityLabelsConfigurationFile"));
        assertTrue(SecurityLabelsHelper.isCustomLabel("CUSTOM_LABEL"));

        SecurityLabelsConfigurationTestHelper.restoreConfigureFileDefaultLocation();
        assertEquals("wt/access/configuration/securityLabelsConfiguration.xml", WTProperties.getLocalProperties()
                .getProperty("wt.access.configuration.securityLabelsConfigurationFile"));
        // Pointing the download acknowledgement types file at a path that does not exist must make
        // the next load throw WTInvalidParameterException. The finally block restores the default
        // location in any case.
        SecurityLabelsConfigurationTestHelper.setTestDownloadAckTypesFile("no/such/file.xml");
        try {
            SecurityLabelsConfigurationTestHelper.getSecurityLabelsConfiguration(
                    "wt/access/configuration/dtd/SampleSecurityLabelsConfiguration.xml", null);
            fail("a missing download acknowledgement types file loaded");
        } catch (WTInvalidParameterException expected) {
            // the fake read the file name given
        } finally {
            SecurityLabelsConfigurationTestHelper.restoreConfigureFileDefaultLocation();
        }
    }
}
