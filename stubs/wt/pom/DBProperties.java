/**
 * Stand-in for the server's database settings. The database itself is not rebuilt: the settings
 * point at the stand-in's JDBC driver over its datastore, which this class registers.
 */
package wt.pom;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.DriverManager;
import java.sql.SQLException;

import wt.util.WTProperties;

public class DBProperties {

    public static final String JDBC_URL = setting("wt.pom.jdbc.url");
    public static final String DB_USER = setting("wt.pom.dbUser");
    public static final String DB_PASSWORD = setting("wt.pom.dbPassword");

    static {
        try {
            DriverManager.registerDriver(new DatastoreDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static String setting(String key) {
        try {
            return WTProperties.getLocalProperties().getProperty(key);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
