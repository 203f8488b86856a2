/** Stand-in for the server's sandbox baseline: the originals a project works on, kept in the project. */
package wt.sandbox;

import wt.vc.baseline.ManagedBaseline;

public class SandboxBaseline extends ManagedBaseline {
}
