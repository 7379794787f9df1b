/*
 * Keeps objects in an array that grows by a fixed step, equal to the initial capacity, whenever it
 * is full; toArray returns a copy trimmed to size, and clear drops back to the first capacity.
 */
package app.util;

public final class ObjectList
{
   public ObjectList(int initialCapacity)
   {
      this.growth = initialCapacity;
      this.capacity = initialCapacity;
      this.elements = new Object[initialCapacity];
      this.size = 0;
   }

   public final void add(Object o) {
      // Growth is linear rather than doubling: with initial capacity 4, the fifth add raises
      // capacity to 8 and the ninth to 12.
      if (this.capacity < this.size + 1) {
         this.capacity += this.growth;
         Object[] copyElements = new Object[this.capacity];
         System.arraycopy(this.elements, 0, copyElements, 0, this.size);
         this.elements = copyElements;
      }
      this.elements[this.size++] = o;
   }

   public final Object[] toArray() {
      Object[] copyElements = new Object[this.size];
      System.arraycopy(this.elements, 0, copyElements, 0, this.size);
      return copyElements;
   }

   public final void clear() {
      this.capacity = this.growth;
      this.elements = new Object[this.capacity];
      this.size = 0;
   }

   public final Object get(int index)
   {
      // Checks only against the array length, so an index from size up to capacity returns null.
      return this.elements[index];
   }

   public final int size() {
      return this.size;
   }

   private Object[] elements;
   private int    size;
   private int    capacity;
   private int    growth;
}
