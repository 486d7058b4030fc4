package com.obsanix.fmriadios.tool.data;

import org.litepal.crud.DataSupport;

/** A played station (one record per station). */
public class HistoryData extends DataSupport {
    private long radioid;

    public long getRadioid() {
        return radioid;
    }

    public void setRadioid(long radioid) {
        this.radioid = radioid;
    }
}
