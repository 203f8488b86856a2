/**
 * Stand-in for the server's transaction: it tells the listeners added while it runs (on its thread)
 * how it ended. The in-memory datastore keeps each change as it is made; a rollback undoes none.
 */
package wt.pom;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class Transaction {

    private static final ThreadLocal<Deque<Transaction>> RUNNING = ThreadLocal.withInitial(ArrayDeque::new);

    private final List<TransactionListener> listeners = new ArrayList<>();

    public void start() {
        RUNNING.get().push(this);
    }

    public void commit() {
        end().forEach(TransactionListener::notifyCommit);
    }

    public void rollback() {
        end().forEach(TransactionListener::notifyRollback);
    }

    /** Adds the listener to the innermost transaction running on this thread. */
    public static void addTransactionListener(TransactionListener listener) {
        RUNNING.get().element().listeners.add(listener);
    }

    private List<TransactionListener> end() {
        RUNNING.get().remove(this);
        return listeners;
    }
}
