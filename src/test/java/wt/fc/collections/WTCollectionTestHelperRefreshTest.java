/*
 * Checks that a WTArrayList holding only an ObjectReference, once the helper is set up with
 * setup(false), returns the object registered for that reference from persistableIterator.
 */
package wt.fc.collections;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.org.WTUser;

public class WTCollectionTestHelperRefreshTest {

    @Test
    public void anObjectReferenceInflatesToARegisteredObjectThatIsNotIterated() throws Exception {
        WTCollectionTestHelper helper = new WTCollectionTestHelper();
        helper.setup(false);
        WTUser user = new WTUser();
        ObjectReference ref = ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTUser.class, 2001));
        helper.addReference(user, ref);
        WTArrayList list = new WTArrayList();
        list.add(ref);
        // assertSame proves the iterator returns the registered instance itself.
        assertSame(user, list.persistableIterator().next());
        helper.teardown();
    }
}
