/** Stand-in for the server's refresh options; the stand-in's refresh reads the datastore the same way for all. */
package wt.fc.collections;

public class RefreshSpec {

    public static final RefreshSpec LOCK_AND_REFRESH = new RefreshSpec();
}
