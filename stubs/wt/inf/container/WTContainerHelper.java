/** Stand-in for the server's container helper. */
package wt.inf.container;

public class WTContainerHelper {

    public static final WTContainerService service = new WTContainerService();

    public static WTContainerRef getExchangeRef() {
        return SeedData.exchangeRef;
    }
}
