package unnamed;

/**
 * The kind of an alert shown by Navigator.showAlert.
 */
public class AlertType {
    public static final AlertType GENERAL = new AlertType();
    public static final AlertType WARNING = new AlertType();
    public static final AlertType ERROR = new AlertType();

    private AlertType() {
    }
}
