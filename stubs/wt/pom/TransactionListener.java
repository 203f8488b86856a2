/** Stand-in for the server's listener told how a transaction ended. */
package wt.pom;

public interface TransactionListener {

    void notifyCommit();

    void notifyRollback();
}
