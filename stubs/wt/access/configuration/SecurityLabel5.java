/**
 * Stand-in for a site's enumerated type of security label values (the type the shipped
 * configurations name): the value keys the labels there use.
 */
package wt.access.configuration;

import wt.fc.EnumeratedType;

public class SecurityLabel5 extends EnumeratedType {

    private static final String[] KEYS = { "NULL", "NotSecret", "KindOfSecret", "Secret", "SuperSecret",
        "SuperDuperSecret", "DemoSecretEval", "WorkflowGroupSecretEval", "CustomEval", "US_ITAR", "UK_EXPORT", "YES",
        "Strict", "NotStrict" };

    @Override
    protected EnumeratedType[] valueSet() {
        EnumeratedType[] values = new EnumeratedType[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            values[i] = toType(new SecurityLabel5(), KEYS[i]);
        }
        return values;
    }
}
