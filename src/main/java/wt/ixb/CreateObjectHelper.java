/*
 * Static factories that build parts, documents and change-management objects in a given container.
 * Each one derives a number from the supplied name plus a fixed suffix and sets the container.
 * Most then store the result, while the NoStore variants return unsaved objects. Variances and
 * change activities need a separately stored master first. Change activities, requests and problem
 * reports are saved through the change service rather than stored directly, and variances, change
 * notices, activities, requests and problem reports are all marked as enabled templates.
 */
package wt.ixb;

import wt.change2.ChangeHelper2;
import wt.change2.ChangeNoticeComplexity;
import wt.change2.ChangeRecord2;
import wt.change2.Complexity;
import wt.change2.VarianceCategory;
import wt.change2.WTChangeActivity2;
import wt.change2.WTChangeActivity2Master;
import wt.change2.WTChangeIssue;
import wt.change2.WTChangeOrder2;
import wt.change2.WTChangeRequest2;
import wt.change2.WTVariance;
import wt.change2.WTVarianceMaster;
import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.enterprise.TemplateInfo;
import wt.fc.PersistenceHelper;
import wt.folder.FolderHelper;
import wt.inf.container.WTContainer;
import wt.lifecycle.LifeCycleState;
import wt.org.WTPrincipalReference;
import wt.part.WTPart;
import wt.session.SessionHelper;

public class CreateObjectHelper {
  
  /**
   * The private constructor prevents instantiation, since every member is static.
   */
  private CreateObjectHelper() {
    
  }

  /**
   * The name becomes the part name and, with "_NUM" appended, its number; for example "Bolt" gives
   * number "Bolt_NUM". Two calls with the same name produce the same number.
   */
  public static WTPart createPart(String normalattr, WTContainer container) throws Exception {
    WTPart part = WTPart.newWTPart(normalattr + "_NUM", normalattr);
    part.setContainer(container);
    return (WTPart)PersistenceHelper.manager.store(part);
  }
  
  /**
   * Same as the two-argument createPart, except that the life cycle state is set before storing.
   */
  public static WTPart createPart(String normalattr, WTContainer container, LifeCycleState state) throws Exception {
    WTPart part = WTPart.newWTPart(normalattr + "_NUM", normalattr);
    part.setContainer(container);
    part.setState(state);
    return (WTPart)PersistenceHelper.manager.store(part);
  }
  
  /**
   * Returns an unsaved part so the caller can change it before storing.
   */
  public static WTPart createPartNoStore(String normalattr, WTContainer container) throws Exception {
    WTPart part = WTPart.newWTPart(normalattr + "_NUM", normalattr);
    part.setContainer(container);
    return part;
  }
  
  public static WTDocument createDoc(String normalattr, WTContainer container) throws Exception {
    //Create document
    WTDocument doc1 = WTDocument.newWTDocument(normalattr + "_NUM", normalattr, DocumentType.getDocumentTypeDefault());
    doc1.setContainer(container);
    return (WTDocument)PersistenceHelper.manager.store(doc1);
  }
  
  public static WTDocument createDocNoStore(String normalattr, WTContainer container) throws Exception {
    //Create document without storing it
    WTDocument doc1 = WTDocument.newWTDocument(normalattr + "_NUM", normalattr, DocumentType.getDocumentTypeDefault());
    doc1.setContainer(container);
    return doc1;
  }
  
  public static WTVariance createVariance(String name, WTContainer container) throws Exception {
    
      // The master carries the name and the number ("X" gives "X_num") and is stored before the
      // variance refers to it.
      WTVarianceMaster master = WTVarianceMaster.newWTVarianceMaster();
      master.setName(name);
      master.setNumber(name + "_" + "num");
      master.setContainer(container);
      master = (WTVarianceMaster)PersistenceHelper.manager.store(master);
      
      WTVariance varna = WTVariance.newWTVariance();
      varna.setMaster(master);
      // The variance is set as a minor, non-recurring variance.
      varna.setVarianceCategory(VarianceCategory.MINOR);
      varna.setRecurring(Boolean.FALSE);
      varna.setContainer(container);
      // The owner is the principal of the current session.
      varna.setVarianceOwner(WTPrincipalReference.newWTPrincipalReference(SessionHelper.getPrincipal()));
      {
        // The template info marks the variance as an enabled template.
        TemplateInfo templateInfo = TemplateInfo.newTemplateInfo();
        templateInfo.setEnabled(true);
        templateInfo.setTemplated(true);
        varna.setTemplate(templateInfo);
      }
     
     return (WTVariance)PersistenceHelper.manager.store(varna); 
  }
  
  public static WTChangeOrder2 createChangeNotice(String name, WTContainer container) throws Exception {
    // The number is the name plus "_NUM", the complexity is basic, and the notice is placed in the
    // container's default cabinet before being stored.
    WTChangeOrder2 CN1 = WTChangeOrder2.newWTChangeOrder2();
    CN1.setName(name);
    CN1.setNumber(name + "_NUM");
    CN1.setDescription(name + " description");
    CN1.setChangeNoticeComplexity(ChangeNoticeComplexity.BASIC);
    CN1.setContainer(container);
    FolderHelper.assignLocation(CN1, container.getDefaultCabinet());
    {
      TemplateInfo templateInfo = TemplateInfo.newTemplateInfo();
      templateInfo.setEnabled(true);
      templateInfo.setTemplated(true);
      CN1.setTemplate(templateInfo);
    }
   
    return (WTChangeOrder2) PersistenceHelper.manager.store(CN1); 
  }
  
  public static WTChangeActivity2 createChangeActivity(String name, WTContainer container, WTChangeOrder2 CN) throws Exception {
    
    // The activity master holds the name and number ("X" gives "X_num") and is stored before the
    // activity is linked to it.
    WTChangeActivity2Master master = WTChangeActivity2Master.newWTChangeActivity2Master();
    master.setName(name);
    master.setNumber(name + "_" + "num");
    master.setContainer(container);
    master = (WTChangeActivity2Master)PersistenceHelper.manager.store(master);
    
    WTChangeActivity2 activity = WTChangeActivity2.newWTChangeActivity2();
    activity.setMaster(master);
    activity.setDescription("Change Activity " + name + " description");
    activity.setContainer(container);
    FolderHelper.assignLocation(activity, container.getDefaultCabinet());
    {
      TemplateInfo templateInfo = TemplateInfo.newTemplateInfo();
      templateInfo.setEnabled(true);
      templateInfo.setTemplated(true);
      activity.setTemplate(templateInfo);
    }
    
    // Saved through the change service together with the given change notice rather than stored
    // directly, so the returned activity is the one the service produced.
    return (WTChangeActivity2) ChangeHelper2.service.saveChangeActivity(CN, activity, false);
  }
  
  public static ChangeRecord2 createChangeRecord(String name, WTPart part, WTChangeActivity2 CA) throws Exception {
    // The record links the given part to the change activity; only its description is set before
    // storing.
    ChangeRecord2 recordNA = ChangeRecord2.newChangeRecord2(part, CA);
    recordNA.setDescription("Change Record " + name + " description");
    return (ChangeRecord2) PersistenceHelper.manager.store(recordNA);
  }
  
  public static WTChangeRequest2 createChangeRequest(String name, WTContainer container) throws Exception {
    // The name goes to the constructor, and the number is the name plus "_NUM", with simple
    // complexity.
    WTChangeRequest2 request2 = WTChangeRequest2.newWTChangeRequest2(name);
    request2.setNumber(name + "_" + "NUM");
    request2.setDescription(name+"description");
    request2.setContainer(container);
    request2.setComplexity(Complexity.SIMPLE);
    {
      TemplateInfo templateInfo = TemplateInfo.newTemplateInfo();
      templateInfo.setEnabled(true);
      templateInfo.setTemplated(true);
      request2.setTemplate(templateInfo);
    }
    // Saved through the change service rather than by a direct store.
    return (WTChangeRequest2) ChangeHelper2.service.saveChangeRequest(request2);
  }
  
  public static WTChangeIssue createProblemReport(String name, WTContainer container) throws Exception {
    // Built like createChangeRequest but with no complexity, and saved through the change
    // service's issue method.
    WTChangeIssue issue =  WTChangeIssue.newWTChangeIssue(name);
    issue.setNumber(name + "_" + "NUM");
    issue.setDescription(name+"description");
    issue.setContainer(container);
    {
      TemplateInfo templateInfo = TemplateInfo.newTemplateInfo();
      templateInfo.setEnabled(true);
      templateInfo.setTemplated(true);
      issue.setTemplate(templateInfo);
    }
    return (WTChangeIssue) ChangeHelper2.service.saveChangeIssue(issue);
  }
  
}
