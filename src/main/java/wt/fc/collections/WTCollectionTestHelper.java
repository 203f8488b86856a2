/*
 * Sets up tests so that collection refreshes and reference lookups resolve from in-memory maps.
 * setup calls teardown first, installs the resolver mock (and optionally the version control
 * mock), then enables a local stub. The stub's CollectionsManager proxy fills each reference in a
 * collection with its registered object. addReference registers each pair in both this map and the
 * resolver mock's map, so both paths agree; teardown clears both maps and disables the stub.
 */
package wt.fc.collections;

import com.lorlevik.test.remote.MethodServerStub;
import com.lorlevik.test.remote.RemoteUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import wt.fc.MockReferenceResolver;
import wt.fc.ObjectMappable;
import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.WTReference;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.Iterated;
import wt.vc.MockVersionControlHelper;
import wt.vc.VersionReference;

public class WTCollectionTestHelper {
	
	private static MethodServerStub stub = null;
	
	/**
	 * Keyed by reference, the inverse of the resolver mock's map, so lookups rely on WTReference
	 * equals and hashCode.
	 */
	private static Map<WTReference, Persistable> referenceObjectMap = new HashMap<WTReference, Persistable>();
	
	public void setup() {
		setup(false);
	}
	
	
	public void setup(boolean mockVersionControl) {
		
		teardown();
		
		new MockReferenceResolver();
		if(mockVersionControl)
			new MockVersionControlHelper();
		
		try {
			stub = RemoteUtils.newLocalStub();
			// Refresh resolves each reference to the object registered for it
			stub.addProxy(CollectionsManager.class, new Object() {
				@SuppressWarnings({ "unused", "rawtypes" })
				public WTCollection refresh(WTCollection coll, RefreshSpec spec) throws WTException {
					for(Iterator i = coll.iterator(); i.hasNext();) {
						
						WTReference ref = (WTReference)i.next();
						ObjectMappable target = referenceObjectMap.get(ref);
						
						// A version reference is filled only with an Iterated target; an
						// ObjectReference with no registered object is set to null.
						if(ref instanceof VersionReference && target instanceof Iterated) {
							try {
								((VersionReference)ref).setObject((Iterated)target);
							} catch (WTPropertyVetoException e) {
								e.printStackTrace();
							}
						} else if(ref instanceof ObjectReference) {
							((ObjectReference)ref).setObject((Persistable)target);
						}
						
					}
					
					return coll;
				}
			});
			stub.enable();
		}
		catch(Exception e) {
			throw new IllegalStateException("The collections stub could not be set up", e);
		}
	}
	
	
	public void teardown() {
		MockReferenceResolver.cleanUpMock();
		referenceObjectMap.clear();
		if(stub != null && stub.isEnabled()) {
			stub.disable();
		}		
	}
	
	
	@SuppressWarnings("unchecked")
	public void addReference(Persistable object, WTReference ref) {
		referenceObjectMap.put(ref, object);
		MockReferenceResolver.addReference(object, ref);
	}

}
