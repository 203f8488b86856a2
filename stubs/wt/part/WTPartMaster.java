/** Stand-in for the server's part master: number, name and series of all iterations of a part. */
package wt.part;

import wt.enterprise.Master;
import wt.util.WTPropertyVetoException;

public class WTPartMaster extends Master {

    private String series;

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) throws WTPropertyVetoException {
        this.series = series;
    }
}
