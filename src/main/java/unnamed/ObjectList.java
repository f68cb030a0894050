/*
 * Growable array-backed list of non-null objects. Slots 0 to size-1 of elements hold the items,
 * and slots emptied by removal are set to null. add and insert grow the array by growthPercent
 * when it is full, while addRange reallocates to exactly the size needed. Lookups call equals on
 * the stored elements.
 */
package unnamed;

public class ObjectList {
  private Object[] elements;
  /**
   * Percentage of the current capacity added on each automatic growth.
   */
  private int growthPercent;
  private int size;

  public ObjectList() {
    this(10, 75);
  }

  public ObjectList(int capacity) {
    this(capacity, 75);
  }

  public ObjectList(int capacity, int growthPercentage) {
    this.elements = new Object[capacity];
    this.growthPercent = growthPercentage;
  }

  public int getSize() {
    return this.size;
  }

  /**
   * Null is rejected rather than searched for; matching calls equals on each stored element with
   * the target as argument.
   */
  public boolean contains(Object target) {
    if (target == null) {
      throw new IllegalArgumentException("ArrayList cannot contain a null element.");
    }
    for (int index = 0; index < this.size; ++index) {
      if (!this.elements[index].equals(target)) {
        continue;
      }
      return true;
    }
    return false;
  }

  /**
   * Returns the first matching index, or -1 when nothing matches.
   */
  public int indexOf(Object target) {
    if (target == null) {
      throw new IllegalArgumentException("ArrayList cannot contain a null element.");
    }
    for (int index = 0; index < this.size; ++index) {
      if (!this.elements[index].equals(target)) {
        continue;
      }
      return index;
    }
    return -1;
  }

  public Object get(int index) {
    if (index < 0 || index >= this.size) {
      throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size [" + this.size + "].");
    }
    return this.elements[index];
  }

  /**
   * Shifts later elements left by one and clears the freed last slot so it keeps no reference.
   */
  public Object removeAt(int index) {
    if (index < 0 || index >= this.size) {
      throw new IndexOutOfBoundsException();
    }
    Object object = this.elements[index];
    int index2 = index + 1;
    while (index2 < this.size) {
      this.elements[index2 - 1] = this.elements[index2];
      ++index2;
    }
    --this.size;
    this.elements[this.size] = null;
    return object;
  }

  /**
   * Removes only the first equal element and returns false when none matches.
   */
  public boolean remove(Object obj) {
    if (obj == null) {
      throw new IllegalArgumentException("ArrayList cannot contain null.");
    }
    int indexToRemove = -1;
    for (int index = 0; index < this.size; ++index) {
      if (this.elements[index].equals(obj)) {
        indexToRemove = index;
        break;
      }
    }
    if (indexToRemove == -1) {
      return false;
    }
    for (int i = indexToRemove + 1; i < this.size; ++i) {
      this.elements[i - 1] = this.elements[i];
    }
    --this.size;
    this.elements[this.size] = null;
    return true;
  }

  /**
   * Nulls the used slots but keeps the capacity.
   */
  public void clear() {
    for (int index = 0; index < this.size; ++index) {
      this.elements[index] = null;
    }
    this.size = 0;
  }

  public void add(Object element) {
    if (element == null) {
      throw new IllegalArgumentException("ArrayList cannot contain null.");
    }
    if (this.size >= this.elements.length) {
      this.grow();
    }
    this.elements[this.size] = element;
    ++this.size;
  }

  /**
   * index may equal size, which appends; elements from index onward move one slot to the right.
   */
  public void insert(int index, Object element) {
    if (element == null) {
      throw new IllegalArgumentException("ArrayList cannot contain null.");
    }
    if (index < 0 || index > this.size) {
      throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size [" + this.size + "].");
    }
    if (this.size >= this.elements.length) {
      this.grow();
    }
    int i = this.size;
    while (i > index) {
      this.elements[i] = this.elements[i - 1];
      --i;
    }
    this.elements[index] = element;
    ++this.size;
  }

  public String toString() {
    // The initial buffer size assumes about 23 characters per element.
    StringBuffer buffer = new StringBuffer(this.size * 23);
    buffer.append(super.toString()).append("{\n");
    for (int index = 0; index < this.size; ++index) {
      buffer.append(this.elements[index]);
      buffer.append('\n');
    }
    buffer.append('}');
    return buffer.toString();
  }

  /**
   * Copies into the given array without allocating. If the array is shorter than size, only its
   * length is filled; if it is longer, its remaining slots are left unchanged.
   */
  public Object[] toArray(Object[] array) {
    System.arraycopy(this.elements, 0, array, 0, Math.min(this.size, array.length));
    return array;
  }

  private void grow() {
    int oldCapacity = this.elements.length;
    // Example: capacity 10 at 75% grows to 17. Capacity 1 gives 1 + 0, so the +1 below makes it 2,
    // and capacity 0 becomes 1.
    int newCapacity = oldCapacity + oldCapacity * this.growthPercent / 100;
    if (newCapacity == oldCapacity) {
      ++newCapacity;
    }
    this.ensureCapacity(newCapacity);
  }

  /**
   * Never shrinks the array, and copies only the used slots.
   */
  public void ensureCapacity(int requiredCapacity) {
    if (requiredCapacity <= this.elements.length) {
      return;
    }
    Object[] oldArr = this.elements;
    this.elements = new Object[requiredCapacity];
    System.arraycopy(oldArr, 0, this.elements, 0, this.size);
  }

  /**
   * Returns the backing array itself, including unused trailing slots.
   */
  public Object[] getElements() {
    return this.elements;
  }

  public void addAll(ObjectList list) {
    // Reads the other list's backing array directly and copies its first size slots.
    this.addRange(list.elements, 0, list.size);
  }

  public void addAllArray(Object[] array) {
    this.addRange(array, 0, array.length);
  }

  /**
   * Appends length entries starting at offset. When they do not fit, the array is reallocated to
   * exactly the new size, so the next add has to grow it again.
   */
  public void addRange(Object[] arr, int offset, int length) {
    int newSize = this.size + length;
    if (newSize > this.elements.length) {
      Object[] tmp = new Object[newSize];
      System.arraycopy(this.elements, 0, tmp, 0, this.size);
      System.arraycopy(arr, offset, tmp, this.size, length);
      this.elements = tmp;
    } else {
      System.arraycopy(arr, offset, this.elements, this.size, length);
    }
    this.size = newSize;
  }
}
