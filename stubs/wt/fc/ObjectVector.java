/** Stand-in for the server's vector of query result rows. */
package wt.fc;

import java.util.Vector;

public class ObjectVector implements ObjectVectorIfc {

    private final Vector<Object> vector = new Vector<>();

    public void addElement(Object object) {
        vector.addElement(object);
    }

    @Override
    public Vector getVector() {
        return vector;
    }
}
