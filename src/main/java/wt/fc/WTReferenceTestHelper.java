/*
 * Builds WTReference objects for tests without a persistence layer, plus two JUnit tests that
 * check the results. The four-argument createWTReference picks the reference kind from the class
 * and the objectReference flag, and the other factory methods delegate to it without an object.
 * Iterated classes become VersionReferences unless an object reference is requested. Other
 * WTObject classes get an anonymous ObjectReference whose class and key come from the arguments.
 */
package wt.fc;

import org.junit.Assert;
import org.junit.Test;

import wt.change2.AddressedBy2;
import wt.part.WTPart;
import wt.util.WTException;
import wt.vc.Iterated;
import wt.vc.IterationInfo;
import wt.vc.VersionForeignKey;
import wt.vc.VersionReference;

/**
 * Helper for mocking wt.fc.WTReference objects
 */
public class WTReferenceTestHelper {

    /**
     * Returns null when referencedClass is null, or when it is neither Iterated (with
     * objectReference false) nor a WTObject. When no suitable object is passed, one is built by
     * newInstance, which throws if the class has no accessible no-argument constructor.
     */
    public static WTReference createWTReference( final Class<? extends Persistable> referencedClass, final long id, final Object object, boolean objectReference) throws Exception {

        WTReference ref = null;

        if (referencedClass != null && Iterated.class.isAssignableFrom(referencedClass) && objectReference == false) {

            Iterated iterated = null;
            if(object != null && object instanceof Iterated) {
                iterated = (Iterated)object;
            } else {
                iterated = (Iterated)referencedClass.newInstance();
            }
            // A fresh IterationInfo is set even on a caller-supplied object, replacing whatever
            // iteration info it had.
            iterated.setIterationInfo(new IterationInfo());
            VersionReference ver =  VersionReference.newVersionReference(iterated);
            VersionForeignKey key = VersionForeignKey.newVersionForeignKey(referencedClass, id);
            // The branch id is derived as id + 1, so id 1000 gives branch 1001.
            key.setBranchId(id+1);
            ver.setKey(key);
            ref = ver;

        } else if( referencedClass != null && WTObject.class.isAssignableFrom(referencedClass) ){

            // The overrides return the arguments, so the reference reports this class and key
            // whatever object it holds; getKey builds a new ObjectIdentifier on each call and
            // returns null if that throws.
            ObjectReference objRef = new ObjectReference(){

                @Override
                public Class<? extends Persistable> getReferencedClass() {
                    return referencedClass;
                }

                @Override
                public QueryKey getKey() {
                    try {
                        return ObjectIdentifier.newObjectIdentifier(referencedClass, id);
                    } catch (WTException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

            };
            
            Persistable newObject = null;
            
            if(object != null && object instanceof Persistable) {
                newObject = (Persistable)object;
            } else {
                newObject = referencedClass.newInstance();                
            }            
            objRef.setObject(newObject);
            ref = objRef;
        }

        return ref;

    }

    public static ObjectReference createObjectReference( final Class<? extends Persistable> referencedClass, final long id) throws Exception {
        // Forcing objectReference true skips the version branch; a class outside both branches
        // yields null.
        return (ObjectReference)createWTReference(referencedClass, id, null, true);
     }

    public static VersionReference createVersionReference( final Class<? extends Persistable> referencedClass, final long id) throws Exception {
       // The caller must pass an Iterated class, since a plain WTObject class produces an
       // ObjectReference and the cast would then throw.
       return (VersionReference)createWTReference(referencedClass, id, null, false);
    }

    public static WTReference createWTReference( final Class<? extends Persistable> referencedClass, final long id) throws Exception {
        return createWTReference(referencedClass, id, null, false);
    }

    @Test
    public void testCreateVersionReference() throws Exception {
        // WTPart takes the version branch, and because no object is passed, the referenced part is
        // created by newInstance.
        VersionReference versionReference  = createVersionReference(WTPart.class, 1000L);
        Assert.assertNotNull("VersionReference was null", versionReference);
        Assert.assertEquals("Reference Class was not part.", WTPart.class, versionReference.getReferencedClass());
        Assert.assertNotNull("Reference Object was null", versionReference.getObject());
        Assert.assertTrue("Reference Object was not a part.", versionReference.getObject() instanceof WTPart);
    }

    @Test
    public void testCreateWTReference_FromPersistableObject() throws Exception {
        // The test asserts an ObjectReference even with objectReference false, so AddressedBy2 is
        // handled by the WTObject branch rather than the Iterated one.
        AddressedBy2 target = new AddressedBy2();
        WTReference ref = createWTReference(AddressedBy2.class, 1000L, target, false);
        Assert.assertNotNull("The reference was null", ref);
        Assert.assertTrue("Reference was not an object reference", ref instanceof ObjectReference);
        Assert.assertEquals("Referenced class was not AddressedBy", AddressedBy2.class, ref.getReferencedClass());
        Assert.assertEquals("Referenced object was not object", target, ref.getObject());
        Assert.assertEquals("QueryKey is not configured", ObjectIdentifier.newObjectIdentifier(AddressedBy2.class, 1000L), ref.getKey());
    }
}
