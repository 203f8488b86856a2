/*
 * Checks the JMockit fakes one at a time: each test constructs its fake, which puts it in place,
 * then calls the real helper API and expects the fake's answers. The reference resolver and
 * reference utility fakes keep object-to-reference pairs until cleanUpMock clears them. The
 * session fake answers a settable static user and the US locale, and the version control fake
 * leaves the helper's service unset.
 */
package wt.fc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

import wt.doc.WTDocument;
import wt.fc.collections.MockReferenceUtility;
import wt.fc.collections.WTArrayList;
import wt.org.WTUser;
import wt.part.WTPart;
import wt.session.MockSessionHelper;
import wt.session.SessionHelper;
import wt.vc.MockVersionControlHelper;
import wt.vc.VersionControlHelper;
import wt.vc.VersionReference;

/** The JMockit fakes of reference resolution, reference creation, sessions and version control; only the reference-utility test loads the collections. */
public class FakesTest {

    @Test
    public void referenceResolverAnswersRegisteredReferencesUntilCleanedUp() throws Exception {
        new MockReferenceResolver();
        WTPart part = new WTPart();
        WTReference ref = ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTPart.class, 7));
        MockReferenceResolver.addReference(part, ref);
        assertSame(ref, ReferenceResolver.getReference(part));
        // An object that was never registered gets null, not a made-up reference.
        assertNull(ReferenceResolver.getReference(new WTPart()));
        // After cleanUpMock even the registered part gets null, so registrations do not carry over
        // into later tests.
        MockReferenceResolver.cleanUpMock();
        assertNull(ReferenceResolver.getReference(part));
    }

    @Test
    public void collectionsMakeReferencesThroughTheReferenceUtilityFake() throws Exception {
        new MockReferenceUtility();
        WTDocument registered = new WTDocument();
        WTReference registeredRef = WTReferenceTestHelper.createObjectReference(WTDocument.class, 5);
        MockReferenceUtility.addReference(registered, registeredRef);
        WTArrayList list = new WTArrayList();
        list.add(new WTPart());
        list.add(registered);
        Object[] refs = list.toArray();
        // The unregistered part is expected to get a version reference with branch id 1235, while
        // the registered document gets exactly the reference registered for it.
        assertEquals(1235L, ((VersionReference) refs[0]).getKey().getBranchId());
        assertSame(registeredRef, refs[1]);
        MockReferenceUtility.cleanUpMock();
    }

    @Test
    public void sessionHelperFakeAnswersItsUserAndUsLocale() throws Exception {
        new MockSessionHelper();
        assertTrue(SessionHelper.getPrincipal() instanceof WTUser);
        // Two calls return the same principal, so the fake keeps one user until its static field
        // is replaced.
        assertSame(SessionHelper.getPrincipal(), SessionHelper.getPrincipal());
        WTUser user = new WTUser();
        MockSessionHelper.user = user;
        assertSame(user, SessionHelper.getPrincipal());
        assertEquals(Locale.US, SessionHelper.getLocale());
    }

    @Test
    public void versionControlHelperSetUpDoesNotRun() {
        new MockVersionControlHelper();
        // With the fake in place, the helper's static service field stays null.
        assertNull(VersionControlHelper.service);
    }
}
