/*
 * Passes record reads, inserts and deletes straight to a RecordDatabase built from the context.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class RecordRepository implements RecordStore {

    public final RecordDatabase store;

    public RecordRepository(Context context) {
        this.store = new RecordDatabase(context);
    }

    @Override
    public List getAll() {
        return store.queryAll();
    }

    @Override
    public void addRecord(Record record) {
        store.insert(record);
    }

    @Override
    public void removeRecord(Record record) {
        // Deletion matches on the record's key and type, not the whole object.
        store.delete(record.key, record.type);
    }
}
