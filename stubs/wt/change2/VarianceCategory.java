/** Stand-in for the server's categories of variances. */
package wt.change2;

import wt.fc.EnumeratedType;

public class VarianceCategory extends EnumeratedType {

    public static final VarianceCategory MINOR = toType(new VarianceCategory(), "MINOR");
}
