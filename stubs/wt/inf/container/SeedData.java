/**
 * Stand-in for the data the server holds when it starts: the exchange container with its domains
 * (root, Default, System, User), its default cabinet, the administrator (name and password from
 * the stand-in's settings), the user "demo" (the site's unrestricted principal of security labels),
 * the container templates, the "Basic" life-cycle template, the team
 * template "Default", the views "Design" and "Manufacturing", the modeled types of parts, documents,
 * part usage and part reference links, and the log directory. Made once,
 * when the datastore is first used.
 */
package wt.inf.container;

import com.lorlevik.core.meta.type.mgmt.server.impl.WTTypeDefinition;

import java.io.File;

import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomainHelper;
import wt.federation.PrincipalManager.DirContext;
import wt.doc.WTDocument;
import wt.fc.PersistenceHelper;
import wt.folder.FolderHelper;
import wt.inf.library.WTLibrary;
import wt.inf.template.ContainerTemplateHelper;
import wt.inf.template.DefaultWTContainerTemplate;
import wt.lifecycle.LifeCycleTemplate;
import wt.org.WTUser;
import wt.part.WTPart;
import wt.part.WTPartReferenceLink;
import wt.part.WTPartUsageLink;
import wt.pdmlink.PDMLinkProduct;
import wt.team.TeamTemplate;
import wt.projmgmt.admin.Project2;
import wt.util.WTProperties;
import wt.vc.views.View;

public final class SeedData {

    static final WTContainerRef exchangeRef;

    static {
        try {
            ExchangeContainer exchange = new ExchangeContainer();
            exchange.setName("Site");
            exchangeRef = WTContainerRef.newWTContainerRef((WTContainer) PersistenceHelper.manager.store(exchange));
            AdminDomainRef root = AdministrativeDomainHelper.manager.createDomain(null, "/", "root", exchangeRef);
            AdminDomainRef defaultDomain = AdministrativeDomainHelper.manager.createDomain(root, "Default",
                    "default domain", exchangeRef);
            exchange.setSystemDomainReference(
                    AdministrativeDomainHelper.manager.createDomain(root, "System", "system domain", exchangeRef));
            AdministrativeDomainHelper.manager.createDomain(root, "User", "user domain", exchangeRef);
            exchange.setDomainRef(defaultDomain);
            exchange.setDefaultDomainReference(defaultDomain);
            exchange.setDefaultCabinet(FolderHelper.service.createCabinet("System", defaultDomain, "default cabinet",
                    exchangeRef));

            WTProperties settings = WTProperties.getLocalProperties();
            new File(settings.getProperty("wt.logs.dir")).mkdirs();
            WTUser admin = WTUser.newWTUser(settings.getProperty("wt.admin.defaultAdministratorName"),
                    exchange.getContextProvider());
            admin.setAuthenticationName(admin.getName());
            admin.setFullName("Administrator");
            admin.getAttributes().addValue(DirContext.getMapping(admin.getService(), "user.userPassword"),
                    settings.getProperty("wt.admin.defaultAdministratorPassword"));
            PersistenceHelper.manager.store(admin);
            WTUser demo = WTUser.newWTUser("demo", exchange.getContextProvider());
            demo.setAuthenticationName("demo");
            PersistenceHelper.manager.store(demo);

            Object[][] templates = { { "General (PDM)", OrgContainer.class }, { "General", OrgContainer.class },
                    { "General", Project2.class },
                    { "General Product", PDMLinkProduct.class }, { "Product Design", PDMLinkProduct.class },
                    { "General Library", WTLibrary.class }, { "Part Library", WTLibrary.class } };
            for (Object[] template : templates) {
                DefaultWTContainerTemplate containerTemplate = DefaultWTContainerTemplate.newDefaultWTContainerTemplate();
                containerTemplate.setName((String) template[0]);
                containerTemplate.setContainerClassName(((Class<?>) template[1]).getName());
                containerTemplate.setEnabled(true);
                ContainerTemplateHelper.service.createContainerTemplate(exchangeRef, containerTemplate);
            }
            PersistenceHelper.manager.store(LifeCycleTemplate.newLifeCycleTemplate("Basic", exchangeRef));
            PersistenceHelper.manager.store(TeamTemplate.newTeamTemplate("Default", exchangeRef));
            PersistenceHelper.manager.store(View.newView("Design"));
            PersistenceHelper.manager.store(View.newView("Manufacturing"));
            for (Class<?> modeled : new Class<?>[] { WTPart.class, WTDocument.class, WTPartUsageLink.class,
                    WTPartReferenceLink.class }) {
                PersistenceHelper.manager.store(WTTypeDefinition.newWTTypeDefinition(modeled.getName(), null, true));
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private SeedData() {
    }

    /** Makes the seed data if it is not made yet. */
    public static void ensure() {
        // class initialisation does the work
    }
}
