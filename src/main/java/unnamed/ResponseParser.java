package unnamed;

import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import lombok.SneakyThrows;

/**
 * Pull parser over a gate reply (kXML 2). Event numbers as in XmlPull: 1 end of document,
 * 2 start tag, 3 end tag, 4 text.
 */
public class ResponseParser {
	private final KXmlParser parser = new KXmlParser();

	public ResponseParser(Reader in) throws XmlPullParserException {
		parser.setInput(in);
	}

	@SneakyThrows
	public int nextEvent() {
		return parser.next();
	}

	public String getName() {
		return parser.getName();
	}

	public String getText() {
		return parser.getText();
	}

	public String getAttribute(String name) {
		return parser.getAttributeValue(null, name);
	}
}
