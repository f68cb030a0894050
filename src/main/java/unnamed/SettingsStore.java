/*
 * Loads four settings from a record store once, in the static initializer, and writes them back on
 * each save call. Both sides use the same layout: an int language index, an int for rows per page,
 * a UTF version string and a long last sync time. Changing the order or types in one place
 * requires the same change in the other. Failures on either side are swallowed, leaving the
 * in-memory values unchanged or only partly read.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Settings kept in static fields and persisted as one record in the store "zaldania.dstore.sys". The
 * store is created if absent.
 */
public class SettingsStore {

    /**
     * Opened in the static initializer and used by save; it stays null if opening fails.
     */
    private static RecordStore s;

    public static int languageIndex = 0;
    public static int rowsPerPage = 20;

    public static String latestVersion = "3.2.2";

    public static long lastSyncTime = 0;

    static {
        try {
            s = RecordStore.openRecordStore("zaldania.dstore.sys", true);
            if (s.getNumRecords() > 0) {
                try {
                    RecordEnumeration e = s.enumerateRecords(null, null, false);

                    DataInputStream is = null;
                    // Every record is read in turn, so with several records the last one
                    // enumerated wins.
                    while (e.hasNextElement()) {
                        int rid = e.nextRecordId();

                        byte[] data = s.getRecord(rid);

                        is = new DataInputStream(new ByteArrayInputStream(data));

                        // A read failure partway through keeps the fields already read and leaves
                        // the rest at their defaults, since the catch below does nothing.
                        languageIndex = is.readInt();
                        rowsPerPage = is.readInt();
                        latestVersion = is.readUTF();
                        lastSyncTime = is.readLong();
                    }
                    e.destroy();
                    is.close();
                }
                catch (Exception e) {
                    // no executable statements
                }
            }

        }
        catch (RecordStoreException r) {
            // no executable statements
        }

    }

    public static void save() {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(baos);

            os.writeInt(languageIndex);
            os.writeInt(rowsPerPage);
            // writeUTF throws on a null latestVersion, and that exception is caught below, so nothing
            // is saved.
            os.writeUTF(latestVersion);
            os.writeLong(lastSyncTime);
            os.flush();
            byte[] data = baos.toByteArray();

            // Every existing record is overwritten with the same bytes, and only an empty store
            // gets a new record, so after a save the store holds one record or several identical
            // ones.
            if (s.getNumRecords() > 0) {
                try {
                    RecordEnumeration e = s.enumerateRecords(null, null, false);

                    while (e.hasNextElement()) {
                        int rid = e.nextRecordId();
                        s.setRecord(rid, data, 0, data.length);
                    }
                    e.destroy();
                }
                catch (RecordStoreException r) {
                    // no executable statements
                }
            }
            else {
                s.addRecord(data, 0, data.length);
            }

            baos.reset();
            baos.close();
            os.close();
        }
        catch (Exception x) {
            // no executable statements
        }
    }
}
