package wt.access;

import com.lorlevik.test.remote.LoginUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.Ignore;

import wt.access.configuration.SecurityLabel;
import wt.access.configuration.SecurityLabelValue;
import wt.access.configuration.SecurityLabelsConfiguration;
import wt.access.configuration.SecurityLabelsHelper;
import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomainHelper;
import wt.admin.PolicyRuleAlreadyExistsException;
import wt.admin.PolicyRuleDoesNotExistException;
import wt.doc.WTDocument;
import wt.events.summary.ModifySecurityLabelsSummaryEvent;
import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.WTObject;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.fc.collections.WTKeyedHashMap;
import wt.fc.collections.WTKeyedMap;
import wt.folder.Cabinet;
import wt.folder.FolderHelper;
import wt.folder.SubFolder;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.lifecycle.State;
import wt.log4j.LogR;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.services.ManagerServiceFactory;
import wt.services.ServiceEventListenerAdapter;
import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.UniquenessHelper;
import wt.util.WTException;
import wt.util.WTRuntimeException;

/**
 * This class contains common members and functionality for testing Security Labels methods.
 *
 */
@Ignore("No test cases")
public class SecurityLabelsTestBase
{
	public static final String SUBFOLDER_TYPE_ID = SubFolder.class.getName();
	public static final String ACCESS_POLICY_RULE_TYPE_ID = AccessPolicyRule.class.getName();
	public static final String WT_OBJ_TYPE_ID = WTObject.class.getName();
	public static final String WT_DOC_TYPE_ID = WTDocument.class.getName();
	public static final String REF_DOC_TYPE_ID = "com.lorlevik.ReferenceDocument";

	//some error constants to make sure certain errors occur
	protected static final String DISABLED_VALUE = "SuperSecret"; // a Security Label Value defined as disabled in the sample configuration
	protected static final String DISABLED_LABEL = "LEGAL_INFORMATION";

	protected static final Logger logger = LogR.getLogger(SecurityLabelsTestBase.class.getName());
	protected static SecurityLabelsConfiguration slConfig = null;
	protected static boolean slConfigVerified = false;

	protected static final UniquenessHelper uHelper = new UniquenessHelper();

	protected static WTContainerRef exchangeRef = null;
	protected static AdminDomainRef testDomainRef = null;
	protected static AdminDomainRef rootDomainRef = null;
	protected static Cabinet testCabinet = null;
	protected static SubFolder testFolder = null;
	protected static WTPrincipalReference user1PrinRef = null;
	protected static WTPrincipalReference group1PrinRef = null;

	public static final String SECRECY_LABEL 			= "Secrecy_Label";
	  public static final String NOT_SECRET 				= "NotSecret";
	  public static final String KIND_OF_SECRET 			= "KindOfSecret";
	  public static final String SECRET 					= "Secret";
	  public static final String SUPER_SECRET 			= "SuperSecret";
	  public static final String SUPER_DUPER_SECRET 		= "SuperDuperSecret";
  	  public static final String DEMO_SECRET_EVAL           = "DemoSecretEval";
  	  public static final String WORKFLOWGROUP_SECRET_EVAL  = "WorkflowGroupSecretEval";
  	  public static final String CUSTOM_EVAL                  = "CustomEval";
	public static final String EXPORT_CONTROL 			= "EXPORT_CONTROL";
	  public static final String US_ITAR 					= "US_ITAR";
	  public static final String UK_EXPORT 				= "UK_EXPORT";
	public static final String LEGAL_INFORMATION 		= "LEGAL_INFORMATION";
	  public static final String YES 						= "YES";
	public static final String CONTEXT_BASED_LABEL 		= "CONTEXT_BASED_LABEL";
	  public static final String STRICT 					= "Strict";
	  public static final String NOT_STRICT 				= "NotStrict";

	public static final String DOWNLOAD_USERS_NONE 					= "None";
	public static final String DOWNLOAD_USERS_AGREEMENT_AUTHORIZED 	= "AgreementAuthorized";
	public static final String DOWNLOAD_USERS_ALL_AUTHORIZED 		= "AllAuthorized";

	public static final String UK_EXPORT_ACK_KEY 					= "UK_Export_Ack";
	public static final String US_ITAR_ACK_KEY 						= "US_Itar_Ack";
	public static final String SUPER_DUPER_SECRET_DOWNLOAD_ACK_KEY 	= "SuperDuperSecretDownloadAck";
	public static final String SUPER_SECRET_DOWNLOAD_ACK_KEY 		= "SuperSecretDownloadAck";
	public static final String SECRET_DOWNLOAD_ACK_KEY 				= "SecretDownloadAck";
	public static final String KIND_OF_SECRET_DOWNLOAD_ACK_KEY 		= "KindOfSecretDownloadAck";

	public static final String UNRESTRICTED_PRINCIPAL				= "demo";

	protected MultiEventListener multiEventListener;
	protected ArrayList<AccessControlEvent> accessEvents = null;


	protected void addEventListener()
	{
		try {
			accessEvents = new ArrayList<AccessControlEvent>();
			multiEventListener = new MultiEventListener(SecurityLabelsTestBase.class.getName(), accessEvents);
			ManagerServiceFactory.getDefault().addEventListener(multiEventListener, AccessControlEvent.generateEventKey("MODIFY_SECURITY_LABELS"));
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			Assert.fail(e.getLocalizedMessage());
		}
	}

	protected void removeEventListener()
	{
		try {
			ManagerServiceFactory.getDefault().removeEventListener(multiEventListener, AccessControlEvent.generateEventKey("MODIFY_SECURITY_LABELS"));
			accessEvents = null;
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			Assert.fail(e.getLocalizedMessage());
		}
	}


	protected static void classSetup() throws WTException
	{
	  try
	  {
		LoginUtils.login(TestDataLibrary.TEST_DEFAULTUSER, TestDataLibrary.TEST_DEFAULTPSWD);
	  }
	  catch (Exception e) {
		logger.error("Exception in classSetup()" + e);
		throw new WTException(e);
	  }

		slConfig = SecurityLabelsConfiguration.getSecurityLabelsConfiguration();
		slConfigVerified = verifySecurityLabelsConfiguration();
		WTGroup group = AccessTestUtil.findOrCreateGroup(TestDataLibrary.TEST_GROUP1);
		group1PrinRef = WTPrincipalReference.newWTPrincipalReference(group);
		Assert.assertNotNull(group1PrinRef);

		WTUser user = AccessTestUtil.findOrCreateUser(TestDataLibrary.TEST_USER1);
		user1PrinRef = WTPrincipalReference.newWTPrincipalReference(user);
		Assert.assertNotNull(user1PrinRef);

		if (!OrganizationServicesHelper.manager.isMember(group, user))
		{
			OrganizationServicesHelper.manager.addMember(group, user);
		}

		exchangeRef = WTContainerHelper.service.getExchangeRef();
		WTContainer container = (WTContainer) exchangeRef.getObject();
		Assert.assertNotNull(exchangeRef);

		rootDomainRef = AdministrativeDomainHelper.getGlobalDomainRef(AdministrativeDomainHelper.ROOT_DOMAIN);
		Assert.assertNotNull(rootDomainRef);
		testDomainRef = AccessTestUtil.findOrCreateDomain(rootDomainRef,TestDataLibrary.TEST_DOMAIN,"Temporary domain for testing Access Control APIs", exchangeRef);
		Assert.assertNotNull(testDomainRef);

		testCabinet = (Cabinet)container.getDefaultCabinet();
		Assert.assertNotNull(testCabinet);
		testFolder = AccessTestUtil.findOrCreateSubFolder(FolderHelper.getFolderPath(testCabinet) +"/testFolder", exchangeRef, testDomainRef);
	}


	protected static void classTearDown() throws WTException
	{
		SessionHelper.manager.setAdministrator();
		boolean current = SessionServerHelper.manager.setAccessEnforced(false);

		try {
			if (testFolder != null)
			{
			  QueryResult result = FolderHelper.service.findFolderContents(testFolder);
			  while (result.hasMoreElements())
			  {
				PersistenceHelper.manager.delete((Persistable)result.nextElement());
			  }
				testFolder = (SubFolder)PersistenceHelper.manager.refresh(testFolder, true);
				AccessTestUtil.deletePersistable(testFolder);
			}

			if (testDomainRef != null)
			{
				AccessControlHelper.manager.deleteAccessControlRules(testDomainRef);
				AdministrativeDomainHelper.manager.delete(testDomainRef);
			}


			if (user1PrinRef != null)
			{
				OrganizationServicesHelper.manager.delete((WTUser)user1PrinRef.getPrincipal());
			}
			if (group1PrinRef != null)
			{
				OrganizationServicesHelper.manager.delete((WTGroup)group1PrinRef.getPrincipal());
			}
		}
		finally {
			SessionServerHelper.manager.setAccessEnforced(current);
		}
	}


	/**
	 * Create an Access Control rule.
	 *
 	 * @param domainRef
	 * @param ruleName
	 * @param stateName
	 * @param principalRef
	 * @param useFirstSet
	 * @param permission
	 * @throws WTException
	 */
	protected void createAccessControlRule(AdminDomainRef domainRef, String ruleName, String stateName, WTPrincipalReference principalRef, boolean useFirstSet, AccessPermission permission) throws Exception
	{
		AccessPermissionSet permissionSet = new AccessPermissionSet(permission);
		boolean current = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			State state = State.toState(stateName);
			if (useFirstSet)
			{
				AccessControlHelper.manager.createAccessControlRule(domainRef, ruleName, state, principalRef, false, permissionSet, null, null);
			}
			else
			{
				AccessControlHelper.manager.createAccessControlRule(domainRef, ruleName, state, principalRef, false, null, permissionSet, null);
			}
		}
		catch (PolicyRuleAlreadyExistsException e) {
			logger.error("AccessControlRule already exists.  Could not create it.");
		}
		finally {
			SessionServerHelper.manager.setAccessEnforced(current);
		}
	}


	/**
	 * Create an AccessControlRule.
	 * @param domainRef
	 * @param ruleName
	 * @param stateName
	 * @param principalRef
	 * @param useFirstSet
	 * @param permissionSet
	 * @throws WTException
	 */
	protected void createAccessControlRule(AdminDomainRef domainRef, String ruleName, String stateName, WTPrincipalReference principalRef, boolean useFirstSet, AccessPermissionSet permissionSet) throws Exception
	{
	    boolean current = SessionServerHelper.manager.setAccessEnforced(false);

	    try
	    {
	      State state = State.toState(stateName);
	      if (useFirstSet)
	      {
	        AccessControlHelper.manager.createAccessControlRule(domainRef, ruleName, state, principalRef, false, permissionSet, null, null);
	      }
	      else
	      {
	        AccessControlHelper.manager.createAccessControlRule(domainRef, ruleName, state, principalRef, false, null, permissionSet, null);
	      }
	    }
	    catch (PolicyRuleAlreadyExistsException e)
	    {
	      logger.error("AccessControlRule already exists.  Could not create it.");
	    }
	    finally
	    {
	      SessionServerHelper.manager.setAccessEnforced(current);
	    }
	}


	/**
	 * Delete an AccessControlRule.
	 * @param domainRef
	 * @param ruleName
	 * @param stateName
	 * @param principalRef
	 * @throws WTException
	 */
	protected void deleteAccessControlRule(AdminDomainRef domainRef, String ruleName, String stateName, WTPrincipalReference principalRef) throws Exception
	{
		try {
			State state = State.toState(stateName);
			AccessControlHelper.manager.deleteAccessControlRule(domainRef, ruleName, state, principalRef, false);
		}
		catch (PolicyRuleDoesNotExistException e) {
			logger.warn("AccessControlRule does not exist.  Could not delete it.");
		}
	}


		/**
	 * Set the current Principal.
	 *
	 * This method also returns a reference to the current Principal so that
	 * the original Principal may be reset.
	 *
	 * @param principalRef Reference to the Principal to set as current, or null for the administrator
	 * @return Reference to the old principal
	 */
	protected static WTPrincipalReference setPrincipal(WTPrincipalReference principalRef)
	{
		WTPrincipalReference previousPrincipalRef = null;
		try {
			previousPrincipalRef = SessionHelper.manager.getPrincipalReference();

			if (principalRef != null)
			{
				SessionHelper.manager.setAuthenticatedPrincipal(principalRef.getName());
			}
			else
			{
				SessionHelper.manager.setAdministrator();
			}
		}
		catch (WTException e) {
			logger.error("Failed to set principal to: ", e);
			Assert.fail("Failed to set principal.");
		}

	return previousPrincipalRef;
	}


	/**
	 * Returns the unrestrictedPrincipal specified by the sample configuration, for a particular Security Label value.
	 *
	 * @param labelName Security Label/Security Labels name for which we are getting Unrestricted Principal
	 * @param labelValue Security Label Value name for which we are getting Unrestricted Principal
	 *
	 * @return WTPrincipalReference of the unrestrictedPrincipal
	 *
	 * @exception WTException
	 */
	protected WTPrincipalReference getUnrestrictedPrincipal(String labelName, String labelValue) throws WTException
	{
		WTPrincipalReference returnValue = null;
		SecurityLabel slabel = (SecurityLabel)slConfig.getSecurityLabels().get(labelName);
		if (slabel != null)
		{
			SecurityLabelValue slvalue = (SecurityLabelValue)slabel.getSecurityLabelValues().get(labelValue);
			if (slvalue != null)
			{
				returnValue = slvalue.getUnrestrictedPrincipal();
			}
		}

		return returnValue;
	}



	/**
	 * Returns a Map of the Security Labels for a given SecurityLabeled object.
	 * The map may also contain values of "NULL" which means that the
	 * the label is not assigned to the object, though a Security Label by that name exists.
	 *
	 * @param SecurityLabeled Object.
	 *
	 * @return Map of Security Labels
	 */
	protected Map<String, String> getSecurityLabelsMap(SecurityLabeled obj)
	{
		Map<String, String> slmap = null;
		String labelString = null;
		SecurityLabels sl = obj.getSecurityLabels();
		if (sl != null)
		{
			labelString = sl.getInternalValue();
		}
		if (labelString == null)
		{
			slmap = new HashMap<String, String>();
		}
		else
		{
			try {
				slmap = (SecurityLabels.newSecurityLabels(labelString, false)).getSecurityLabelsMap();
			} catch (WTException e) {
				throw new WTRuntimeException(e);
			}
		}

		return slmap;
	}


	/**
	 * Returns a Map of Maps containing the Security Labels for all instances of SecurityLabeled objects in a WTCollection.
	 *
	 * @param collection of SecurityLabeled objects
	 *
	 * @return Map of Security Labels (which are themselves Maps)
	 */
	protected WTKeyedMap getSecurityLabelsMap(WTCollection collection) throws WTException
	{
		WTKeyedMap slMap = new WTKeyedHashMap();
		SecurityLabeled obj = null;

		Iterator itr = collection.persistableIterator();
		while (itr.hasNext())
		{
			obj = (SecurityLabeled)itr.next();
			slMap.put(obj, getSecurityLabelsMap(obj));
		}

		return slMap;
	}


	/**
	 * Puts the labelValue for labelName into the slMap entry of the SecurityLabeled object.
	 *
	 * @param slMap previously built SecurityLabelsMap
	 * @param SecurityLabeled object
	 * @param labelName
	 * @param labelValue
	 */
	protected void updateSecurityLabelMap(WTKeyedMap slMap, SecurityLabeled obj, String labelName, String labelValue)
	{
		((Map<String, String>)slMap.get(obj)).put(labelName, labelValue);
	}


	/**
	 * Puts the labelValue for labelName into the slMap entries of all instances of SecurityLabeled contained in or referenced by the keys in the slMap.
	 *
	 * @param slMap previously built SecurityLabelsMap
	 * @param labelName
	 * @param labelValue
	 */
	protected void updateSecurityLabelMap(WTKeyedMap slMap, String labelName, String labelValue)
	{
		SecurityLabeled key = null;

		Iterator itr = slMap.keySet().iterator();
		while (itr.hasNext())
		{
			Object nextkey = itr.next();
			if (nextkey instanceof ObjectReference)
			{
				key = (SecurityLabeled)((ObjectReference)nextkey).getObject();
			}
			else
			{
				key = (SecurityLabeled)nextkey;
			}
			updateSecurityLabelMap(slMap, key, labelName, labelValue);
		}
	}


	protected void verifyLabelData(WTCollection labeledObjects, WTKeyedMap expectedMap) throws WTException
	{
		// labeledObjects and expectedMap should have the same number of elements

		Assert.assertTrue("verifyLabelData: labeledObjects size is " + labeledObjects.size() + " but expectedMap size is " + expectedMap.size(), expectedMap.size() == labeledObjects.size());

		Iterator itr = labeledObjects.persistableIterator();
		while (itr.hasNext())
		{
			SecurityLabeled nextObject = (SecurityLabeled)itr.next();
			Map<String, String> nextExpectedMap = (Map<String, String>)expectedMap.get(nextObject);
			verifyLabelData(nextObject, nextExpectedMap);
		}
	}


	/**
	 * This methods verifies the Security Labels data in the testLabels are the same as what are expected.
	 *
	 * Both maps may contain entries for labels that do not have values assigned.  The
	 * value of the entry will be "NULL" or "" string and will be ignored in this test.
	 *
	 * i.e. - these two maps would also verify as "equal"
	 *
	 * map1 = { dod="US_ITAR", classification="SECRET"}
	 * map2 = { dod="US_ITAR", classification="SECRET", someOtherLabel="NULL"}
	 *
	 * @param testObject
	 * @param expectedMap
	 *
	 */
	protected void verifyLabelData(SecurityLabeled testObject, Map<String, String> expectedMap)
	{
		boolean current = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			Map<String, String> map = getSecurityLabelsMap(testObject);
			verifyLabelData(map, expectedMap, (testObject).toString());
			if (testObject instanceof Persistable && PersistenceHelper.isPersistent((testObject)))
			{
				testObject = (SecurityLabeled)PersistenceHelper.manager.refresh((Persistable)testObject);
				map = getSecurityLabelsMap(testObject);
				verifyLabelData(map, expectedMap, (testObject).toString());
			}
		}
		catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			Assert.fail(e.getLocalizedMessage());
		}
		finally {
			SessionServerHelper.manager.setAccessEnforced(current);
		}
	}


	protected void verifyLabelData(Map<String, String> testMap, Map<String, String> expectedMap)
	{
		verifyLabelData(testMap, expectedMap, (String)null);
	}


	protected void verifyLabelData(Map<String, String> testMap, Map<String, String> expectedMap, String objectName)
	{
		Map<String, String> newTestMap = new HashMap<String, String>();
		Map<String, String> newExpectedMap = new HashMap<String, String>();

		if (testMap != null)
		{
			for (Map.Entry<String, String> e : testMap.entrySet())
			{
				if ((e.getValue() != null) && !e.getValue().equals("NULL") && !e.getValue().equals(""))
				{
					newTestMap.put(e.getKey(), e.getValue());
				}
			}
		}
		if (expectedMap != null)
		{
			for (Map.Entry<String, String> e : expectedMap.entrySet())
			{
				if ((e.getValue() != null) && !e.getValue().equals("NULL") && !e.getValue().equals(""))
				{
					newExpectedMap.put(e.getKey(), e.getValue());
				}
			}
		}

		boolean good = newExpectedMap.equals(newTestMap);

		if ( !good )
		{
			if (objectName == null)
			{
				logger.debug("verifyLabelMap() returning false- testMap= " + testMap + ", expectedMap= " + expectedMap);
			}
			else
			{
				logger.debug("verifyLabelMap() returning false for object " + objectName + "- testMap= " + testMap + ", expectedMap= " + expectedMap);
			}
		}

		if (objectName == null)
		{
			Assert.assertTrue("verifyLabelMap() returning false - testMap= " + testMap + ", expectedMap= " + expectedMap, good);
		}
		else
		{
			Assert.assertTrue("verifyLabelMap() returning false for object " + objectName + "- testMap= " + testMap + ", expectedMap= " + expectedMap, good);
		}
	}


	/**
	 * Verify summary event has valid values.
	 * @param expectedValueMap
	 * @throws WTException
	 */
	protected void verifySummaryEvent(HashMap<ObjectIdentifier, String> expectedValueMap) throws WTException
	{
		boolean current = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			HashMap<ObjectIdentifier, String> oldSecurityLabelsMap = null;
			ModifySecurityLabelsSummaryEvent summaryEvent = ModifySecurityLabelsSummaryEvent.getSummaryEvent();

			if (summaryEvent != null)
			{
				oldSecurityLabelsMap = summaryEvent.getOldSecurityLabelsMap();
				if ((oldSecurityLabelsMap != null) && oldSecurityLabelsMap.isEmpty())
				{
					oldSecurityLabelsMap = null;
				}
			}

			if (oldSecurityLabelsMap == null)
			{
				Assert.assertNull("ModifyLabelsSummaryEvent expected, but wasn't found", expectedValueMap);
				return;
			}

			// compare the ModifyLabelsSummaryEvent to expected summary event
			Assert.assertTrue("ModifySecurityLabelsSummaryEvent doesnt match expected values", oldSecurityLabelsMap.equals(expectedValueMap));

		}
		finally {
			SessionServerHelper.manager.setAccessEnforced(current);
		}
	}


	/**
	 * Builds map of object ids and Security Label Values.
	 *
	 * @param map to add to
	 * @param object to add
	 * @return HashMap
	 *
	 * @throws WTException
	 */
	protected HashMap<ObjectIdentifier, String> buildLabelValueMap(HashMap<ObjectIdentifier, String> map, SecurityLabeled object) throws WTException
	{
		if (map == null)
		{
			map = new HashMap<ObjectIdentifier, String>();
		}

		String labelStr = null;

		if (object != null)
		{
			labelStr = AccessControlHelper.manager.getSecurityLabelsStringRepresentation(object);
			map.put(((Persistable)object).getPersistInfo().getObjectIdentifier(), labelStr);
		}

		return map;
	}


	/**
	 * Builds map of object ids and Security Label Values.
	 *
	 * @param map to add to
	 * @param WTCollection of Objects
	 * @return HashMap
	 *
	 * @throws WTException
	 */
	protected HashMap<ObjectIdentifier, String> buildLabelValueMap(HashMap<ObjectIdentifier, String> map, WTCollection objects) throws WTException
	{
		if (map == null)
		{
			map = new HashMap<ObjectIdentifier, String>();
		}
		Iterator itr = objects.persistableIterator();
		while (itr.hasNext())
		{
			map = buildLabelValueMap(map, (SecurityLabeled)itr.next());
		}
		return map;
	}


	/**
	 * Verify MODIFY_SECURITY_LABELS service event.
	 *
	 * @param expectedObject
	 * @throws WTException
	 */
	protected void verifyServiceEvent(SecurityLabeled expectedObject) throws WTException
	{
		boolean current = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			if (expectedObject == null)
			{
				//no event expected
				Assert.assertTrue("accessEvents size = " + accessEvents.size() + ", expected 0.", accessEvents.size() == 0);
				return;
			}

			Assert.assertTrue("accessEvents size = " + accessEvents.size() + ", expected 1.", accessEvents.size() == 1);

			AccessControlEvent event = accessEvents.get(0);
			Object eventTarget = event.getEventTarget();

			if (eventTarget instanceof WTCollection)
			{
				Collection persistables = ((WTCollection)eventTarget).persistableCollection();
				if (persistables.size() == 0)
				{
					eventTarget = null;
				}
				else if (persistables.size() == 1)
				{
					eventTarget = persistables.iterator().next();
				}
				else
				{
					Assert.fail("Event contains a collection of size " + persistables.size());
				}
			}
			assertBothNullOrEqual(expectedObject, eventTarget);
			Assert.assertEquals("MODIFY_SECURITY_LABELS", event.getEventType());
			Assert.assertNull(event.getTargetIDs());
		}
		finally {
			SessionServerHelper.manager.setAccessEnforced(current);
		}
	}


	/**
	 * Verify MODIFY_SECURITY_LABELS service event.
	 *
	 * @param expectedObjects
	 * @throws WTException
	 */
	protected void verifyServiceEvent(WTCollection expectedObjects) throws WTException
	{
		boolean current = SessionServerHelper.manager.setAccessEnforced(false);

		try {
			if ((expectedObjects == null) || expectedObjects.isEmpty())
			{
				//no event expected
				Assert.assertTrue(accessEvents.isEmpty());
				return;
			}

			Assert.assertTrue(accessEvents.size() == 1);

			AccessControlEvent event = accessEvents.get(0);
			Assert.assertEquals("MODIFY_SECURITY_LABELS", event.getEventType());
			Object eventTarget = event.getEventTarget();
			if (eventTarget == null)
			{
				Assert.assertTrue("Event target was null, expected a WTCollection", expectedObjects == null || expectedObjects.isEmpty());
				return;
			}

			Assert.assertTrue("Event target was of type " + eventTarget.getClass().getName() + ", expected a WTCollection", eventTarget instanceof WTCollection);

			// order may be different
			assertBothNullOrEqual(new WTHashSet((WTCollection)eventTarget), new WTHashSet(expectedObjects));
		}
		finally {
			SessionServerHelper.manager.setAccessEnforced(current);
		}
	}


	/**
	 * Asserts that objA and objB are both null or equal.
	 *
	 * @param objA
	 * @param objB
	 */
	protected void assertBothNullOrEqual(Object objA, Object objB)
	{
		if (objA == null)
		{
			Assert.assertNull(objB);
		}
		else
		{
			if (!objA.equals(objB))
			{
				logger.error("assert failed:  objA=" + objA + ", objB=" + objB);
			}
			Assert.assertTrue(objA.equals(objB));
		}
	}


	/**
	 * Checks whether objA and objB are both null or equal.
	 *
	 * @param objA
	 * @param objB
	 *
	 * @return true if both are null or objA equals objB.
	 */
	protected boolean bothNullOrEqual(Object objA, Object objB)
	{
		if (objA == null)
		{
			return objB == null;
		}
		return objA.equals(objB);
	}


	/**
	 * Verifies the sample configuration is loaded and Security Labels are enabled.
	 *
	 * Each Security Labels test case should start with this.  If the expected
	 * configuration is not set up or Security labels are disabled, the test
	 * case should return success after logging a message saying the test was
	 * skipped because the configuration was incorrect.
	 */
	protected boolean slConfigured()
	{
		if (!slConfigVerified)
	    {
			logger.error(cannotExecuteTestMsg());
	    }

		return slConfigVerified;
	}


	/**
	 * Returns a map of label names to a value of "NULL".
	 * If it is a custom label, "NULL" is replaced by "".
	 *
	 * @return populated Map of label names and NULL values.
	 */
	protected Map<String, String> getNullLabelMap()
	{
		Iterator itr = slConfig.getSecurityLabels().keySet().iterator();
		Map<String, String> slmap = new HashMap<String, String>();
		while (itr.hasNext())
		{
			String name = (String)itr.next();
			String value = "NULL";
			if (SecurityLabelsHelper.isCustomLabel(name))
			{
				value = "";
			}
			slmap.put(name, value);
		}
		return slmap;
	}


	/**
	 * Verifies the Security Labels Configuration is as expected.
	 *
	 * If the configuration is incorrect, Security Labels
	 * tests should log an error and gracefully return success.
	 */
	protected static boolean verifySecurityLabelsConfiguration()
	{
		if ((slConfig != null) && SecurityLabelsHelper.isSecurityLabelFeatureEnabled())
		{
			Map<String, SecurityLabel> slabels = slConfig.getSecurityLabels();
			SecurityLabel slabel = slabels.get(SECRECY_LABEL);
			if (slabel == null)
			{
				logger.error("Secrecy_Label not present in Security Labels configuration");
				return false;
			}

			HashSet<String> sllist = new HashSet<String>();
			sllist.add("NULL");
			sllist.add(NOT_SECRET);
			sllist.add(KIND_OF_SECRET);
			sllist.add(SECRET);
			sllist.add(SUPER_SECRET);
			sllist.add(SUPER_DUPER_SECRET);

			sllist.add(CUSTOM_EVAL);
			sllist.add(DEMO_SECRET_EVAL);
			sllist.add(WORKFLOWGROUP_SECRET_EVAL);

			HashSet<String> tmpList = new HashSet<String>(slabel.getSecurityLabelValues().keySet());
			if (!sllist.equals(tmpList))
			{
				logger.error("**** values keys = " + sllist.toString());
				logger.error("**** secrecy values = " + slabel.getSecurityLabelValues().keySet());
				return false;
			}

			SecurityLabelValue value = (SecurityLabelValue) slabel.getSecurityLabelValue(NOT_SECRET);
			if (value.getDownloadAckMessageKey() != null)
			{
				logger.error("NotSecret downloadAckMessageKey is incorrect in Security Labels configuration");
				return false;
			}

			if (!value.getDownloadAckUsers().stringValue().equals(DOWNLOAD_USERS_NONE))
			{
				logger.error("NotSecret downloadAckUsers incorrect in Security Labels configuration");
				return false;
			}

			value = (SecurityLabelValue) slabel.getSecurityLabelValue(KIND_OF_SECRET);
			if (!value.getDownloadAckMessageKey().equals(KIND_OF_SECRET_DOWNLOAD_ACK_KEY))
			{
				logger.error("KindOfSecret downloadAckMessageKey is incorrect in the Security Labels configuration");
				return false;
			}

			if (!value.getDownloadAckUsers().stringValue().equals(DOWNLOAD_USERS_NONE))
			{
				logger.error("KindOfSecret downloadAckUsers incorrect in Security Labels configuration");
				return false;
			}

			value = (SecurityLabelValue) slabel.getSecurityLabelValue(SECRET);

			if (!value.getDownloadAckMessageKey().equals(SECRET_DOWNLOAD_ACK_KEY))
			{
				logger.error("Secret downloadAckMessageKey is incorrect in the Security Labels configuration");
				return false;
			}
			if (!value.getDownloadAckUsers().stringValue().equals(DOWNLOAD_USERS_ALL_AUTHORIZED))
			{
				logger.error("Secret downloadAckUsers incorrect in Security Labels configuration");
				return false;
			}

			SecurityLabelValue value2 = (SecurityLabelValue) slabel.getSecurityLabelValues().get(SUPER_SECRET);
			if (value2.isEnabled())
			{
				logger.error("SuperSecret label value is not disabled in Security Labels configuration!!");
				return false;
			}

			if (!value2.getDownloadAckMessageKey().equals(SUPER_SECRET_DOWNLOAD_ACK_KEY))
			{
				logger.error("SuperSecret downloadAckMessageKey is incorrect in the Security Labels configuration");
				return false;
			}
			if (!value2.getDownloadAckUsers().stringValue().equals(DOWNLOAD_USERS_AGREEMENT_AUTHORIZED))
			{
				logger.error("SuperSecret downloadAckUsers incorrect in Security Labels configuration");
				return false;
			}

			value2 = (SecurityLabelValue) slabel.getSecurityLabelValue(SUPER_DUPER_SECRET);
			if (!value2.getDownloadAckMessageKey().equals(SUPER_DUPER_SECRET_DOWNLOAD_ACK_KEY))
			{
				logger.error("SuperDuperSecret downloadAckMessageKey is incorrect in the Security Labels configuration");
				return false;
			}
			if (!value2.getDownloadAckUsers().stringValue().equals(DOWNLOAD_USERS_NONE))
			{
				logger.error("SuperDuperSecret downloadAckUsers incorrect in Security Labels configuration");
				return false;
			}
			if (!value2.getUnrestrictedPrincipal().getName().equals(UNRESTRICTED_PRINCIPAL))
			{
				logger.error("SuperDuperSecret unrestricted principal incorrect in Security Labels configuration");
				return false;
			}


			slabel = slabels.get(EXPORT_CONTROL);
			if (slabel == null)
			{
				logger.error("EXPORT_CONTROL label not present in Security Labels configuration");
				return false;
			}

			sllist.clear();
			sllist.add("NULL");
			sllist.add(US_ITAR);
			sllist.add(UK_EXPORT);
			tmpList = new HashSet<String>(slabel.getSecurityLabelValues().keySet());
			if (!sllist.equals(tmpList))
			{
				logger.error("EXPORT_CONTROL label does not have proper values in Security Labels configuration!!");
				return false;
			}

			SecurityLabelValue value3 = (SecurityLabelValue) slabel.getSecurityLabelValue(US_ITAR);

			if (!value3.getDownloadAckMessageKey().equals(US_ITAR_ACK_KEY))
			{
				logger.error("US_ITAR downloadAckMessageKey is incorrect in the Security Labels configuration");
				return false;
			}
			if (!value3.getDownloadAckUsers().stringValue().equals(DOWNLOAD_USERS_ALL_AUTHORIZED))
			{
				logger.error("US_ITAR downloadAckUsers incorrect in Security Labels configuration");
				return false;
			}
			if (!value3.getUnrestrictedPrincipal().getName().equals(UNRESTRICTED_PRINCIPAL))
			{
				logger.error("US_ITAR unrestricted principal incorrect in Security Labels configuration");
				return false;
			}


			value3 = (SecurityLabelValue) slabel.getSecurityLabelValue(UK_EXPORT);

			if (!value3.getDownloadAckMessageKey().equals(UK_EXPORT_ACK_KEY))
			{
				logger.error("UK_EXPORT downloadAckMessageKey is incorrect in the Security Labels configuration");
				return false;
			}
			if (!value3.getDownloadAckUsers().stringValue().equals(DOWNLOAD_USERS_AGREEMENT_AUTHORIZED))
			{
				logger.error("UK_EXPORT downloadAckUsers incorrect in Security Labels configuration");
				return false;
			}
			if (!value3.getUnrestrictedPrincipal().getName().equals(UNRESTRICTED_PRINCIPAL))
			{
				logger.error("UK_EXPORT unrestricted principal incorrect in Security Labels configuration");
				return false;
			}


			slabel = slabels.get(LEGAL_INFORMATION);
			if (slabel == null)
			{
				logger.error("LEGAL_INFORMATION label not present in Security Labels configuration");
				return false;
			}

			sllist.clear();
			sllist.add("NULL");
			sllist.add(YES);
			tmpList = new HashSet<String>(slabel.getSecurityLabelValues().keySet());
			if (!sllist.equals(tmpList))
			{
				logger.error("LEGAL_INFORMATION label does not have proper values in Security Labels configuration!!");
				return false;
			}

			value = (SecurityLabelValue) slabel.getSecurityLabelValue(YES);
			if (value.getDownloadAckMessageKey() != null)
			{
				logger.error("YES downloadAckMessageKey is incorrect in the Security Labels configuration");
				return false;
			}

			if (!value.getDownloadAckUsers().stringValue().equals(DOWNLOAD_USERS_NONE))
			{
				logger.error("YES downloadAckUsers incorrect in Security Labels configuration");
				return false;
			}

			if (slabel.isEnabled())
			{
				logger.error("LEGAL_INFORMATION label is not disabled in Security Labels configuration!!");
				return false;
			}


			slabel = slabels.get(CONTEXT_BASED_LABEL);
			if (slabel == null)
			{
				logger.error("CONTEXT_BASED_LABEL not present in Security Labels configuration");
				return false;
			}

			sllist.clear();
			sllist.add("NULL");
			sllist.add(STRICT);
			sllist.add(NOT_STRICT);

			tmpList = new HashSet<String>(slabel.getSecurityLabelValues().keySet());
			if (!sllist.equals(tmpList))
			{
				logger.error("**** context based values = " + slabel.getSecurityLabelValues().keySet());
				return false;
			}

			value3 = (SecurityLabelValue) slabel.getSecurityLabelValue(STRICT);
			if (!value3.getUnrestrictedPrincipal().getName().equals(UNRESTRICTED_PRINCIPAL))
			{
				logger.error("Strict unrestricted principal incorrect in Security Labels configuration");
				return false;
			}
		}
		else
		{
			// configuration is null or the feature is disabled
			logger.error("Security Labels configuration is null or disabled!!");
			return false;
		}
		return true;
	}


	/**
	 * Makes a candidate principal act as an authorized principal, either by adding it
	 * to the authorized group or by switching the session to the authorized user,
	 * and restores the original conditions afterwards.
	 */
	@Ignore("No test cases")
	protected static class Authorizer
	{
		protected WTPrincipalReference authorizedRef = null;
		protected WTPrincipalReference candidateRef = null;
		protected WTPrincipalReference currentPrincipalRef = null;
		protected WTPrincipalReference principalAddedToAuthorizedGroup = null;


		public Authorizer(WTPrincipalReference ref, WTPrincipalReference candidateRef)
		{
			this.authorizedRef = ref;
			this.candidateRef = candidateRef;
		}


		/**
		 *  Sets it up so that the candidate principal is authorized like the authorized principal.
		 *  If the authorized principal is a group, the candidate is added to it (and remembered so
		 *  it can be removed later); if it is a user, the session principal is switched to it.
		 *
		 *  @return reference to the Principal that is now authorized, or null.
		 */
		public WTPrincipalReference becomeAuthorized() throws WTException
		{
			WTPrincipalReference returnValue = null;
			boolean current = SessionServerHelper.manager.setAccessEnforced(false);

			try {
				WTPrincipal candidatePrincipal = null;
				WTPrincipal authorizedPrincipal = null;

				if (authorizedRef == null)
				{
					return null;
				}
				if (candidateRef == null)
				{
					return null;
				}
				if (authorizedRef.equals(candidateRef))
				{
					return authorizedRef;
				}
				if (authorizedRef.equals(WTPrincipalReference.ALL))
				{
					return authorizedRef;
				}

				candidatePrincipal = (WTPrincipal)candidateRef.getObject();
				authorizedPrincipal = (WTPrincipal)authorizedRef.getObject();

				if (authorizedPrincipal instanceof WTGroup)
				{
					if ((OrganizationServicesHelper.manager.isMember((WTGroup)authorizedPrincipal, candidatePrincipal)))
					{
						//already a member of the group.  No need to add it again and
						//no need to remember to remove it.
						returnValue = candidateRef;
					}
					else
					{
						if (OrganizationServicesHelper.manager.addMember((WTGroup)authorizedPrincipal, candidatePrincipal))
						{
							principalAddedToAuthorizedGroup = candidateRef;
							returnValue = candidateRef;
						}
					}
				}
				else if (authorizedPrincipal instanceof WTUser)
				{
					currentPrincipalRef = setPrincipal(authorizedRef);
					returnValue = authorizedRef;  // since candidateRef != authorizedRef, not much we can do here.
				}
				else
				{
					logger.error("******becomeAuthorized, dont know what to do with authorizedRef=" + authorizedRef + " , returning null!!");
					returnValue = null;
				}
			}
			finally {
				SessionServerHelper.manager.setAccessEnforced(current);
			}

			return returnValue;
		}


		/**
		 *  Unsets the setup that was done by becomeAuthorized().
		 *  It is the responsibility of the caller to make sure that
		 *  restoreOriginalConditions() is called after becomeAuthorized().
		 */
		public void restoreOriginalConditions() throws WTException
		{
			boolean current = SessionServerHelper.manager.setAccessEnforced(false);

			try {
				if (principalAddedToAuthorizedGroup != null)
				{
					OrganizationServicesHelper.manager.removeMember((WTGroup)authorizedRef.getObject(), (WTPrincipal)principalAddedToAuthorizedGroup.getObject());
				}
				if (currentPrincipalRef != null)
				{
					setPrincipal(currentPrincipalRef);
				}
			}
			finally {
				SessionServerHelper.manager.setAccessEnforced(current);
			}
		}
	}


	/**
	 * Event listener for testing AccessControlEvent.
	 *
	 * It collects the MODIFY_SECURITY_LABELS events it receives into the given list.
	 */
	@Ignore("No test cases")
	protected static class MultiEventListener extends ServiceEventListenerAdapter {
		protected ArrayList<AccessControlEvent> accessEvents = null;


		public MultiEventListener(String name, ArrayList<AccessControlEvent> accessEvents) {
			super(name);
			this.accessEvents = accessEvents;
		}


		public void notifyVetoableMultiObjectEvent(Object eventObject)
				throws WTException {

			if (eventObject instanceof AccessControlEvent) {
				AccessControlEvent event = (AccessControlEvent) eventObject;
				   if("MODIFY_SECURITY_LABELS".equals(event.getEventType()))
					{
						accessEvents.add(event);
					}
				}
		}

	}


	protected String cannotExecuteTestMsg(String testName)
	{
		return "Can't execute " + testName + " because Security Labels Sample Configuration isn't loaded and enabled";
	}


	protected String cannotExecuteTestMsg()
	{
		return "Can't execute test case for class " + getClass().getName() + " because Security Labels Sample Configuration isn't loaded and enabled";
	}

}
