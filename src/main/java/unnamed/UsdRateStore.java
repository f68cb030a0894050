/*
 * Loads four strings from a record store once, when the class is first used, and writes them back
 * in saveSettings. Each save encodes the current values as one record of UTF strings. It then
 * either overwrites every existing record with that record or adds the first one, so the store
 * normally holds a single record.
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
 * Holds the USD rate, balance, overdraft and reserve strings, which default to "0". They stay "0"
 * when no record exists or reading fails, since every error is swallowed.
 */
public class UsdRateStore {
    public static String usdRate = "0";
    public static String balance = "0";
    public static String overdraft = "0";
    public static String reserve = "0";
    /**
     * Opened by the static block and opened again by each saveSettings call.
     */
    private static RecordStore store = null;

    static {
        try {
            // The store is created if missing, and any record store error leaves the defaults in
            // place.
            store = RecordStore.openRecordStore("zaldania.dstore.Usd", true);
            if (store.getNumRecords() > 0) {
                try {
                    DataInputStream dais = null;
                    // Each record holds four UTF strings in the order rate, balance, overdraft,
                    // reserve. The last record enumerated wins.
                    RecordEnumeration re = store.enumerateRecords(null, null, false);

                    while(re.hasNextElement()) {
                        int recordId = re.nextRecordId();
                        dais = new DataInputStream(new ByteArrayInputStream(store.getRecord(recordId)));
                        usdRate = dais.readUTF();
                        balance = dais.readUTF();
                        overdraft = dais.readUTF();
                        reserve = dais.readUTF();
                    }

                    re.destroy();
                    dais.close();
                } catch (Exception e) {
                }
            }
        } catch (RecordStoreException e) {
        }

    }

    public static void saveSettings() {
        try {
            store = RecordStore.openRecordStore("zaldania.dstore.Usd", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // An empty rate is replaced by a fixed default before saving; the other three values
            // are written as they are.
            if ("".equals(usdRate)) {
                usdRate = "4.7521";
            }

            dos.writeUTF(usdRate);
            dos.writeUTF(balance);
            dos.writeUTF(overdraft);
            dos.writeUTF(reserve);
            dos.flush();
            byte[] record = baos.toByteArray();
            // Every existing record is overwritten with the same bytes, so a later load reads the
            // new values whichever record it reaches last. An error partway through leaves the
            // remaining records as they were.
            if (store.getNumRecords() > 0) {
                try {
                    RecordEnumeration re = store.enumerateRecords(null, null, false);

                    while(re.hasNextElement()) {
                        int recordId = re.nextRecordId();
                        store.setRecord(recordId, record, 0, record.length);
                    }

                    re.destroy();
                } catch (RecordStoreException e) {
                }
            } else {
                store.addRecord(record, 0, record.length);
            }

            baos.reset();
            baos.close();
            dos.close();
        } catch (Exception e) {
        }

    }
}
