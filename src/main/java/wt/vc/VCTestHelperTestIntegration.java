/*
 * Integration tests that log in once before all tests, then check that the product built by
 * VCTestHelper.createPDMLinkProduct carries the expected name for both values of the design flag.
 */
package wt.vc;

import com.lorlevik.test.remote.LoginUtils;
import com.lorlevik.test.util.WTAssert;

import org.junit.BeforeClass;
import org.junit.Test;

public class VCTestHelperTestIntegration {

    @BeforeClass
    public static void setUpClass() throws Exception {
        LoginUtils.login();
    }

    @Test
    public void testCreatePDMLinkProduct_ProductDesign() throws Exception {
        testCreatePDMLinkProduct(true, "Product Design");
    }

    @Test
    public void testCreatePDMLinkProduct_GeneralProduct() throws Exception {
        testCreatePDMLinkProduct(false, "General Product");
    }

    /**
     * Passes if the name contains expectedName; it does not have to equal it.
     */
    private void testCreatePDMLinkProduct(boolean isProductDesign, String expectedName) throws Exception {
        WTAssert.assertContains(expectedName, VCTestHelper.createPDMLinkProduct(isProductDesign).getName());
    }
}
