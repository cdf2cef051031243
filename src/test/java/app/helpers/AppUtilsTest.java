/*
 * Tests the static helpers in AppUtils. They cover turning result JSON into RingtoneItem rows,
 * building request URIs, reading a stream into text, a four-call counter, and the liked list kept
 * in default preferences. Two tests change shared state, the static callCounter and the default
 * SharedPreferences, so each sets that state up before asserting.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void parseResultListReadsRowsAndKeepsThoseBeforeABrokenOne() {
        // The second row has no "loc", and the expected size of one shows parsing stops at that
        // row. Rows already read are kept and later ones are lost.
        ArrayList<RingtoneItem> rows = AppUtils.parseResultList("{\"result\":["
                + "{\"name\":\"Theme.mp3.mp3\",\"movie_name\":\"Roja - Love\",\"loc\":\"http://h/a.mp3\"},"
                + "{\"name\":\"Second.mp3\",\"movie_name\":\"Baasha\"},"
                + "{\"name\":\"Third.mp3\",\"movie_name\":\"Indian\",\"loc\":\"http://h/c.mp3\"}]}");
        assertEquals(1, rows.size());
        RingtoneItem row = rows.get(0);
        // Both ".mp3" endings are gone from name, while fileName keeps the raw value untouched.
        assertEquals("Theme", row.name);
        assertEquals("Theme.mp3.mp3", row.fileName);
        // movie_name fills both tamilName and keywords.
        assertEquals("Roja - Love", row.tamilName);
        assertEquals("Roja - Love", row.keywords);
        assertEquals("Theme", row.key);
        assertEquals("http://h/a.mp3", row.url);
        // Null or unparsable input gives an empty list, not null or an exception.
        assertEquals(0, AppUtils.parseResultList(null).size());
        assertEquals(0, AppUtils.parseResultList("not json").size());
    }

    @Test
    public void toUriTakesHttpAndHttpsOnlyDroppingPortAndFragment() {
        // The port (8443) and the "#frag" fragment are dropped, and spaces become %20 in both path
        // and query, while the "?&" query start is kept as written.
        assertEquals("https://h.example/a%20b.php?&FROM=0&S_KEY=x%20y",
                AppUtils.toUri("https://h.example:8443/a b.php?&FROM=0&S_KEY=x y#frag").toString());
        assertEquals("http://h.example/list.php", AppUtils.toUri("http://h.example:8080/list.php").toString());
        // Any scheme other than http or https, a URL with no host, or null all give null.
        assertNull(AppUtils.toUri("ftp://h.example/a"));
        assertNull(AppUtils.toUri("https://"));
        assertNull(AppUtils.toUri(null));
    }

    @Test
    public void readStreamEndsEveryLineWithNewlineAndClosesTheStream() {
        AtomicBoolean closed = new AtomicBoolean();
        ByteArrayInputStream in = new ByteArrayInputStream("a\r\nb".getBytes(StandardCharsets.UTF_8)) {
            @Override
            public void close() {
                closed.set(true);
            }
        };
        // "\r\n" counts as one line break, and the last line "b", which had no terminator, still
        // gets a trailing "\n".
        assertEquals("a\nb\n", AppUtils.readStream(in));
        assertTrue(closed.get());
    }

    @Test
    public void everyFourthCallIsTrueStartingWithTheFirst() {
        // Reset because the counter is static and other calls may have moved it.
        AppUtils.callCounter = 0;
        boolean[] expected = {true, false, false, false, true};
        for (boolean shown : expected) {
            assertEquals(shown, AppUtils.isEveryFourthCall());
        }
        // Integer.MAX_VALUE is 3 past a multiple of 4, and the overflow lands on
        // Integer.MIN_VALUE, a multiple of 4. So false then true shows the four-call cycle
        // survives the wrap.
        AppUtils.callCounter = Integer.MAX_VALUE;
        assertFalse(AppUtils.isEveryFourthCall());
        assertTrue(AppUtils.isEveryFourthCall());
    }

    @Test
    public void likedListRoundTripsAndAMissingOrEmptyOneReadsAsEmptyOrNull() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored yet the list is empty, not null.
        assertEquals(0, AppUtils.loadLikedList(context).size());
        ArrayList<RingtoneItem> liked = AppUtils.parseResultList(
                "{\"result\":[{\"name\":\"A.mp3\",\"movie_name\":\"M - N\",\"loc\":\"http://h/a.mp3\"}]}");
        AppUtils.saveLikedList(liked, context);
        RingtoneItem back = AppUtils.loadLikedList(context).get(0);
        assertEquals("A", back.name);
        assertEquals("M - N", back.keywords);
        assertEquals("http://h/a.mp3", back.url);
        // A stored empty string reads back as null, unlike a missing key.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("LIKED_LIST", "").apply();
        assertNull(AppUtils.loadLikedList(context));
    }
}
