/** Stand-in for the server's type of objects that carry soft attribute values. */
package wt.iba.value;

import wt.fc.Persistable;

public interface IBAHolder extends Persistable {
}
