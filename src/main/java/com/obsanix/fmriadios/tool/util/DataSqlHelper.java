/*
 * Wraps LitePal queries on three tables keyed by id: favourite stations by radioid, favourite
 * albums by albumid, and play history by radioid. The two favourite tables are separate, so the
 * same number can be both a favourite station and a favourite album.
 */
package com.obsanix.fmriadios.tool.util;

import com.obsanix.fmriadios.tool.data.CollectedData;
import com.obsanix.fmriadios.tool.data.HistoryData;
import com.obsanix.fmriadios.tool.data.ZjCollectedData;

import org.litepal.crud.DataSupport;

/** Favourite stations, favourite albums and play history; deletes return the rows deleted. */
public class DataSqlHelper {

    public static boolean isHasCollect(long radioId) {
        // The id is bound as a string to the ? placeholder; the result is true when at least one
        // matching row exists.
        return !DataSupport.where("radioid = ?", String.valueOf(radioId)).find(CollectedData.class).isEmpty();
    }

    public static void addCollectedData(long radioId) {
        CollectedData data = new CollectedData();
        data.setRadioid(radioId);
        // Saving a new object inserts a row without checking for an existing one, so adding the
        // same id twice leaves two rows and a later delete returns 2.
        data.save();
    }

    public static int deleteCollectedData(long radioId) {
        return DataSupport.deleteAll(CollectedData.class, "radioid = ?", String.valueOf(radioId));
    }

    public static boolean isZjHasCollect(long albumId) {
        return !DataSupport.where("albumid = ?", String.valueOf(albumId)).find(ZjCollectedData.class).isEmpty();
    }

    public static void addZjCollectedData(long albumId) {
        ZjCollectedData data = new ZjCollectedData();
        data.setAlbumid(albumId);
        data.save();
    }

    public static int deleteZjCollectedData(long albumId) {
        return DataSupport.deleteAll(ZjCollectedData.class, "albumid = ?", String.valueOf(albumId));
    }

    /** One record per station: an older one is dropped so this play becomes the newest by id. */
    public static void addHistoryData(long radioId) {
        deleteHistoryData(radioId);
        HistoryData data = new HistoryData();
        data.setRadioid(radioId);
        data.save();
    }

    public static int deleteHistoryData(long radioId) {
        return DataSupport.deleteAll(HistoryData.class, "radioid = ?", String.valueOf(radioId));
    }
}
