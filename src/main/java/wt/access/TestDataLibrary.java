/*
 * Holds the fixed names that access tests share for the default login, organizations, org
 * container, groups, users, domains, cabinet, folders, documents, lifecycle, part and change
 * object, so every test refers to the same fixtures.
 */
package wt.access;

import org.junit.Ignore;

@Ignore("No test methods")
public class TestDataLibrary {

	/**
	 * Default login name; the password constant below pairs with it.
	 */
	public static final String TEST_DEFAULTUSER = "admin";
	public static final String TEST_DEFAULTPSWD = "admin";
	public static final String TEST_ORG1 = "AccTestOrg1_08";
	public static final String TEST_ORG2 = "AccTestOrg2_08";
	public static final String TEST_ORG_CONTAINER = "AccTestOrgContainer_08";
	public static final String TEST_GROUP1 = "AccTestGroup1_08";
	public static final String TEST_GROUP2 = "AccTestGroup2_08";
	public static final String TEST_GROUP3 = "AccTestGroup3_08";
	public static final String TEST_USER1 = "AccTestUser1_08";
	public static final String TEST_USER2 = "AccTestUser2_08";
	public static final String TEST_DOMAIN = "AccTestDomain_08";
	public static final String TEST_DOMAIN1 = "AccTestDomain1_08";
	public static final String TEST_DOMAIN2 = "AccTestDomain2_08";
	public static final String TEST_DOMAIN3 = "AccTestDomain3_08";
	public static final String TEST_CABINET = "AccTestCabinet_08";
	public static final String TEST_FOLDER = "AccTestfolder";
	public static final String TEST_FOLDER1 = "AccTestfolder1_08";
	public static final String TEST_FOLDER2 = "AccTestfolder2_08";
	public static final String TEST_FOLDER3 = "AccTestfolder3_08";
	public static final String TEST_FOLDER4 = "AccTestfolder4_08";
	public static final String TEST_FOLDER5 = "AccTestfolder5_08";
	public static final String TEST_FOLDER6 = "AccTestfolder6_08";
	/**
	 * Equals the count of numbered folder constants, TEST_FOLDER1 through TEST_FOLDER6;
	 * TEST_FOLDER without a number is not counted, so a new numbered folder needs this raised too.
	 */
	public static final int NUMBER_OF_FOLDERS = 6;
	public static final String TEST_DOC = "AccTestDoc_08";
	public static final String TEST_DOC2 = "AccTestDoc2_08";
	public static final String TEST_SOFTDOC = "AccTestSoftDoc_08";
	/**
	 * A lifecycle template name, of the kind that createDocument and createPart look up in the
	 * folder's container.
	 */
	public static final String TEST_LIFECYCLE = "Basic";
	public static final String TEST_PART = "AccTestPart_08";
	public static final String TEST_CHANGEOBJ = "AccTestChangeObj_08";

}
