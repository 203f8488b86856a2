/** Stand-in for the server's vector that is also an enumeration of its elements. */
package wt.util;

import java.util.Enumeration;
import java.util.Vector;

public class EnumeratorVector extends Vector implements Enumeration {

    private int next;

    @Override
    public boolean hasMoreElements() {
        return next < size();
    }

    @Override
    public Object nextElement() {
        return get(next++);
    }
}
