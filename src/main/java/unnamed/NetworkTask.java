/*
 * Base for background requests. The constructor starts a thread that posts the query to the
 * server, and subclasses turn the response into screens in parse. Any exception from the request
 * or from parse is shown as an alert over the top screen, with a generic text when the message is
 * null, empty or "0". As a command listener, handleCommand marks the task cancelled and returns to
 * the top screen; a response that arrives after that is dropped before parsing. errorMessage maps
 * the server's numeric result codes to localized texts.
 */
package unnamed;

import java.io.InputStreamReader;

import javax.microedition.lcdui.Alert;

public abstract class NetworkTask implements CommandListener2, Runnable {
	private String query;
	private String response;
	private boolean cancelled;

	public NetworkTask(String query) {
		this.query = query;
		
		// The thread may already be running while a subclass constructor body executes, so parse
		// cannot count on fields set there, such as controller.
		start();
	}

	private void start() {
		new Thread(this).start();
	}

	public void handleCommand(Command2 command, SizeListener item) {
		// Only the flag is set. The request keeps running, and its response is discarded in run.
		cancelled = true;
		Navigator.getDisplay().setScreen(Navigator.peek());
	}
	
	public void run() {
		try {
			var client = new HttpClient("http://gate.paysite.example/JavaManager.php", query);
			response = client.post();

			// Cancellation is checked only once, after the response arrives and before parsing.
			if (cancelled) {
				return;
			}
			
			InputStreamReader in = client.openStringReader(response);
            
			parse(new ResponseParser(in));
		} catch (Exception e) {
            if (e.getMessage() == null || e.getMessage().equals("") || e.getMessage().equals("0")) {
                Navigator.showAlertIn( Strings.get(4),  Strings.get(198), Alert.FOREVER, AlertType.GENERAL, Navigator.peek());
            } else {
                Navigator.showAlertIn( Strings.get(4), e.getMessage(), Alert.FOREVER, AlertType.GENERAL, Navigator.peek());
            }
		}

	}

	public abstract void parse(ResponseParser resp);
    
    public String errorMessage(boolean hasDt, String resultCode) {
        var msg = "";
        
        // resultCode must be numeric, otherwise parseInt throws and run reports that like any
        // other exception. hasDt chooses between two texts for codes 0 and 150, and any unlisted
        // code, such as 1, gets the default text.
        switch (Integer.parseInt(resultCode)) // CASE STARTS HERE
        {
            case 0:
                if (hasDt) {
                    msg =  Strings.get(190);
                } else {
                    msg =  Strings.get(192);
                }
                break;
            case 7:
                msg =  Strings.get(204);
                break;    
            case 10:
                msg =  Strings.get(193);
                break;
            case 150:
                if (hasDt) {
                    msg =  Strings.get(191);
                } else {
                    msg =  Strings.get(194);
                }
                break;
            case 155:
                msg =  Strings.get(195);
                break;
            case 160:
                msg =  Strings.get(196);
                break;
            case 161:
                msg =  Strings.get(197);
                break;
            case 166:
                msg =  Strings.get(198);
                break;
            case 220:
                msg =  Strings.get(199);
                break;
            case 241:
                msg =  Strings.get(200);
                break;
            case 242:
                msg =  Strings.get(201);
                break;
            case 245:
                msg =  Strings.get(202);
                break;
            case 300:
                msg =  Strings.get(203);
                break;
            default:
                msg =  Strings.get(205);
                break;
        } // SWITCH CASE ENDS HERE
        return msg; // return the error message...
	}
	
}
