/*
 * Sends the query text as a UTF-8 POST body to the URL and reads the whole reply into memory
 * before decoding it as UTF-8. A reply code other than 200 throws an IOException, which
 * @SneakyThrows lets escape post() without a throws clause, so the compiler does not force callers
 * to handle it. The finally block closes whichever of the streams and the connection were opened.
 * openStringReader is separate from the connection and wraps any text in a UTF-8 reader.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import lombok.SneakyThrows;

/**
 * Posts a request text to a URL over the MIDP HttpConnection and returns the reply as UTF-8 text.
 * A failed connection or a reply other than HTTP 200 surfaces as an IOException.
 */
public class HttpClient {
	private final String url;
	private final String query;

	public HttpClient(String url, String query) {
		this.url = url;
		this.query = query;
	}

	@SneakyThrows
	public String post() {
		HttpConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.POST);
			byte[] body = query.getBytes("UTF-8");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The length counts encoded bytes, not characters: "é" is one char but two UTF-8
			// bytes.
			connection.setRequestProperty("Content-Length", String.valueOf(body.length));
			out = connection.openOutputStream();
			out.write(body);
			out.close();
			// Nulling the stream stops the finally block from closing it a second time.
			out = null;

			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException();
			}

			in = connection.openInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// Reads 1024-byte chunks until end of stream; an empty body decodes to "".
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			return new String(reply.toByteArray(), "UTF-8");
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			if (connection != null) {
				connection.close();
			}
		}
	}

	public InputStreamReader openStringReader(String text) throws UnsupportedEncodingException {
		return new InputStreamReader(new ByteArrayInputStream(text.getBytes("UTF-8")), "UTF-8");
	}
}
