/*
 * Produces the XML text of each server request as a single string: a fixed header with version,
 * operation name, terminal number, escaped login and a signature, followed by fields specific to
 * the operation. Every builder first computes the signature with createSign over the terminal
 * number, login, password, client key and the literal JAVA, in that order. The password and client
 * key therefore reach the request only inside the signature. Every builder overwrites the sign
 * field, and some also overwrite xml, so one instance builds one request at a time. Nothing here
 * sends the string; callers pass it on.
 */
package unnamed;

import java.util.Random;

public class RequestBuilder {
    /**
     * Scratch state of the most recent build; each value is read only within the method that has
     * just set it.
     */
    private String sign;
    private String xml = "";

    /**
     * Pads the input with spaces to a multiple of four characters and writes each character of a
     * group of four as hex digits without leading zeros. Each group is parsed as a number, and its
     * low 32 bits are XORed into a running value. The complement of that value is returned in
     * lowercase hex. Example: "AB" becomes "AB  ", whose one group gives 41422020; xor becomes
     * 0x41422020, and ~xor prints as bebddfdf.
     */
    private String createSign(String str) {
        int n = 0;
        int xor = 0;
        String kluch = "";
        int len = str.length();
        // Padding happens before hashing, so "AB" and "AB " both become "AB  " and get the same
        // sign.
        if (len % 4 != 0) {
            int rem = len % 4;
            for (int i = 0; i < 4 - rem; i++) {
                str = str + " ";
            }

        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Characters below 0x10 add one hex digit and others add two or more, so a group's
            // digit string has no fixed width.
            kluch = kluch + Integer.toHexString(c);
            n++;
            if (n == 4) {
                // Non-Latin characters give a group of more than eight hex digits: its last eight,
                // the low 32 bits, are taken.
                xor = xor ^ (int) Long.parseLong(kluch.substring(Math.max(0, kluch.length() - 8)), 16);
                n = 0;
                kluch = "";
            }
        }
        // toHexString drops leading zeros, so the sign is shorter than eight digits when the top
        // bits of ~xor are zero.
        return Integer.toHexString(~xor);
    }

    // Typed text goes into the request as XML character data, so its markup characters are escaped.
    private static String escape(String text) {
        // Only &, < and > are replaced; quotes and all other characters are copied unchanged.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The generator is seeded with the clock, so two calls within the same millisecond return the
     * same value.
     */
    public String getNonce() {
        Random rnd = new Random(System.currentTimeMillis());
        long n = rnd.nextLong();
        return Long.toString(Math.abs(n));
    }

    /**
     * With param true, the arguments are signed and used; with param false, the stored AppSettings
     * values are used instead and the arguments are ignored. Either way, the XML carries only the
     * terminal number and the escaped login.
     */
    public String buildAuthRequest(boolean param, String terminalNum, String login, String password, String clientKey) {
        if (param) {
            sign = createSign(terminalNum
                    + login
                    + password
                    + clientKey
                    + "JAVA");
            xml = ""
                    + "<?xml version='1.0' encoding='utf-8'?>\n"
                    + "<request>\n"
                    + "<version>3.2.2</version>\n"
                    + "<requestNum>MANAGER_AUTH</requestNum>\n"
                    + "<terminalNum>" + terminalNum + "</terminalNum>\n"
                    + "<login>" + escape(login) + "</login>\n"
                    + "<sign>" + sign + "</sign>\n"
                    + "<clientType>JAVA</clientType>\n"
                    + "</request>\n"
                    + "";
        } else {
            sign = createSign(AppSettings.terminalNum
                    + AppSettings.login
                    + AppSettings.password
                    + AppSettings.clientKey
                    + "JAVA");
            xml = ""
                    + "<?xml version='1.0' encoding='utf-8'?>\n"
                    + "<request>\n"
                    + "<version>3.2.2</version>\n"
                    + "<requestNum>MANAGER_AUTH</requestNum>\n"
                    + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                    + "<login>" + escape(AppSettings.login) + "</login>\n"
                    + "<sign>" + sign + "</sign>\n"
                    + "<clientType>JAVA</clientType>\n"
                    + "</request>\n"
                    + "";
        }

        return xml;
    }

    /**
     * Same header and signature as the authorization request, with only the operation name
     * changed.
     */
    public String buildAgentListRequest() {
        sign = createSign(AppSettings.terminalNum
                + AppSettings.login
                + AppSettings.password
                + AppSettings.clientKey
                + "JAVA");
        xml = ""
                + "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<request>\n"
                + "<version>3.2.2</version>\n"
                + "<requestNum>MANAGER_GET_LIST_AGENTS</requestNum>\n"
                + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                + "<login>" + escape(AppSettings.login) + "</login>\n"
                + "<sign>" + sign + "</sign>\n"
                + "<clientType>JAVA</clientType>\n"
                + "</request>\n"
                + "";

        return xml;
    }

    /**
     * Extends the signature input, after JAVA, with a fresh nonce, the agent id and the sum, in
     * that order. The same nonce becomes the trn_id attribute, so the request and its signature
     * refer to one value. needsPrint goes into the operation attribute and is not signed.
     */
    public String buildFinOperRequest(String id, String sum, String needsPrint) {
        // Taken once and reused below; a second getNonce call could return a different number, and
        // trn_id would then differ from the signed value.
        String nonce = getNonce();
        sign = createSign(AppSettings.terminalNum
                + AppSettings.login
                + AppSettings.password
                + AppSettings.clientKey
                + "JAVA"
                + nonce
                + id
                + sum);
        xml = ""
                + "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<request>\n"
                + "<version>3.2.2</version>\n"
                + "<requestNum>MANAGER_FIN_OPER</requestNum>\n"
                + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                + "<login>" + escape(AppSettings.login) + "</login>\n"
                + "<sign>" + sign + "</sign>\n"
                + "<agents count=\"1\">\n"
                + "<agent trn_id=\"" + nonce + "\" id=\"" + id + "\" sum=\"" + sum + "\" operation=\"" + needsPrint + "\" />\n"
                + "</agents>\n"
                + "<clientType>JAVA</clientType>\n"
                + "</request>\n"
                + "";

        return xml;
    }

    /**
     * The signature covers only the credentials, and no operation fields follow the header.
     */
    public String buildBalanceRequest() {
        sign = createSign(AppSettings.terminalNum
                + AppSettings.login
                + AppSettings.password
                + AppSettings.clientKey
                + "JAVA");
        xml = ""
                + "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<request>\n"
                + "<version>3.2.2</version>\n"
                + "<requestNum>MANAGER_GET_BALANCE</requestNum>\n"
                + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                + "<login>" + escape(AppSettings.login) + "</login>\n"
                + "<sign>" + sign + "</sign>\n"
                + "<clientType>JAVA</clientType>\n"
                + "</request>\n"
                + "";

        return xml;
    }

    /**
     * date and agentId become attributes of a single search element and are neither escaped nor
     * signed.
     */
    public String buildSearchPayAgentsRequest(String date, String agentId) {
        sign = createSign(AppSettings.terminalNum
                + AppSettings.login
                + AppSettings.password
                + AppSettings.clientKey
                + "JAVA");
        xml = ""
                + "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<request>\n"
                + "<version>3.2.2</version>\n"
                + "<requestNum>MANAGER_SEARCH_PAY_AGENTS</requestNum>\n"
                + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                + "<login>" + escape(AppSettings.login) + "</login>\n"
                + "<sign>" + sign + "</sign>\n"
                + "<search date=\"" + date + "\" id_agent=\"" + agentId + "\" />"
                + "<clientType>JAVA</clientType>\n"
                + "</request>\n"
                + "";

        return xml;
    }

    /**
     * Like the search request, except that the date and agent id travel as inDate and id_agent
     * elements.
     */
    public String buildHistoryCashRequest(String date, String agentId) {
        sign = createSign(AppSettings.terminalNum
                + AppSettings.login
                + AppSettings.password
                + AppSettings.clientKey
                + "JAVA");
        xml = ""
                + "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<request>\n"
                + "<version>3.2.2</version>\n"
                + "<requestNum>MANAGER_HISTORY_CASH</requestNum>\n"
                + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                + "<login>" + escape(AppSettings.login) + "</login>\n"
                + "<sign>" + sign + "</sign>\n"
                + "<inDate>" + date + "</inDate>\n"
                + "<id_agent>" + agentId + "</id_agent>\n"
                + "<clientType>JAVA</clientType>\n"
                + "</request>\n"
                + "";

        return xml;
    }

    /**
     * Covers the period from fromDate to toDate for one agent; none of the three values enters the
     * signature.
     */
    public String buildMonthReportCashRequest(String fromDate, String toDate, String agentId) {
        sign = createSign(AppSettings.terminalNum
                + AppSettings.login
                + AppSettings.password
                + AppSettings.clientKey
                + "JAVA");
        xml = ""
                + "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<request>\n"
                + "<version>3.2.2</version>\n"
                + "<requestNum>MANAGER_MONTH_REPORT_CASH</requestNum>\n"
                + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                + "<login>" + escape(AppSettings.login) + "</login>\n"
                + "<sign>" + sign + "</sign>\n"
                + "<fromDate>" + fromDate + "</fromDate>\n"
                + "<toDate>" + toDate + "</toDate>\n"
                + "<id_agent>" + agentId + "</id_agent>\n"
                + "<clientType>JAVA</clientType>\n"
                + "</request>\n"
                + "";

        return xml;
    }

    /**
     * Bank history for one date, with no agent field.
     */
    public String buildHistoryBankRequest(String date) {
        sign = createSign(AppSettings.terminalNum
                + AppSettings.login
                + AppSettings.password
                + AppSettings.clientKey
                + "JAVA");
        xml = ""
                + "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<request>\n"
                + "<version>3.2.2</version>\n"
                + "<requestNum>MANAGER_HISTORY_BANK</requestNum>\n"
                + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                + "<login>" + escape(AppSettings.login) + "</login>\n"
                + "<sign>" + sign + "</sign>\n"
                + "<inDate>" + date + "</inDate>\n"
                + "<clientType>JAVA</clientType>\n"
                + "</request>\n"
                + "";

        return xml;
    }

    /**
     * Header only, like the balance request, with a different operation name.
     */
    public String buildRewardRequest() {
        sign = createSign(AppSettings.terminalNum
                + AppSettings.login
                + AppSettings.password
                + AppSettings.clientKey
                + "JAVA");
        xml = ""
                + "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<request>\n"
                + "<version>3.2.2</version>\n"
                + "<requestNum>MANAGER_REWARD</requestNum>\n"
                + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                + "<login>" + escape(AppSettings.login) + "</login>\n"
                + "<sign>" + sign + "</sign>\n"
                + "<clientType>JAVA</clientType>\n"
                + "</request>\n"
                + "";

        return xml;
    }

    /**
     * Builds the request that creates a terminal: all six entered values are escaped and nested in
     * a qct element after clientType. The string is returned without being stored in xml, which
     * keeps whatever an earlier builder left there.
     */
    public String buildQctRequest(String lastname, String name, String terminalName, String terminalType, String terminalLogin, String terminalPassword) {
        sign = createSign(AppSettings.terminalNum
                + AppSettings.login
                + AppSettings.password
                + AppSettings.clientKey
                + "JAVA");
        return ""
                + "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<request>\n"
                + "<version>3.2.2</version>\n"
                + "<requestNum>MANAGER_QCT</requestNum>\n"
                + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                + "<login>" + escape(AppSettings.login) + "</login>\n"
                + "<sign>" + sign + "</sign>\n"
                + "<clientType>JAVA</clientType>\n"
                + " <qct>"
                + "<lastname>" + escape(lastname) + "</lastname>"
                + "<name>" + escape(name) + "</name>"
                + "<terminal_name>" + escape(terminalName) + "</terminal_name>"
                + "<terminal_type>" + escape(terminalType) + "</terminal_type>"
                + "<terminal_login>" + escape(terminalLogin) + "</terminal_login>"
                + "<terminal_password>" + escape(terminalPassword) + "</terminal_password>"
                + "</qct>"
                + "</request>\n"
                + "";
    }

    /**
     * just goes into the overdraft attribute and agentId into the element text, both unescaped;
     * only the comment is escaped. None of the three is signed.
     */
    public String buildOverdraftSetRequest(String just, String agentId, String comment) {
        sign = createSign(AppSettings.terminalNum
                + AppSettings.login
                + AppSettings.password
                + AppSettings.clientKey
                + "JAVA");
        return ""
                + "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<request>\n"
                + "<version>3.2.2</version>\n"
                + "<requestNum>MANAGER_OVERDRAFT_SET</requestNum>\n"
                + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                + "<login>" + escape(AppSettings.login) + "</login>\n"
                + "<sign>" + sign + "</sign>\n"
                + "<clientType>JAVA</clientType>\n"
                + "<id_agent overdraft=\"" + just + "\">" + agentId + "</id_agent>\n"
                + "<comment>" + escape(comment) + "</comment>\n"
                + "</request>\n"
                + "";
    }

    /**
     * Asks for the overdraft history of one agent, passed as id_agent text and left out of the
     * signature.
     */
    public String buildOverdraftHistoryRequest(String agentId) {
        sign = createSign(AppSettings.terminalNum
                + AppSettings.login
                + AppSettings.password
                + AppSettings.clientKey
                + "JAVA");
        return ""
                + "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<request>\n"
                + "<version>3.2.2</version>\n"
                + "<requestNum>MANAGER_OVERDRAFT_HISTORY</requestNum>\n"
                + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                + "<login>" + escape(AppSettings.login) + "</login>\n"
                + "<sign>" + sign + "</sign>\n"
                + "<clientType>JAVA</clientType>\n"
                + "<id_agent>" + agentId + "</id_agent>\n"
                + "</request>\n"
                + "";
    }

    /**
     * DateFrom and DateTo are written without trailing newlines. typePay goes into a single-quoted
     * attribute and param becomes the options text; none of these values is escaped.
     */
    public String buildReportPeriodRequest(String DateFrom, String DateTo, String typePay, String param) {
        sign = createSign(AppSettings.terminalNum
                + AppSettings.login
                + AppSettings.password
                + AppSettings.clientKey
                + "JAVA");
        return ""
                + "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<request>\n"
                + "<version>3.2.2</version>\n"
                + "<requestNum>MANAGER_REPORT_PERIOD</requestNum>\n"
                + "<terminalNum>" + AppSettings.terminalNum + "</terminalNum>\n"
                + "<login>" + escape(AppSettings.login) + "</login>\n"
                + "<sign>" + sign + "</sign>\n"
                + "<clientType>JAVA</clientType>\n"
                + "<DateFrom>" + DateFrom + "</DateFrom>"
                + "<DateTo>" + DateTo + "</DateTo>"
                + "<options typepay='" + typePay + "'>" + param + "</options>\n"
                + "</request>\n"
                + "";
    }

}
