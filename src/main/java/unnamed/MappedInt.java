/*
 * Wraps an int that is either used as it is or, when mapped, resolved at read time through the
 * display's getColor; -1 stays -1 even when mapped. getInteger caches its first resolution, while
 * toString and equals resolve afresh.
 */
package unnamed;

public class MappedInt {
    private int value;
    private boolean mapped;
    private transient Integer cachedValue;


    public MappedInt(int value) {
        this(value, false);
    }


    public MappedInt(int value, boolean mapped) {
        this.value = value;
        this.mapped = mapped;
    }


    public Integer getInteger() {
        if (this.cachedValue == null) {
            // The cache is never cleared, so later display changes don't reach the returned
            // Integer.
            this.cachedValue = new Integer(getResolvedValue());
        }

        return this.cachedValue;
    }


    public int getResolvedValue() {
        int v;
        if (!this.mapped) {
            v = this.value;
        } else if (this.value == -1) {
            v = -1;
        } else {
            GameDisplay d = AppState.display;
            if (d == null) {
                // Resolving a mapped value before a display exists fails; toString catches this
                // and falls back to Object's form, but equals does not.
                throw new IllegalStateException();
            }

            v = d.getColor(this.value);
        }

        return v;
    }


    public String toString() {
        String n;
        try {
            n = Integer.toHexString(this.getResolvedValue());
        } catch (IllegalStateException e) {
            n = super.toString();
        }

        return n;
    }


    public boolean equals(Object obj) {
        boolean retVal = false;
        if (obj instanceof MappedInt) {
            MappedInt other = (MappedInt) obj;
            retVal = this.getResolvedValue() == other.getResolvedValue();
        }

        return retVal;
    }


    public MappedInt() {
    }
}
