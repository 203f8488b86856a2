/*
 * A JMockit fake for VersionControlHelper whose empty $clinit stands in for its static
 * initializer.
 */
package wt.vc;

import mockit.Mock;
import mockit.MockUp;

public class MockVersionControlHelper extends MockUp<VersionControlHelper> {

    @Mock
    public void $clinit() {}
}
