package wt.test.util;

/**
 * The default Matcher for MatchUtil.  Compares an Object's Equals method for items.
 *
 * @param <T> object to match
 * @param <K> object to match against
 */
public class EqualsMatcher <T,K> implements Matcher <T,K> {

	/**
	 * It keeps no state, so one raw instance serves every type pair.
	 */
	private static final Matcher EQUALS = new EqualsMatcher();

	@SuppressWarnings("unchecked")
	public static <T,K> Matcher <T,K> getEqualsMatcher() {
		return EQUALS;
	}

    /** {@inheritDoc}  Checks against normal equals method */
	public boolean isMatch(T item, K key) {
		// A null item matches only a null key, which avoids calling equals on null.
		if (item == null){
            return key == null;
        }
        return item.equals(key);
    }
}
