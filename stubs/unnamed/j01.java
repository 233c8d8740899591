// Stand-in for the transport library's SQLite event store: its database and clock (h).
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class j01 extends SQLiteOpenHelper {
    public interface Clock {
        long a();
    }

    public final Clock h;

    public j01(Context context, Clock h) {
        super(context, "transport_store.db", null, 1);
        this.h = h;
    }

    public SQLiteDatabase a() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log_event_dropped (source TEXT NOT NULL, count INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[]{h.a()});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
