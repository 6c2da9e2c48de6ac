/*
 * Checks that AdapterNearby, built over a JSON array of rows, grows by the rows passed to addMore
 * and holds only the rows passed to refresh afterwards. Each row is a minimal JSON object with
 * just a userID, so a position can be matched by that id.
 */
package com.fennelix.fans1.adapter;

import static org.junit.Assert.assertEquals;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.ui.friend.AdapterNearby;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A list adapter's refresh replaces its rows and load-more appends the next page. */
@RunWith(RobolectricTestRunner.class)
public class MyBaseAdapterTest {

    /**
     * Builds one page of rows, one object per id in argument order, each with only a userID key;
     * no ids gives an empty array.
     */
    private static JSONArray page(String... ids) throws Exception {
        JSONArray a = new JSONArray();
        for (String id : ids)
            a.put(new JSONObject().put("userID", id));
        return a;
    }

    @Test
    public void refreshReplacesAndLoadMoreAppends() throws Exception {
        AdapterNearby adapter = new AdapterNearby(AppContext.instance(), page("1", "2"));
        assertEquals(2, adapter.getCount());
        adapter.addMore(page("3"));
        assertEquals(3, adapter.getCount());
        assertEquals("3", ((JSONObject) adapter.getItem(2)).getString("userID"));
        // After 2 + 1 = 3 rows, refresh with one row must leave a count of 1 with "4" at position
        // 0, so refresh drops the earlier three rather than appending.
        adapter.refresh(page("4"));
        assertEquals(1, adapter.getCount());
        assertEquals("4", ((JSONObject) adapter.getItem(0)).getString("userID"));
    }
}
