/*
 * Hash map built on separate chaining with ListNode buckets, refusing null keys and values.
 * combine inserts or overwrites, transform looks up and remove unlinks, and each of them picks a
 * bucket the same way, by bit mask when the bucket count is a power of two and by modulo
 * otherwise. size counts the entries and sets the length of the arrays that values and keys
 * return.
 */
package unnamed;

public class SimpleHashMap implements ValueMapper
{
	ListNode[] buckets;
	private final int loadPercent;
	private final boolean powerOfTwo;
	int size;

	public SimpleHashMap()
	{
		this(16, 75);
	}

	public SimpleHashMap(final int initialCapacity, final int loadFactor)
	{
		if (initialCapacity <= 0) throw new IllegalArgumentException();

		// The bucket count is capacity scaled by the load percent, so the default 16 and 75 give
		// 16*100/75 = 21 buckets. The loop reaches 32, which does not equal 21, so modulo indexing
		// is used. A load factor of 0 would divide by zero.
		int actualCapacity = initialCapacity * 100 / loadFactor;
		int powerOfTwoVal = 1;
		while (actualCapacity > powerOfTwoVal) // Find next power of two.
			powerOfTwoVal <<= 1;
		// The flag is fixed at construction, and resize keeps it true by doubling or keeps it
		// false by using 2n-1.
		powerOfTwo = powerOfTwoVal == actualCapacity;
		buckets = new ListNode[actualCapacity];
		loadPercent = loadFactor;
	}

	public Object combine(final Object key, final Object value)
	{
		if (key == null || value == null) throw new IllegalArgumentException("HashMap cannot accept null key [" + key + "] or value [" + value + "].");
		// The load is checked before inserting, even when the key already exists. With 21 buckets,
		// 16 entries give 1600/21 = 76, which is above 75, so the next combine resizes first.
		if (size * 100 / buckets.length > loadPercent)
			resize();
		final int hash = key.hashCode();
		final int bucket;
		if (powerOfTwo)
			bucket = hash & Integer.MAX_VALUE & (buckets.length - 1);
		else
			bucket = (hash & Integer.MAX_VALUE) % buckets.length;
		ListNode node = buckets[bucket];
		if (node == null)
		{
			final ListNode newNode = new ListNode(hash, key, value);
			buckets[bucket] = newNode;
			++size;
			return null;
		}
		else
		{
			ListNode prev = node;
			do
			{
				if (node.key.equals(key))
				{
					// Overwrite key
					final Object oldValue = node.value;
					node.value = value;
					return oldValue;
				}
				prev = node;
				node = node.next;
			}
			while (node != null);
			// Add new
			prev.next = new ListNode(hash, key, value);
			++size;
			return null;
		}
	}

	public Object transform(final Object key)
	{
		// Lookup and removal use the same bucket rule as combine, which is needed to find the
		// entries it stored.
		if (key == null) throw new IllegalArgumentException();
		final int bucket;
		if (powerOfTwo)
			bucket = key.hashCode() & Integer.MAX_VALUE & (buckets.length - 1);
		else
			bucket = (key.hashCode() & Integer.MAX_VALUE) % buckets.length;
		ListNode node = buckets[bucket];
		if (node == null)
			return null;
		do
		{
			if (node.key.equals(key))
				return node.value;
			node = node.next;
		}
		while (node != null);
		return null;
	}

	public Object remove(final Object key)
	{
		if (key == null) throw new IllegalArgumentException();
		final int bucket;
		if (powerOfTwo)
			bucket = key.hashCode() & Integer.MAX_VALUE & (buckets.length - 1);
		else
			bucket = (key.hashCode() & Integer.MAX_VALUE) % buckets.length;
		ListNode node = buckets[bucket];
		if (node == null)
			return null;
		ListNode prev = null;
		do
		{
			if (node.key.equals(key))
			{
				// Unlink the node
				if (prev == null)
					buckets[bucket] = node.next;
				else
					prev.next = node.next;
				// The size drops only when a key was actually found, and a missing key returns
				// null with no change.
				--size;
				return node.value;
			}
			prev = node;
			node = node.next;
		}
		while (node != null);
		return null;
	}

	public int count()
	{
		return size;
	}

	public void clear()
	{
		for (int i = 0; i < buckets.length; i++)
			buckets[i] = null;
		size = 0;
	}

	public Object[] values()
	{
		return fillValues(new Object[size]);
	}

	/**
	 * The array passed in must have room for count() entries, or the loop runs past its end.
	 */
	public Object[] fillValues(final Object[] values)
	{
		int pos = 0;
		for (int i = 0; i < buckets.length; i++)
			for (ListNode node = buckets[i]; node != null; node = node.next)
				values[pos++] = node.value;
		return values;
	}

	public Object[] keys()
	{
		return fillKeys(new Object[size]);
	}

	public Object[] fillKeys(final Object[] keys)
	{
		int pos = 0;
		for (int i = 0; i < buckets.length; i++)
			for (ListNode node = buckets[i]; node != null; node = node.next)
				keys[pos++] = node.key;
		return keys;
	}

    public String toString()
    {
        // The initial buffer size is only a capacity estimate, and StringBuffer grows as needed.
        StringBuffer buff = new StringBuffer(size * 23);
        buff.append(super.toString()).append("{\n");
        Object[] values = values();
        for (int i = 0; i < values.length; i++)
        {
            buff.append(values[i]);
            buff.append('\n');
        }
        buff.append('}');
        return buff.toString();
    }

	private void resize()
	{
		final int newLength;
		if (powerOfTwo)
			newLength = buckets.length << 1;
		else
			newLength = (buckets.length << 1) - 1;
		final ListNode[] newBuckets = new ListNode[newLength];
		for (int i = 0; i < buckets.length; i++)
		{
			ListNode node = buckets[i];
			while (node != null)
			{
				final int bucket;
				if (powerOfTwo)
					bucket = node.hash & Integer.MAX_VALUE & (newLength - 1);
				else
					bucket = (node.hash & Integer.MAX_VALUE) % newLength;
				// Walking to the tail of the new chain keeps entries that share a bucket in their
				// old relative order.
				ListNode lastInBucket = newBuckets[bucket];
				if (lastInBucket == null)
					newBuckets[bucket] = node;
				else
				{
					// find the last insert to preserve the order
					while (lastInBucket.next != null)
						lastInBucket = lastInBucket.next;
					// place next to the last
					lastInBucket.next = node;
				}
				final ListNode currentNode = node;
				node = node.next;
				// The moved node is detached from its old chain so that it does not drag the rest
				// of that chain into the new bucket.
				currentNode.next = null;
			}
		}
		buckets = newBuckets;
	}
}
