/** Stand-in for the server's complexities of change notices. */
package wt.change2;

import wt.fc.EnumeratedType;

public class ChangeNoticeComplexity extends EnumeratedType {

    public static final ChangeNoticeComplexity BASIC = toType(new ChangeNoticeComplexity(), "BASIC");
}
