package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps agent records in the RMS store "zaldania.dstore.Agents". Each record is six UTF strings in
 * this fixed order: shown flag, code, surname, balance, overdraft, reserve. The static agent fields hold the
 * values to save, and after findRecord they hold the last matching record.
 */
public class AgentStore {
    private static String[] recordFields;
    private static int recordIndex;
    public static String agentShown;
    public static String agentCode;
    public static String agentSurname;
    public static String agentBalance;
    public static String agentOverdraft;
    public static String agentReserve;
    private static RecordStore recordStore;

    /**
     * Always appends a new record from the static fields, so a record with the same code is not
     * replaced. Every field must be non-null, because writeUTF cannot encode null.
     */
    public static void save() {
        try {
            recordStore = RecordStore.openRecordStore("zaldania.dstore.Agents", true);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // This write order must match the read order in load and findRecord.
            dos.writeUTF(agentShown);
            dos.writeUTF(agentCode);
            dos.writeUTF(agentSurname);
            dos.writeUTF(agentBalance);
            dos.writeUTF(agentOverdraft);
            dos.writeUTF(agentReserve);
            dos.flush();

            byte[] agentRecord = baos.toByteArray();
            recordStore.addRecord(agentRecord, 0, agentRecord.length);
            baos.reset();
            baos.close();
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one String[6] per record, in enumeration order; with a null comparator that order is
     * unspecified. Passing shownOnly as true keeps, by a DataRecordFilter, only the agents the cash
     * desk shows. An empty store or any read failure gives null, not an empty list.
     */
    public static ObjectList load(boolean shownOnly) {
        try {
            recordStore = RecordStore.openRecordStore("zaldania.dstore.Agents", true);

            DataRecordFilter recordFilter = null;
            if (shownOnly)
                recordFilter = new DataRecordFilter();

            if (recordStore.getNumRecords() <= 0) return null;
            try {
                DataInputStream dis = null;

                RecordEnumeration recordEnum = recordStore.enumerateRecords(recordFilter, null, false);
                ObjectList vectorAccounts = new ObjectList(recordEnum.numRecords());

                int recordID;
                while (recordEnum.hasNextElement()) {
                    recordID = recordEnum.nextRecordId();
                    dis = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(recordID)));

                    // A new array is needed for each record because the list keeps the reference;
                    // reusing one array would make every entry the last record.
                    recordFields = new String[6];
                    recordFields[0] = dis.readUTF();
                    recordFields[1] = dis.readUTF();
                    recordFields[2] = dis.readUTF();
                    recordFields[3] = dis.readUTF();
                    recordFields[4] = dis.readUTF();
                    recordFields[5] = dis.readUTF();
                    vectorAccounts.add(recordFields);

                }

                recordEnum.destroy();
                // If the filter matches no record, dis is still null here. The exception that
                // follows is caught below, and the method returns null.
                dis.close();

                return vectorAccounts;
            } catch (Exception ex) {
                return null;
            }
        } catch (RecordStoreException e) {
            return null;
        }
    }

    public static boolean hasRecords() {
        try {
            // Opened without create, so a missing store reports false instead of creating one.
            recordStore = RecordStore.openRecordStore("zaldania.dstore.Agents", false);
            return recordStore.getNumRecords() != 0;
        } catch (RecordStoreException e) {
            return false;
        }
    }

    /**
     * Matches on agent code. When a record exists, null arguments keep the stored values that
     * findRecord copied into the static fields. A new record defaults shown to "1"; its other
     * arguments must be non-null.
     */
    public static void upsert(String shown, String code, String surname, String balance, String overdraft, String reserve) {
        try {
            recordStore = RecordStore.openRecordStore("zaldania.dstore.Agents", true);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // An empty store has no record with this code, so the agent becomes its first record.
            recordIndex = findRecord(code);
            // RMS record IDs start at 1, so 0 from findRecord means there was no match.
            if (recordIndex > 0) {
                /* Запись с таким кодом агента уже существует, обновить данные */
                dos.writeUTF((shown != null ? shown : agentShown));
                dos.writeUTF((code != null ? code : agentCode));
                dos.writeUTF((surname != null ? surname : agentSurname));
                dos.writeUTF((balance != null ? balance : agentBalance));
                dos.writeUTF((overdraft != null ? overdraft : agentOverdraft));
                dos.writeUTF((reserve != null ? reserve : agentReserve));
                dos.flush();

                byte[] agentRecord = baos.toByteArray();
                recordStore.setRecord(recordIndex, agentRecord, 0, agentRecord.length);
            } else {
                /* Записи такой в хранилище нет - создать новую запись */
                if (shown == null) shown = "1";
                dos.writeUTF(shown);
                dos.writeUTF(code);
                dos.writeUTF(surname);
                dos.writeUTF(balance);
                dos.writeUTF(overdraft);
                dos.writeUTF(reserve);
                dos.flush();

                byte[] agentRecord = baos.toByteArray();
                recordStore.addRecord(agentRecord, 0, agentRecord.length);
            }

            baos.reset();
            baos.close();
            dos.close();

            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every record but keeps the store itself. A missing store and any deletion error are
     * silently ignored.
     */
    public static void clear() {
        int recordID;
        try {
            recordStore = RecordStore.openRecordStore("zaldania.dstore.Agents", false);

            if (recordStore.getNumRecords() > 0) {
                try {
                    RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);
                    while (recordEnum.hasNextElement()) {
                        recordID = recordEnum.nextRecordId();
                        recordStore.deleteRecord(recordID);
                    }
                    recordEnum.destroy();
                } catch (RecordStoreException e) {
                }
            }
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Expects recordStore to be open already. Scans every record and returns the ID of the last
     * one whose code equals code, or 0. recordIndex is overwritten on each step, so callers must
     * use the return value. A read error ends the scan with whatever was found so far.
     */
    private static int findRecord(String code) {
        int foundRecord = 0;

        try {
            DataInputStream dis = null;

            RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);
            recordFields = new String[6];

            while (recordEnum.hasNextElement()) {
                recordIndex = recordEnum.nextRecordId();
                dis = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(recordIndex)));

                recordFields[0] = dis.readUTF();
                recordFields[1] = dis.readUTF();
                recordFields[2] = dis.readUTF();
                recordFields[3] = dis.readUTF();
                recordFields[4] = dis.readUTF();
                recordFields[5] = dis.readUTF();
                // The call is on the stored value, so a null code never matches.
                if (recordFields[1].equals(code)) {
                    foundRecord = recordIndex;
                    agentShown = recordFields[0];
                    agentCode = recordFields[1];
                    agentSurname = recordFields[2];
                    agentBalance = recordFields[3];
                    agentOverdraft = recordFields[4];
                    agentReserve = recordFields[5];
                }
            }

            recordEnum.destroy();
            dis.close();
        } catch (Exception ex) {
        }

        return foundRecord;
    }
}
