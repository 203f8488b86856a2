/*
 * Logs in, creates an organization container and checks FolderTestHelper. A second
 * findOrCreateFolder call with the same name returns the same folder under /Default. After
 * cleanupFolders("PEC"), the Specs folder is gone while Drafts stays.
 */
package wt.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorlevik.test.remote.LoginUtils;

import org.junit.Test;

import wt.inf.container.ContainerTestHelper;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainerRef;

public class FolderTestHelperTest {

    @Test
    public void foldersAreFoundByPathAndCleanedUpByName() throws Exception {
        LoginUtils.login();
        OrgContainer org = ContainerTestHelper.createOrgContainer("Folders", "folders.example");
        Folder specs = FolderTestHelper.findOrCreateFolder(org, "Specs");
        // A second call with the same name returns the folder that already exists instead of
        // making another.
        assertSame(specs, FolderTestHelper.findOrCreateFolder(org, "Specs"));
        assertEquals("/Default/Specs", specs.getFolderPath());
        assertSame(specs, FolderHelper.service.getFolder("/Default/Specs", WTContainerRef.newWTContainerRef(org)));
        Folder drafts = FolderTestHelper.findOrCreateFolder(org, "Drafts");
        Folder inner = FolderHelper.service.createSubFolder("/Default/Specs/Inner", WTContainerRef.newWTContainerRef(org));
        // The inner folder is made directly through the folder service, so that the cleanup below
        // has a nested folder to deal with.
        assertSame(inner, FolderHelper.service.findSubFolders(specs).nextElement());

        FolderTestHelper.cleanupFolders("PEC");

        assertFalse(specs.getPersistInfo().isPersisted());
        assertTrue(drafts.getPersistInfo().isPersisted());
        // One subfolder is left in the default cabinet, and since Drafts is still persisted, that
        // one is Drafts.
        assertEquals(1, FolderHelper.service.findSubFolders(org.getDefaultCabinet()).size());
    }
}
