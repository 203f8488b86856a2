/** Stand-in for the server's exception of an installed-assembly release id it cannot read. */
package com.lorlevik.windchill.instassm;

import wt.util.WTException;

public class ReleaseIdException extends WTException {

    public ReleaseIdException(String message) {
        super(message);
    }
}
