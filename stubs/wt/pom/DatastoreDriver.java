/**
 * Stand-in for the server's database, as a JDBC driver over the stand-in's datastore (URLs
 * "jdbc:datastore:..."): each class of stored objects (each persistable class among the stand-in's
 * and the project's classes) is a table named like the class (upper case) whose rows are its stored
 * objects. It answers two statements: the schema's table names
 * ("SELECT TABLE_NAME FROM USER_TABLES ORDER BY TABLE_NAME") and a table's row count
 * ("SELECT COUNT(*) FROM table"); the user and password must be those of the settings.
 */
package wt.pom;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.query.QuerySpec;
import wt.util.WTException;

public class DatastoreDriver implements Driver {

    private static List<String> schema;

    private static final Pattern COUNT = Pattern.compile("SELECT COUNT\\(\\*\\) FROM (\\w+)", Pattern.CASE_INSENSITIVE);
    private static final String TABLES = "SELECT TABLE_NAME FROM USER_TABLES ORDER BY TABLE_NAME";

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:datastore:");
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        if (!DBProperties.DB_USER.equals(info.getProperty("user"))
                || !DBProperties.DB_PASSWORD.equals(info.getProperty("password"))) {
            throw new SQLException("Wrong user or password");
        }
        // Only prepareStatement and close are answered here; any other Connection method,
        // createStatement, isClosed or setAutoCommit among them, throws
        // SQLFeatureNotSupportedException, where a JDBC connection supports them, and close
        // releases nothing.
        return proxy(Connection.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "prepareStatement":
                    return statement((String) args[0]);
                case "close":
                    return null;
                default:
                    throw new SQLFeatureNotSupportedException(method.getName());
            }
        });
    }

    private static PreparedStatement statement(String sql) {
        return proxy(PreparedStatement.class, (proxy, method, args) -> {
            if (method.getName().equals("close")) {
                return null;
            }
            // Only executeQuery and close are answered: parameter setters, executeUpdate and every
            // other PreparedStatement method throw SQLFeatureNotSupportedException, unlike a JDBC
            // prepared statement.
            if (!method.getName().equals("executeQuery")) {
                throw new SQLFeatureNotSupportedException(method.getName());
            }
            TreeMap<String, Long> tables = tables();
            Matcher count = COUNT.matcher(sql.trim());
            if (sql.trim().equalsIgnoreCase(TABLES)) {
                List<Object> names = new ArrayList<>(tables.keySet());
                return result(names);
            }
            if (count.matches()) {
                return result(List.of(tables.getOrDefault(count.group(1).toUpperCase(), 0L)));
            }
            throw new SQLException("The stand-in's database does not answer " + sql);
        });
    }

    /** A one-column result over the values. */
    private static ResultSet result(List<Object> values) {
        int[] row = { -1 };
        return proxy(ResultSet.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "next":
                    return ++row[0] < values.size();
                // getString and getLong ignore their column argument and read the one value of the
                // current row, so any index or label gives that value, where JDBC throws
                // SQLException for a column that is not in the result.
                case "getString":
                    return String.valueOf(values.get(row[0]));
                case "getLong":
                    return ((Number) values.get(row[0])).longValue();
                case "close":
                    return null;
                default:
                    throw new SQLFeatureNotSupportedException(method.getName());
            }
        });
    }

    /** Each table's name and row count. */
    private static TreeMap<String, Long> tables() throws SQLException {
        TreeMap<String, Long> tables = new TreeMap<>();
        for (String table : schema()) {
            tables.put(table, 0L);
        }
        try {
            QueryResult all = PersistenceHelper.manager.find(new QuerySpec(Persistable.class));
            while (all.hasMoreElements()) {
                tables.merge(all.nextElement().getClass().getSimpleName().toUpperCase(), 1L, Long::sum);
            }
        } catch (WTException e) {
            throw new SQLException(e);
        }
        return tables;
    }

    /** The tables of the persistable classes found beside this one (a class directory or a jar). */
    private static synchronized List<String> schema() throws SQLException {
        if (schema == null) {
            List<String> tables = new ArrayList<>();
            try {
                Path root = Path.of(DatastoreDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                List<String> names = new ArrayList<>();
                if (Files.isDirectory(root)) {
                    try (Stream<Path> files = Files.walk(root)) {
                        files.forEach(file -> names.add(root.relativize(file).toString().replace(File.separatorChar, '/')));
                    }
                } else {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        jar.stream().forEach(entry -> names.add(entry.getName()));
                    }
                }
                for (String name : names) {
                    if (name.endsWith(".class") && !name.contains("$")) {
                        addTable(tables, name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new SQLException(e);
            }
            schema = tables;
        }
        return schema;
    }

    private static void addTable(List<String> tables, String className) {
        try {
            Class<?> type = Class.forName(className, false, DatastoreDriver.class.getClassLoader());
            if (Persistable.class.isAssignableFrom(type) && !type.isInterface() && !Modifier.isAbstract(type.getModifiers())) {
                tables.add(type.getSimpleName().toUpperCase());
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // not a class of stored objects
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(DatastoreDriver.class.getClassLoader(), new Class<?>[] { type }, handler);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }
}
