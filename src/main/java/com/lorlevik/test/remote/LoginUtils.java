package com.lorlevik.test.remote;

import java.io.IOException;

import wt.method.RemoteMethodServer;
import wt.org.WTPrincipal;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.util.WTProperties;

/**
 * Logs a test in to the method server. Call it before creating anything on the server.
 */
public class LoginUtils {

    /**
     * Logs in as the administrator.
     */
    public static void login() throws WTException {
        String[] admin = getAdminNameAndPassword();
        login(admin[0], admin[1]);
    }

    /**
     * Gives the method server these credentials and authenticates them: the user becomes the
     * session's principal. A wrong name or password fails with a WTException.
     */
    public static void login(String name, String password) throws WTException {
        RemoteMethodServer server = RemoteMethodServer.getDefault();
        server.setUserName(name);
        server.setPassword(password);
        server.getAuthenticator().init();
    }

    /**
     * Logs in as the administrator and answers the principal the server now authenticates the
     * session as.
     */
    public static WTPrincipal loginAndAuthenticate() throws WTException {
        login();
        return SessionHelper.manager.getPrincipal();
    }

    /**
     * The administrator's name and password, as the server's settings give them.
     */
    public static String[] getAdminNameAndPassword() throws WTException {
        try {
            WTProperties properties = WTProperties.getLocalProperties();
            return new String[] { properties.getProperty("wt.admin.defaultAdministratorName"),
                    properties.getProperty("wt.admin.defaultAdministratorPassword") };
        } catch (IOException e) {
            throw new WTException(e);
        }
    }
}
