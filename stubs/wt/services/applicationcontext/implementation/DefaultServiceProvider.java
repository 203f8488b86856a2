/** Stand-in for the server's service provider: the stand-in's implementation of a service interface, by selector. */
package wt.services.applicationcontext.implementation;

import com.lorlevik.core.meta.common.IdentifierFactory;
import com.lorlevik.core.meta.common.impl.LogicalIdentifierFactory;

public class DefaultServiceProvider {

    /** A new instance of the stand-in's implementation; it runs in static initialisers, so it does not throw for the services the code asks for. */
    public static Object getService(Class<?> service, String selector) {
        if (service == IdentifierFactory.class && "logical".equals(selector)) {
            return new LogicalIdentifierFactory();
        }
        throw new IllegalArgumentException("The stand-in has no " + service.getName() + " for " + selector);
    }
}
