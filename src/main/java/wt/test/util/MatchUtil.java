package wt.test.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>Reconciles collections of objects</b>
 * <p>
 * A user specifies a comparison (through a Matcher) between objects from 2 different collections of objects. <br>
 * For example: <br>
 * User User1; User User2;<br>
 * User2.getUsername().matches(User1.getUsername())<br>
 * <br>
 * Matched objects are not removed from the remaining items (comparisons are still performed against those objects).
 */
public class MatchUtil {

    /**
     * Matches the items against the keys.
     *
     * @param items objects to match
     * @param keys objects to match against
     * @param matcher explains how to match items to keys
     * @return array with one slot per key, holding an item matching that key or null
     */
	@SuppressWarnings("unchecked")
	public static <T,K> T[] match(T[] items, K[] keys, Matcher <T,K>matcher) {
		// Each item fills the slot of the first key it matches, and a later item overwrites an
		// earlier one. With items [a, b] both matching key 0, slot 0 ends up as b. Keys with no
		// match stay null.
		T[] results = (T[]) Array.newInstance(items.getClass().getComponentType(),keys.length);
		for (T item: items) for (int i = 0; i < keys.length; i ++) {
			if (matcher.isMatch(item, keys[i])) {
				results[i] = item;
				break;
			}
		}
		return results;
	}

	/**
	 * Same as above, except that the objects are categorized as a Map from K to T for easy retrieval
	 * @param collection items to index
	 * @param keys key for each item
	 * @param matcher how to determine the match
	 * @return map from K objects to T objects
	 */
	@SuppressWarnings("unchecked")
	public static <T,K> Map <K,T>matchMap(
				Collection <T> collection,
				final K[] keys,
				final Matcher <T,K>matcher
			) {
		Map <K,T> result = new HashMap <K,T>();
		// The Collection becomes Object[], so a wrapper matcher casts each item back to T.
		final Object[] items = match(
				collection.toArray(),
				keys,
				new Matcher <Object, K> () {
                    public boolean isMatch(Object item, K match) {
                        return matcher.isMatch((T) item, match);
                    }
                }
		);
		// Every key gets an entry, with null when nothing matched. If keys contain duplicates, the
		// last index for that key wins in the map.
		for (int i = 0; i < items.length; i++) {
			result.put(keys[i], (T) items[i]);
		}
		return result;
	}

	/**
	 * Same as above, except that the objects are categorized as a Map from K to T for easy retrieval
	 * @param items items to index
	 * @param keys key for each item
	 * @param matcher how to determine the match
	 * @return map from K objects to T objects
	 */
	public static <T,K> Map <K,T>matchMap(
				T[] items,
				final K[] keys,
				final Matcher <T,K>matcher
			) {
		Map <K,T> result = new HashMap <K,T>();
		final T[] matchedItems = match(items, keys, matcher);
		// As with the Collection overload, unmatched keys map to null.
		for (int i = 0; i < matchedItems.length; i++) {
			result.put(keys[i], matchedItems[i]);
		}
		return result;
	}

    /**
     * Same as above, except items and keys are passed as collections
     * 
     * @param items
     * @param keys
     * @param matcher
     * @return the resulting map.
     */
    public static <T, K> Map<K, T> matchMap(Collection<T> items, Collection<K> keys,
            final Matcher<T, K> matcher) {
        // Unlike the array overloads, keys with no match get no entry here. The last item that
        // matches a key wins.
        Map<K, T> result = new HashMap<K, T>(keys.size() * 2);
        for (T item : items) {
            for (K key : keys) {
                if (matcher.isMatch(item, key)) {
                    result.put(key, item);
                    break;
                }
            }
        }
        return result;
    }


	@SuppressWarnings("unchecked")
	/**
	 * Groups all items matching each key.
	 * <p>Note: maintains the order of the keys object (latter of the 2 parameters).
	 *
	 * @param items items to be grouped
	 * @param keys objects to group against
	 * @param matcher defines the relationship between items and keys
	 * @return one array per key holding all items matching that key
	 */
	public static <T,K> T[][] matchAll(T[] items, K[] keys, Matcher<T,K> matcher) {
        // Lists for each end result node (i.e., the results of switching the "groupings" around)
        List[] resultsList = new List[keys.length];

		// Unlike match, an item is added under every key it matches, not just the first.
		for (T item: items) for (int i = 0; i < keys.length; i ++) {
			if (matcher.isMatch(item, keys[i])) {
				if (resultsList[i] == null) resultsList[i] = new ArrayList();
				resultsList[i].add(item);
			}
		}

		// Creates keys.length empty arrays, so every slot is non-null even when nothing matched.
		T[][] results = (T[][]) Array.newInstance(
				items.getClass().getComponentType(), keys.length, 0);
		
		for (int j = 0; j < resultsList.length; j ++) {
			// keys without any match keep their empty array
			if (resultsList[j] == null) {
				continue;
			}
			T[] objects = (T[])
			Array.newInstance(
					items.getClass().getComponentType(),
					resultsList[j].size()
			);
			results[j] = (T[]) resultsList[j].toArray(objects);
		}
		return results;
	}

	@SuppressWarnings("unchecked")
	public static <T,K> Map <K, T[]> matchAllMap(T[] items, K[] keys, Matcher <T,K> matcher) {
		Map <K, List <T>> tmpResults = new HashMap <K,List <T>> ();
		Map <K, T[]> results = new HashMap <K, T[]> ();
		T[][] tmpNodes = matchAll(items, keys, matcher);
		for (int i = 0; i < tmpNodes.length; i ++) {
			// A key with no matches adds nothing and gets no map entry. Equal keys are merged into
			// one list.
			for (T t : tmpNodes[i]) {
				if (tmpResults.get(keys[i]) == null){
					tmpResults.put(keys[i], new ArrayList <T> ());
				}
				tmpResults.get(keys[i]).add(t);
			}
		}
		for (Map.Entry <K, List <T>> e : tmpResults.entrySet()) {
			List <T> l = e.getValue();
			T[] a = (T[]) Array.newInstance(items.getClass().getComponentType(), l.size());
			results.put(e.getKey(), l.toArray(a));
		}
	    return results;
	}
}
