package unnamed;

import java.util.Date;

public class TimeUtil {

	/** The current date and time. */
	public static Date getLocalDate() {
		return new Date();
	}
}
