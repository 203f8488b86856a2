/** Stand-in for the server's interoperability info of an object: its state. */
package wt.sandbox;

public class InteropInfo {

    private IOPState iopState;

    public IOPState getIopState() {
        return iopState;
    }

    /** The state's key, as stored; null for none. */
    public String getState() {
        return iopState == null ? null : iopState.stringValue();
    }

    void setIopState(IOPState iopState) {
        this.iopState = iopState;
    }
}
