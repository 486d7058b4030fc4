// Stand-in for LitePal (not served here): holds the app context and opens the app's SQLite database.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase db;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        db = null;
    }

    public static SQLiteDatabase getDatabase() {
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return db;
    }
}
