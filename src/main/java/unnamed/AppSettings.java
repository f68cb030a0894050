package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The manager's settings, kept in static fields and persisted as one record in the store
 * "zaldania.dstore.Settings": what LoginParser stores after a successful authorization, and the
 * access code that SettingsMenu stores. The store is created if absent.
 */
public class AppSettings {

    public static final String appTitle = "CashDesk";
    public static final String appDescription = "Cash desk of a manager: agents, balance, payments, reports.";

    private static RecordStore store;

    // Every request is signed with these four; password is the MD5 hex of the password.
    public static String terminalNum = "";
    public static String login = "";
    public static String password = "";
    public static String clientKey = "";
    // The text typed in the password field.
    public static String typedPassword = "";
    public static String agentId = "";
    public static String agentName = "";
    // The access code asked at start-up; empty when none is set.
    public static String accessCode = "";

    static {
        try {
            store = RecordStore.openRecordStore("zaldania.dstore.Settings", true);
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            if (e.hasNextElement()) {
                // The read order must match the write order in save().
                DataInputStream is = new DataInputStream(new ByteArrayInputStream(e.nextRecord()));
                terminalNum = is.readUTF();
                login = is.readUTF();
                password = is.readUTF();
                clientKey = is.readUTF();
                typedPassword = is.readUTF();
                agentId = is.readUTF();
                agentName = is.readUTF();
                accessCode = is.readUTF();
                is.close();
            }
            e.destroy();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True once the settings have been saved: after an authorization or after an access code was
     * stored.
     */
    public static boolean isLoggedIn() {
        try {
            return store.getNumRecords() > 0;
        }
        catch (Exception e) {
            return false;
        }
    }

    public static void save() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(baos);
            os.writeUTF(terminalNum);
            os.writeUTF(login);
            os.writeUTF(password);
            os.writeUTF(clientKey);
            os.writeUTF(typedPassword);
            os.writeUTF(agentId);
            os.writeUTF(agentName);
            os.writeUTF(accessCode);
            os.close();
            byte[] data = baos.toByteArray();

            RecordEnumeration e = store.enumerateRecords(null, null, false);
            if (e.hasNextElement()) {
                store.setRecord(e.nextRecordId(), data, 0, data.length);
            }
            else {
                store.addRecord(data, 0, data.length);
            }
            e.destroy();
        }
        catch (Exception x) {
            x.printStackTrace();
        }
    }
}
