/*
 * Keeps a static stack of screens whose top is the one shown on the display made in initialize,
 * and initialize must run before push, replace, pop or the alerts. replace swaps the top screen,
 * pop goes back to the screen beneath, and alerts show over a parent without entering the stack.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.midlet.MIDlet;

public class Navigator {
	protected static Stack screenStack = new Stack();
	protected static MIDlet midlet = null;
	protected static GameDisplay display = null;

	public Navigator() {
	}

	public static void initialize(MIDlet midlet) {
		Navigator.midlet = midlet;
		display = GameDisplay.createInstance(midlet);
	}

	public static MIDlet getMidlet() {
		return midlet;
	}

	public static GameDisplay getDisplay() {
		return display;
	}

	public static void push(SizeListener screen) {
		screenStack.push(screen);
		getDisplay().setScreen(screen);
	}

	public static void replace(SizeListener screen) {
		if (!screenStack.empty()) {
			screenStack.pop();
		}

		screenStack.push(screen);
		getDisplay().setScreen(screen);
	}

	public static void pop() {
		if (!screenStack.empty()) {
			screenStack.pop();
			// Popping the last screen leaves the display still showing it.
			if (!screenStack.empty()) {
				getDisplay().setScreen((SizeListener) screenStack.peek());
			}
		}

	}

	public static SizeListener peek() {
		SizeListener screen = null;
		if (!screenStack.empty()) {
			screen = (SizeListener) screenStack.peek();
		}

		return screen;
	}

	/**
	 * Unlike pop, this leaves the display as it is, and it throws EmptyStackException on an empty
	 * stack.
	 */
	public static void discard() {
		screenStack.pop();
	}

	public static void showAlert(String title, String message, int timeout, AlertType alertType) {
		showAlertIn(title, message, timeout, alertType, peek());
	}

	public static void showAlertIn(String title, String message, int timeout, AlertType alertType, SizeListener parent) {
		AlertScreen alert = new AlertScreen(title);
		alert.setTimeout(timeout);
		alert.setText(message);
		alert.setAlertType(alertType);
		display.setScreenWithParent(alert, parent);
	}

	public static void clearStack() {
		screenStack.removeAllElements();
	}
}
