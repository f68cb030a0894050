/*
 * Persists terminal entries in a record store, one record per terminal holding five UTF strings
 * taken from the mapper plus the save time in milliseconds as text. loadTerminals turns every
 * record back into a mapper in an ObjectList, deleteExpiredTerminals drops records that
 * ExpiredRecordFilter finds a week old, and clearTerminals deletes them all. Each method reopens
 * the store into the one shared static field.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class TerminalStore {
	/**
	 * These hold the last record read by loadTerminals, overwritten record by record.
	 */
	public String terminalName = "";
	public String terminalNumber = "";
	public String terminalLogin = "";
	public String terminalPassword = "";
	public String terminalType = "0";
	public String timestamp = "0";
	private static RecordStore store;

	public TerminalStore() {
	}

	/**
	 * The write order here must match loadTerminals and ExpiredRecordFilter, which read the fields
	 * back by position.
	 */
	public void saveTerminal(ValueMapper terminal) {
		try {
			store = RecordStore.openRecordStore("zaldania.dstore.Terminals", true);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream recordStream = new DataOutputStream(outputStream);
			recordStream.writeUTF((String) terminal.transform("terminal_name"));
			recordStream.writeUTF((String) terminal.transform("terminal_number"));
			recordStream.writeUTF((String) terminal.transform("terminal_login"));
			recordStream.writeUTF((String) terminal.transform("terminal_password"));
			recordStream.writeUTF((String) terminal.transform("terminal_type"));
			// This save time is what ExpiredRecordFilter later compares against one week.
			recordStream.writeUTF(String.valueOf(System.currentTimeMillis()));
			recordStream.flush();
			byte[] buffer = outputStream.toByteArray();
			store.addRecord(buffer, 0, buffer.length);
			outputStream.reset();
			outputStream.close();
			recordStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

	}

	public ObjectList loadTerminals() {
		try {
			store = RecordStore.openRecordStore("zaldania.dstore.Terminals", true);
			byte b = 0;
			if (store.getNumRecords() <= b) {
				// No terminal saved yet: an empty list, which the terminal list shows as such.
				return new ObjectList();
			} else {
				try {
					DataInputStream dataInputStream = null;
					// Without a comparator the enumeration order is undefined, so the list need
					// not follow the order of saving.
					RecordEnumeration recordEnumeration = store.enumerateRecords(null, null, false);
					ObjectList result = new ObjectList(recordEnumeration.numRecords());

					while (recordEnumeration.hasNextElement()) {
						int id = recordEnumeration.nextRecordId();
						dataInputStream = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
						this.terminalName = dataInputStream.readUTF();
						this.terminalNumber = dataInputStream.readUTF();
						this.terminalLogin = dataInputStream.readUTF();
						this.terminalPassword = dataInputStream.readUTF();
						this.terminalType = dataInputStream.readUTF();
						this.timestamp = dataInputStream.readUTF();
						ValueMapper terminal = new SimpleHashMap();
						terminal.combine("terminal_name", this.terminalName);
						terminal.combine("terminal_number", this.terminalNumber);
						terminal.combine("terminal_type", this.terminalType);
						terminal.combine("terminal_login", this.terminalLogin);
						terminal.combine("terminal_password", this.terminalPassword);
						// The save time comes back under the key "time", not under a terminal_
						// key.
						terminal.combine("time", this.timestamp);
						result.add(terminal);
					}

					recordEnumeration.destroy();
					dataInputStream.close();
					return result;
				} catch (Exception e) {
					// Any read failure returns null rather than a partial list, so callers must
					// handle null as well as an empty list.
					return null;
				}
			}
		} catch (RecordStoreException e) {
			return null;
		}
	}

	public static boolean hasTerminals() {
		try {
			// Opening without create fails when the store doesn't exist yet, which reports false;
			// the delete methods below likewise do nothing in that case.
			store = RecordStore.openRecordStore("zaldania.dstore.Terminals", false);
			byte b = 0;
			return store.getNumRecords() != b;
		} catch (RecordStoreException e) {
			return false;
		}
	}

	public void deleteExpiredTerminals() {
		try {
			store = RecordStore.openRecordStore("zaldania.dstore.Terminals", false);
			byte b = 0;
			if (store.getNumRecords() > b) {
				try {
					RecordFilter filter = new ExpiredRecordFilter(this);
					// The enumeration is not kept updated, so deleting records while walking the
					// ids it already selected is allowed.
					RecordEnumeration recordEnumeration = store.enumerateRecords(filter, null, false);

					while (recordEnumeration.hasNextElement()) {
						int id = recordEnumeration.nextRecordId();
						store.deleteRecord(id);
					}

					recordEnumeration.destroy();
				} catch (RecordStoreException e) {
					;
				}
			}
		} catch (RecordStoreException e) {
			;
		}

	}

	public static void clearTerminals() {
		try {
			store = RecordStore.openRecordStore("zaldania.dstore.Terminals", false);
			byte b = 0;
			if (store.getNumRecords() > b) {
				try {
					RecordEnumeration recordEnumeration = store.enumerateRecords(null, null, false);

					while (recordEnumeration.hasNextElement()) {
						int id = recordEnumeration.nextRecordId();
						store.deleteRecord(id);
					}

					recordEnumeration.destroy();
				} catch (RecordStoreException e) {
					;
				}
			}
		} catch (RecordStoreException e) {
			;
		}

	}

}
