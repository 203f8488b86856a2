/** Stand-in for the server's choice of who must acknowledge a download of an object with a security label value. */
package wt.access.configuration;

import wt.fc.EnumeratedType;

public class DownloadAckUsers extends EnumeratedType {

    static DownloadAckUsers toDownloadAckUsers(String value) {
        return toType(new DownloadAckUsers(), value);
    }
}
