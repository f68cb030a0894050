/*
 * Selects stored terminal records whose save time is at least one week old, so that TerminalStore
 * can enumerate and delete them. Each record is read as five UTF strings followed by the save time
 * in milliseconds as text.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordFilter;

class ExpiredRecordFilter implements RecordFilter {
	private final TerminalStore owner;

	ExpiredRecordFilter(TerminalStore owner) {
		this.owner = owner;
	}

	public boolean matches(byte[] candidate) {
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(candidate));
		// One week, in milliseconds.
		long maxAge = 604800L * 1000L;
		long now = System.currentTimeMillis();

		try {
			stream.readUTF();
			stream.readUTF();
			stream.readUTF();
			stream.readUTF();
			stream.readUTF();
			String savedAt = stream.readUTF();
			long timestamp = Long.parseLong(savedAt);
			// A record exactly one week old counts as expired, and a record too short to read is
			// kept.
			if (timestamp + maxAge <= now) {
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
	}
}
