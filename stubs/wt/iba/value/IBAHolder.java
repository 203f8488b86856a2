/** Stand-in for the server's type of objects that carry soft attribute values, kept on the object by attribute name. */
package wt.iba.value;

import java.util.Map;

import wt.fc.Persistable;

public interface IBAHolder extends Persistable {

    Map<String, Object> getAttributeValues();
}
