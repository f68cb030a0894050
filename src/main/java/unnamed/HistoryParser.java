/*
 * Walks the pull-parser event stream of a history response and collects one String array per cash
 * element. It then opens a ReportForm2 with the records and the list's opening balance.
 * DateSelectForm.isSingleMode on the owner decides the array shape, and the same flag goes to
 * ReportForm2 so it can read the arrays. With no records, it throws an exception whose message
 * depends on the resultCode text.
 */
package unnamed;

class HistoryParser
        extends NetworkTask {
    
    private final DateSelectForm source;
    
    HistoryParser(DateSelectForm owner, String reader) {
        super(reader);
        this.source = owner;
    }

    public void parse(ResponseParser reader) {
        try {

            ObjectList records = new ObjectList();

            String resultCode = "";

            String openingBalance = "";

            int eventType;

            String tag;

            for (;;) {

                eventType = reader.nextEvent();

                // getName is read for every event, but tag is only compared when eventType is 2,
                // so a nameless text or end event is never dereferenced.
                tag = reader.getName();

                // end of document
                if (eventType == 1) {
                    break;
                }

                // start tag
                if (eventType == 2 &&
                    tag.equals("resultCode")) {
                    // One more step moves onto the text inside resultCode, which is kept for the
                    // error message below.
                    reader.nextEvent();
                    resultCode = reader.getText();
                }

                if (eventType == 2 && tag.equals("list")) {
                    openingBalance = reader.getAttribute(
                            "opening_balance");
                }

                if (eventType == 2 && tag.equals("cash")) {

                    if (DateSelectForm.isSingleMode(this.source)) {
                        // Single mode stores five values in the order sender, reciever, rashod,
                        // prihod, time; otherwise it stores three: date, rashod, prihod.
                        records.add(new String[] {
                                  reader.getAttribute("sender"),
                                  reader.getAttribute("reciever"),
                                  reader.getAttribute("rashod"),
                                  reader.getAttribute("prihod"), reader.getAttribute("time")

                        });
                    }
                    else {
                        records.add(new String[] {
                                  reader.getAttribute("date"),
                                  reader.getAttribute("rashod"),
                                  reader.getAttribute("prihod")
                        });
                    }
                }
            }

            if (records.getSize() > 0) {
                Navigator.push(new ReportForm2(DateSelectForm.isSingleMode(this.source),
                                  openingBalance,
                                  records));
            }
            else {
                // Code "0" with no records gives the Strings.get(11) message; any other code,
                // including an empty one when the tag never appeared, goes through errorMessage.
                if (resultCode.equals("0")) {
                    throw new Exception(Strings.get( 11));
                }
                else {
                    throw new Exception(errorMessage(false, resultCode));
                }
            }
        }
        catch (Throwable thrown) {
            // Everything thrown in the try, including the two exceptions above, leaves parse
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // lets checked exceptions pass through a method that does not declare them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
