/** Stand-in for the server's life-cycle state of an object. */
package wt.lifecycle;

public class LifeCycleState {
}
