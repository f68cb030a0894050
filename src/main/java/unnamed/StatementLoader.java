/*
 * Reads a statement response one event at a time and collects one String array per cash element.
 * In single mode, as reported by the owning DateSelectForm, each row holds five values taken from
 * the sender, reciever, rashod, prihod and time attributes. Otherwise each row holds three values:
 * date, rashod and prihod. The opening_balance of the list element and the text of resultCode are
 * kept on the side. When event type 1 arrives, the collected rows go to a pushed ReportForm2, or
 * an error is raised. Every throwable is passed on unchecked through rethrow.
 */
package unnamed;

class StatementLoader extends NetworkTask {
    private final DateSelectForm owner;

    StatementLoader(DateSelectForm owner, String url) {
        super(url);
        this.owner = owner;
    }

    public void parse(ResponseParser parser) {
        try {
            ObjectList records = new ObjectList();
            String resultCode = "";
            String openingBalance = "";

            while(true) {
                int eventType = parser.nextEvent();
                String name = parser.getName();
                if(eventType == 1) {
                    if(records.getSize() > 0) {
                        Navigator.push((new ReportForm2(DateSelectForm.isSingleMode(this.owner), openingBalance, records)));
                        return;
                    }

                    // The loop only ends here. With no rows, a code other than "0" produces that
                    // code's error message, and this includes the initial empty code when no
                    // resultCode element arrived. A "0" code with no rows produces the generic
                    // message.
                    if(!resultCode.equals("0")) {
                        throw new Exception(this.errorMessage(false, resultCode));
                    }

                    throw new Exception(Strings.get(11));
                }

                if(eventType == 2 && name.equals("resultCode")) {
                    // Steps one event past the start tag so that getText returns the element's
                    // text content.
                    parser.nextEvent();
                    resultCode = parser.getText();
                }

                if(eventType == 2 && name.equals("list")) {
                    openingBalance = parser.getAttribute("opening_balance");
                }

                if(eventType == 2 && name.equals("cash")) {
                    if(DateSelectForm.isSingleMode(this.owner)) {
                        String[] cashRecord = new String[]{parser.getAttribute("sender"), parser.getAttribute("reciever"), parser.getAttribute("rashod"), parser.getAttribute("prihod"), parser.getAttribute("time")};
                        records.add(cashRecord);
                    } else {
                        String[] dailyRecord = new String[]{parser.getAttribute("date"), parser.getAttribute("rashod"), parser.getAttribute("prihod")};
                        records.add(dailyRecord);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Written as a throw so the compiler treats this path as ending. rethrow itself never
            // returns.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is unchecked and erased at runtime, so the original throwable
        // propagates unchanged, without wrapping.
        throw (T) thrown;
    }
}
