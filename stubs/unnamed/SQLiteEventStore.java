// Stand-in for the transport library's SQLiteEventStore: its database and clock.
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SQLiteEventStore extends SQLiteOpenHelper {
    public interface Clock {
        long getTime();
    }

    public final Clock clock;

    public SQLiteEventStore(Context context, Clock clock) {
        super(context, "transport_store.db", null, 1);
        this.clock = clock;
    }

    public SQLiteDatabase getDb() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log_event_dropped (source TEXT NOT NULL, count INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[]{clock.getTime()});
    }

    /**
     * Empty here, so a version change keeps the old tables, while the library's store runs schema
     * migrations.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
