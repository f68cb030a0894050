package unnamed;

/**
 * The client key shown on the authorization form: the current time in milliseconds, so a new key
 * ("New key") differs from the one before.
 */
class IdGenerator {

    public String generate() {
        return Long.toString(System.currentTimeMillis());
    }
}
