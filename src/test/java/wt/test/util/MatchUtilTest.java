/*
 * Tests MatchUtil's match, matchMap and matchAll helpers with two matchers: one pairs a word with
 * the letter it starts with, the other uses equality. The tests check which item a key keeps when
 * several match, and how unmatched keys show up. They also check that the array-key and
 * collection-key forms of matchMap differ, and that matchAll groups an item under every key it
 * matches.
 */
package wt.test.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MatchUtilTest {

    /** A word matches a letter it starts with. */
    private static final Matcher<String, Character> INITIAL = (word, letter) -> word.charAt(0) == letter;
    private static final String[] WORDS = { "apple", "avocado", "banana" };
    private static final Character[] LETTERS = { 'a', 'b', 'c' };

    @Test
    public void matchKeepsTheLastItemPerKeyAndNullForUnmatched() {
        // Both "apple" and "avocado" match 'a', and the later "avocado" is the one kept. No word
        // starts with 'c', so its slot is null.
        assertArrayEquals(new String[] { "avocado", "banana", null }, MatchUtil.match(WORDS, LETTERS, INITIAL));
        Integer[] keys = { 2, 7 };
        // Key 2 finds the equal item 2, and key 7 finds nothing, so its slot is null. The null
        // item in the inputs does not stop the match.
        assertArrayEquals(new Integer[] { 2, null },
                MatchUtil.match(new Integer[] { 1, 2, null }, keys, EqualsMatcher.getEqualsMatcher()));
    }

    @Test
    public void matchMapFormsDifferOnUnmatchedKeys() {
        List<String> words = Arrays.asList(WORDS);
        // With an array of keys, every key appears in the map, so 'c' is present with a null value
        // and the size is 3.
        Map<Character, String> byCollection = MatchUtil.matchMap(words, LETTERS, INITIAL);
        assertEquals("avocado", byCollection.get('a'));
        assertEquals(3, byCollection.size());
        assertNull(byCollection.get('c'));
        // The array-of-items overload gives an equal map.
        assertEquals(byCollection, MatchUtil.matchMap(WORDS, LETTERS, INITIAL));
        // When the keys also come as a collection, an unmatched key is left out of the map
        // entirely, so only 'a' and 'b' remain.
        Map<Character, String> byCollections = MatchUtil.matchMap(words, Arrays.asList(LETTERS), INITIAL);
        assertEquals("banana", byCollections.get('b'));
        assertFalse(byCollections.containsKey('c'));
        assertEquals(2, byCollections.size());
    }

    @Test
    public void matchAllGroupsAnItemUnderEveryKeyItMatches() {
        Matcher<String, String> contains = (word, part) -> word.contains(part);
        String[] parts = { "a", "an", "x" };
        String[][] groups = MatchUtil.matchAll(WORDS, parts, contains);
        // "a" occurs in all three words, and "an" occurs only in "banana". "x" occurs in none, so
        // its group is an empty array rather than null.
        assertArrayEquals(new String[][] { WORDS, { "banana" }, {} }, groups);
        Map<String, String[]> map = MatchUtil.matchAllMap(WORDS, parts, contains);
        assertArrayEquals(WORDS, map.get("a"));
        assertArrayEquals(new String[] { "banana" }, map.get("an"));
        // The map form drops a key whose group would be empty.
        assertFalse(map.containsKey("x"));
    }
}
