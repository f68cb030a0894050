package unnamed;

/**
 * A key to value table: combine stores a value under a key, transform reads it back.
 */
public interface ValueMapper {
    Object combine(Object key, Object value);

    Object transform(Object key);
}
