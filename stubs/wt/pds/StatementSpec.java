/** Stand-in for the server's statement type; the stand-in evaluates it over the stored objects. */
package wt.pds;

import java.util.List;

import wt.fc.Persistable;

public interface StatementSpec {

    /** The result rows of this statement over the given stored objects. */
    List<Object> evaluate(List<Persistable> objects);
}
