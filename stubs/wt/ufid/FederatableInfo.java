/** Stand-in for the server's federation info of an object: its federation identifier, if any. */
package wt.ufid;

public class FederatableInfo {

    private Ufid ufid;

    public Ufid getUfid() {
        return ufid;
    }

    public void setUfid(Ufid ufid) {
        this.ufid = ufid;
    }
}
