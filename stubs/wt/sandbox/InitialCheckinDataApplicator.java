/** Stand-in for the server's applicator of initial check-in data; the stand-in applies the data itself. */
package wt.sandbox;

public class InitialCheckinDataApplicator {

    private final boolean validate;

    public InitialCheckinDataApplicator(boolean validate) {
        this.validate = validate;
    }
}
