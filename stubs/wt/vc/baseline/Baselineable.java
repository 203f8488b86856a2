/** Stand-in for the server's type of iterated objects that baselines can hold. */
package wt.vc.baseline;

import wt.vc.Iterated;

public interface Baselineable extends Iterated {
}
