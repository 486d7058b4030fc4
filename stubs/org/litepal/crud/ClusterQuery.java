// Stand-in for LitePal's ClusterQuery: chained where/order/limit, then find(Class).
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private String where;
    private String[] args;
    private String order;
    private String limit;

    public ClusterQuery where(String... conditions) {
        where = DataSupport.clause(conditions);
        args = DataSupport.args(conditions);
        return this;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int count) {
        limit = String.valueOf(count);
        return this;
    }

    public <T> List<T> find(Class<T> cls) {
        return DataSupport.query(cls, where, args, order, limit);
    }
}
