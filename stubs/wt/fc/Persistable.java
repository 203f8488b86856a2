/** Stand-in for the server's type of objects kept in the datastore. */
package wt.fc;

public interface Persistable extends ObjectMappable {

    PersistInfo getPersistInfo();
}
