/*
 * Keeps one string per name as record 1 of a record store of that name, which is opened, and
 * created if absent, on each call. Store errors are printed and not passed on, so the caller never
 * sees them.
 */
package com.sensiblemobiles.template;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * One string a name, kept in a record store of that name.
 */
public final class Storage {

    /**
     * Returns "" when nothing is stored under the name.
     */
    public static String load(String name) {
        String value = "";
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() > 0) {
                // new String uses the platform's default encoding, the same one getBytes uses in
                // save.
                value = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void save(String name, String value) {
        byte[] data = value.getBytes();
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // Once a record exists it is overwritten in place, so the store holds a single record:
            // saving 120 and then 340 reads back 340.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
