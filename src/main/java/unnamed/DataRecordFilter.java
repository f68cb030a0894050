/*
 * Record store filter that keeps only records whose first field, read with readUTF, equals "1".
 * Records too short or malformed for readUTF are rejected.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordFilter;

final class DataRecordFilter implements RecordFilter {

	public boolean matches(byte[] data) {

		var din = new DataInputStream(new ByteArrayInputStream(data));

		String key;

		try {
			key = din.readUTF();
		} catch (IOException e) {
			return false;
		}

		if (key.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

}
