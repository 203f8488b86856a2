/** Stand-in for the server's type of iterated objects edited in a session iteration instead of a check-out. */
package wt.vc.sessioniteration;

import wt.vc.Iterated;

public interface SessionEditedIteration extends Iterated {
}
