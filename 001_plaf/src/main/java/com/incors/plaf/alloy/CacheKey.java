/*
 * Mutable key of three ints for hash lookups. setValues replaces all fields and recomputes the
 * stored hash, and equals compares all three ints. clone copies the values so a stored key is
 * unaffected when the original is reused.
 */
package com.incors.plaf.alloy;

class CacheKey implements Cloneable {
  private int hash;

  protected int first;
  protected int second;
  protected int third;

  public CacheKey(int first, int second, int third) {
    setValues(first, second, third);
  }

  public void setValues(int first, int second, int third) {
  	this.first = first;
    this.second = second;
    this.third = third;
    // Sum of quarters with truncating division: (8, 4, 12) hashes to 2+1+3=6, while (1, 2, 3)
    // hashes to 0, like (0, 0, 0).
    hash = second/4 + third/4 + first/4;
  }

  public Object clone() {
    return new CacheKey(first, second, third);
  }

  public boolean equals(Object o) {
    if (this == o) return true;

    if (o == null || !(o instanceof CacheKey))
      return false;

    CacheKey key = (CacheKey)o;

    if ((key.first == first) && (key.second == second) && (key.third == third)) {
      return true;
    }
    else {
      return false;
    }
  }

  public int hashCode() {
    return hash;
  }
}
