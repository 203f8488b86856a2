/**
 * Stand-in for the task engine's task: a task named by path, with parameters, run as a directory
 * user. The stand-in runs two tasks against the stand-in directory. Update-principal applies the
 * modification ("add", "replace" or "delete") of each "attribute=value" field to the attributes of
 * the principal whose entry is the object parameter; create-principal makes a user at that entry
 * with the fields as its attributes. The directory server itself is not rebuilt.
 */
package com.infoengine.SAK;

import com.infoengine.util.IEException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NameNotFoundException;
import javax.naming.directory.NoSuchAttributeException;

import wt.federation.PrincipalManager.DirContext;
import wt.fc.PersistenceHelper;
import wt.org.AttributeHolder;
import wt.org.OrganizationServicesHelper;
import wt.org.WTPrincipal;
import wt.org.WTUser;
import wt.util.WTException;

public class Task {

    private final String path;
    private final Map<String, List<Object>> params = new LinkedHashMap<>();
    private String username;

    public Task(String path) {
        this.path = path;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void addParam(String name, Object value) {
        params.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
    }

    public void invoke() throws IEException, IOException {
        if ("/wt/federation/CreatePrincipal.xml".equals(path)) {
            createUser();
            return;
        }
        if (!"/wt/federation/UpdatePrincipal.xml".equals(path)) {
            throw new FileNotFoundException(path);
        }
        try {
            String dn = (String) param("object");
            WTPrincipal principal = OrganizationServicesHelper.manager.getPrincipalByDN(dn);
            if (!(principal instanceof WTUser)) {
                throw new IEException("No entry " + dn, new NameNotFoundException(dn));
            }
            AttributeHolder attributes = ((WTUser) principal).getAttributes();
            String modification = (String) param("modification");
            for (Object field : params.getOrDefault("field", new ArrayList<>())) {
                String[] attributeAndValue = field.toString().split("=", 2);
                String attribute = attributeAndValue[0];
                if (!"add".equalsIgnoreCase(modification) && !attributes.removeAttribute(attribute)
                        && "delete".equalsIgnoreCase(modification)) {
                    throw new IEException("No attribute " + attribute, new NoSuchAttributeException(attribute));
                }
                if (!"delete".equalsIgnoreCase(modification) && attributeAndValue.length > 1) {
                    attributes.addValue(attribute, attributeAndValue[1]);
                }
            }
            PersistenceHelper.manager.save(principal);
        } catch (WTException e) {
            throw new IEException(e.getMessage() + " (run as " + username + ")", e);
        }
    }

    /** Makes the user whose entry is the object parameter; the name, full name, mail and organization come from the mapped fields. */
    private void createUser() throws IEException {
        String dn = (String) param("object");
        String service = (String) param("instance");
        try {
            WTUser user = WTUser.newWTUser(dn.substring(dn.indexOf('=') + 1, dn.indexOf(',')),
                    OrganizationServicesHelper.manager.newDirectoryContextProvider(
                            new String[] { dn.substring(dn.indexOf(',') + 1) }, null));
            for (Object field : params.getOrDefault("field", new ArrayList<>())) {
                String[] attributeAndValue = field.toString().split("=", 2);
                user.getAttributes().addValue(attributeAndValue[0], attributeAndValue[1]);
            }
            user.setFullName(mapped(user, service, "user.cn"));
            user.setEMail(mapped(user, service, "user.mail"));
            user.setOrganizationName(mapped(user, service, "user.o"));
            OrganizationServicesHelper.manager.createPrincipal(user);
        } catch (WTException e) {
            throw new IEException(e.getMessage() + " (run as " + username + ")", e);
        }
    }

    private static String mapped(WTUser user, String service, String attribute) {
        List<Object> values = user.getAttributes().getValues(DirContext.getMapping(service, attribute));
        return values.isEmpty() ? null : values.get(0).toString();
    }

    private Object param(String name) {
        List<Object> values = params.get(name);
        return values == null ? null : values.get(0);
    }
}
