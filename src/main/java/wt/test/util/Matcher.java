package wt.test.util;

/**
 * <b>Defines matching criteria between T and K objects</b>
 */
public interface Matcher <T,K>{

	/**
	 * Takes 2 objects of T and K and returns a true or false as to their relationship
	 * @param first t object to relate
	 * @param second k object to relate
	 * @return true if the objects relate, and false if they do not
	 */
	public boolean isMatch(T first, K second);
}
