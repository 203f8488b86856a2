/** Stand-in for the server's configuration specification: which iterations a structure shows. */
package wt.vc.config;

public interface ConfigSpec {
}
