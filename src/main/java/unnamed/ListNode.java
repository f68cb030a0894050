/*
 * Chain entry of a hash table. The cached hash and the key are fixed, while the value and the next
 * link can change.
 */
package unnamed;

final class ListNode {
    public final int hash;
    public final Object key;
    public Object value;
    public ListNode next;

    public ListNode(int hash, Object key, Object val) {
        this.hash = hash;
        this.key = key;
        this.value = val;
    }
}
