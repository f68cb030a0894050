package unnamed;

class HistoryParser
        extends XmlParser {
    
    private final HistoryRequest source;
    
    HistoryParser(HistoryRequest owner, String reader) {
        super(reader);
        this.source = owner;
    }

    /**
     * Reads events until end of document. Rows are collected from "cash" tags, the result code and
     * the opening balance from their own tags.
     */
    public void parse(XmlReader reader) {
        try {

            RecordList records = new RecordList();

            String resultCode = "";

            String openingBalance = "";

            int eventType;

            String tag;

            for (;;) {

                eventType = reader.next();

                // getName may return nothing for non-tag events. tag.equals is evaluated only when
                // eventType is 2, because && short-circuits.
                tag = reader.getName();

                // end of document
                if (eventType == 1) {
                    break;
                }

                // start tag
                if (eventType == 2 &&
                    tag.equals("resultCode")) {
                    // Steps one event forward to reach the text inside resultCode.
                    reader.next();
                    resultCode = reader.getText();
                }

                if (eventType == 2 && tag.equals("list")) {
                    openingBalance = reader.getAttributeValue(
                            "opening_balance");
                }

                if (eventType == 2 && tag.equals("cash")) {

                    // Detailed rows hold five attributes and summary rows hold three. HistoryForm
                    // receives the same flag, so both layouts must stay in step. Attribute names
                    // are matched exactly as written.
                    if (HistoryRequest.isDetailed(this.source)) {
                        records.add(new String[] {
                                  reader.getAttributeValue("sender"),
                                  reader.getAttributeValue("reciever"),
                                  reader.getAttributeValue("rashod"),
                                  reader.getAttributeValue("prihod"), reader.getAttributeValue("time")

                        });
                    }
                    else {
                        records.add(new String[] {
                                  reader.getAttributeValue("date"),
                                  reader.getAttributeValue("rashod"),
                                  reader.getAttributeValue("prihod")
                        });
                    }
                }
            }

            // With no rows, resultCode "0" means no records, shown as text 11. Any other code,
            // including none received (""), becomes a server error message.
            if (records.size() > 0) {
                Navigator.push(new HistoryForm(HistoryRequest.isDetailed(this.source),
                                  openingBalance,
                                  records));
            }
            else {
                if (resultCode.equals("0")) {
                    throw new Exception(Strings.get( 11));
                }
                else {
                    throw new Exception(getErrorMessage(false, resultCode));
                }
            }
        }
        catch (Throwable thrown) {
            // Every throwable is rethrown unchanged, even though parse declares none.
            throw sneakyThrow(thrown);
        }
    }

    // lets checked exceptions pass through a method that does not declare them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
