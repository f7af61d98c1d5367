/*
 * Holds a mutable width-and-height pair with value equality; hashCode mixes the two as
 * width*32713+height, so 2x3 hashes to 65429 and prints as "2x3".
 */
package barcode2;

public final class Dimension {

  public int width;
  public int height;

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof Dimension) {
      Dimension d = (Dimension) other;
      return this.width == d.width && this.height == d.height;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return width * 32713 + height;
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }
}
