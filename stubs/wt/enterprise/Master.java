/** Stand-in for the server's master of versioned business objects: the number and name all their iterations share. */
package wt.enterprise;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainedObject;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.pom.PersistenceException;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.Mastered;

public class Master extends WTContainedObject implements Mastered {

    private String number;
    private String name;
    /** What the number is unique among: the master's class, or the class of the generic master's objects. */
    Class<?> kind = getClass();

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) throws WTPropertyVetoException {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) throws WTPropertyVetoException {
        this.name = name;
    }

    /** A number is unique among the masters of a kind. */
    @Override
    protected void beforeStore() throws WTException {
        if (number == null) {
            return;
        }
        QuerySpec spec = new QuerySpec(Master.class);
        spec.appendWhere(new SearchCondition(Master.class, "number", SearchCondition.EQUAL, number), new int[] { 0 });
        for (QueryResult found = PersistenceHelper.manager.find(spec); found.hasMoreElements();) {
            if (((Master) found.nextElement()).kind == kind) {
                throw new PersistenceException(getClass().getSimpleName() + " " + number + " already exists");
            }
        }
    }

    public void setContainer(WTContainer container) throws WTException {
        setContainerReference(WTContainerRef.newWTContainerRef(container));
    }
}
