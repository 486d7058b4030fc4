/*
 * Runs DataSqlHelper against LitePal under Robolectric, then reads the tables back directly with
 * DataSupport to check row counts and order.
 */
package com.obsanix.fmriadios.tool;

import static com.obsanix.fmriadios.tool.util.DataSqlHelper.*;
import static org.junit.Assert.*;

import com.obsanix.fmriadios.tool.data.CollectedData;
import com.obsanix.fmriadios.tool.data.HistoryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataSqlHelperTest {

    // Jobs 5, 15: favourites found and deleted once; albums and stations in their own tables.
    @Test
    public void favouritesStationsAndAlbumsApart() {
        addCollectedData(7);
        assertTrue(isHasCollect(7));
        assertFalse(isZjHasCollect(7));
        addZjCollectedData(7);
        // The station row for 7 is removed once, and a second delete finds none; the album row for
        // 7 is untouched.
        assertEquals(1, deleteCollectedData(7));
        assertEquals(0, deleteCollectedData(7));
        assertFalse(isHasCollect(7));
        assertTrue(isZjHasCollect(7));
        assertEquals(1, deleteZjCollectedData(7));
        assertEquals(0, deleteZjCollectedData(7));
        assertFalse(isZjHasCollect(7));
    }

    // Jobs 13, 15, 16: one newest history record per station; five newest first as RadiosFragment reads.
    @Test
    public void historyOneNewestPerStationAndFiveNewestFirst() {
        for (long id = 1; id <= 7; id++) {
            addHistoryData(id);
            addCollectedData(id);
        }
        // Adding 3 again deletes its first record and saves a new one with the highest id. So id
        // desc gives 3, 7, 6, 5, 4, and the table still has 7 rows.
        addHistoryData(3);
        List<Long> ids = new ArrayList<>();
        for (HistoryData d : DataSupport.order("id desc").limit(5).find(HistoryData.class)) ids.add(d.getRadioid());
        assertEquals(List.of(3L, 7L, 6L, 5L, 4L), ids);
        assertEquals(7, DataSupport.findAll(HistoryData.class).size());
        assertEquals(1, deleteHistoryData(3));
        assertEquals(0, deleteHistoryData(3));
        ids.clear();
        // Favourites are never re-added here, so they stay in insertion order and id desc gives 7,
        // 6, 5, 4, 3.
        for (CollectedData d : DataSupport.order("id desc").limit(5).find(CollectedData.class)) ids.add(d.getRadioid());
        assertEquals(List.of(7L, 6L, 5L, 4L, 3L), ids);
    }
}
