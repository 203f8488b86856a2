/*
 * Encodes a map of security label names and values into one string, stores it in a new
 * SecurityLabels object and sets that on the given labeled object; callers in this package do this
 * before the object's first store.
 */
package wt.access;

import java.util.Map;

import wt.access.configuration.SecurityLabelsConfiguration;
import wt.access.configuration.SecurityLabelsHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class SecurityLabelsTestHelper {
	public static void setSecurityLabels(Map<String, String> values, SecurityLabeled securityLabeled)
			throws WTPropertyVetoException, WTException {

		String securityLabelsDigest = null;

		SecurityLabelsConfiguration.getSecurityLabelsConfiguration();
		// A null or empty map leaves the digest null, and that null is still set, so the object
		// ends up with no labels.
		if (values != null && !values.isEmpty()) {

			StringBuilder construct = new StringBuilder();

			// prefix pieces with the major version (signifies output format).
			construct.append("1");

			// append key-value pairs
			for (Map.Entry<String, String> entry : values.entrySet()) {

				String labelName = entry.getKey();
				boolean isCustom = SecurityLabelsHelper.isCustomLabel(labelName);

				String labelValue = entry.getValue();

				// Null values, empty values for custom labels and "NULL" for other labels are
				// skipped; for example {A=x, B=NULL} with two non-custom labels gives "1,A=x", in
				// the map's iteration order.
				if (labelValue == null
						|| (isCustom && "".equals(labelValue)
								|| (!isCustom && "NULL".equals(labelValue)))) {
					continue;
				}

				// separate with comma
				construct.append(",");

				// append name
				construct.append(labelName);

				// separate with equals
				construct.append("=");

				// append value
				construct.append(labelValue);
			}

			// True only when at least one pair followed the version prefix; otherwise the digest
			// stays null rather than a bare "1".
			if (construct.length() > "1".length()) {
				securityLabelsDigest = construct.toString();
			}
		}

		SecurityLabels securityLabels = new SecurityLabels();
		securityLabels.setInternalValue(securityLabelsDigest);
		securityLabeled.setSecurityLabels(securityLabels);
	}
}
