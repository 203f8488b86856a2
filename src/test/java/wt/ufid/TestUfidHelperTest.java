/*
 * Tests TestUfidHelper on newly created users. It covers setting a Ufid, storing it once, finding
 * the user through its remote id, and deleting the stored Ufid, which leaves the one set on the
 * object in place. It also covers assigning and storing Ufids in bulk from a map keyed by object.
 */
package wt.ufid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lorlevik.test.remote.LoginUtils;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.fc.collections.WTKeyedHashMap;
import wt.org.OrganizationServicesHelper;
import wt.org.WTUser;

public class TestUfidHelperTest {

    @BeforeClass
    public static void login() throws Exception {
        // Every test creates principals, so the login runs once before all of them.
        LoginUtils.login();
    }

    @Test
    public void aStoredUfidFindsItsObjectUntilItIsDeleted() throws Exception {
        WTUser user = (WTUser) OrganizationServicesHelper.manager.createPrincipal(WTUser.newWTUser("fed"));
        assertSame(user, TestUfidHelper.createAndSetUfid(user, "ldap", "uid=fed"));
        // createAndSetUfid only sets the Ufid on the object. getUfid finds nothing until the Ufid
        // is stored.
        assertNull(TestUfidHelper.getUfid(user));
        TestUfidHelper.storeUfidIfNecessary(user);
        Ufid ufid = TestUfidHelper.getUfid(user);
        // The stored Ufid renders as identifier@domain.
        assertEquals("uid=fed@ldap", ufid.toString());
        TestUfidHelper.storeUfidIfNecessary(user);
        // A second store keeps the existing record, so the same instance comes back.
        assertSame(ufid, TestUfidHelper.getUfid(user));
        assertSame(user, TestUfidHelper.getRemoteObjectId("uid=fed@ldap").getObjectReference().getObject());

        TestUfidHelper.deleteUfid(user);
        assertNull(TestUfidHelper.getUfid(user));
        // Deleting removes the stored Ufid and the remote-id lookup, but the Ufid set on the
        // user's federatable info stays.
        assertSame(ufid, user.getFederatableInfo().getUfid());
        assertNull(TestUfidHelper.getRemoteObjectId("uid=fed@ldap"));
    }

    @Test
    public void assignedUfidsAreSetAndStored() throws Exception {
        WTUser user = (WTUser) OrganizationServicesHelper.manager.createPrincipal(WTUser.newWTUser("assigned"));
        WTKeyedHashMap ufids = new WTKeyedHashMap();
        // The map pairs each object with the Ufid to assign. Afterwards, the Ufid set on the
        // object and the stored one are the same instance.
        ufids.put(user, new Ufid("uid=assigned", "ldap"));
        TestUfidHelper.assignAndStoreUfid(ufids);
        assertSame(user.getFederatableInfo().getUfid(), TestUfidHelper.getUfid(user));
    }
}
