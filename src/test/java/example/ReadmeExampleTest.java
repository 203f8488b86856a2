/*
 * Logs in as the administrator, then uses one shared stopwatch to time two steps under their own
 * labels: making a product, and making a part in it with one check-out and check-in. stop answers
 * the Cost for its label, which is printed and checked.
 */
package example;

import static org.junit.Assert.assertEquals;

import com.lorlevik.test.remote.LoginUtils;

import org.junit.Test;

import wt.part.WTPart;
import wt.pdmlink.PDMLinkProduct;
import wt.test.util.AssertHelper;
import wt.test.util.Cost;
import wt.test.util.Stopwatch;
import wt.vc.VCTestHelper;

/** The README's example: a part made in a new product, checked out and in, each step measured. */
public class ReadmeExampleTest {

    @Test
    public void createCheckOutAndCheckInAPart() throws Exception {
        LoginUtils.login();
        Stopwatch watch = Stopwatch.getDefault();

        watch.start("product");
        PDMLinkProduct product = VCTestHelper.createPDMLinkProduct(false);
        System.out.println("product " + product.getName() + ": " + watch.stop("product"));

        watch.start("part");
        WTPart part = VCTestHelper.createPart("Bolt", product);
        WTPart workingCopy = (WTPart) VCTestHelper.checkout(part);
        // The check-in answers a new iteration, so part is reassigned and the later reads see that
        // iteration.
        part = (WTPart) VCTestHelper.checkin(workingCopy);
        Cost cost = watch.stop("part");

        System.out.println(part.getNumber() + " " + part.getVersionIdentifier().getValue() + "."
                + part.getIterationIdentifier().getValue() + ": " + cost);
        // One check-out and check-in cycle is expected to leave the part at version A, iteration
        // 2.
        assertEquals("A.2", part.getVersionIdentifier().getValue() + "." + part.getIterationIdentifier().getValue());
        AssertHelper.assertCost(cost, 100L, null, null, 10f, null);
    }
}
