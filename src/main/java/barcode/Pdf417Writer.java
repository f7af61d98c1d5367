/*
 * Renders text as a PDF417 barcode inside a BitMatrix. encode accepts only PDF_417 and copies any
 * hints into a PDF417 encoder, defaulting to a margin of 30 and error-correction level 2.
 * encodeToMatrix then encodes the text, turns the symbol to match the requested orientation and
 * picks the largest whole scale that fits. toBitMatrix adds the margin on every side, so the
 * result can be larger than the requested size.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

public final class Pdf417Writer implements Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                          Map<EncodeHintType,?> hints) throws WriterException {
    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }

    PDF417 encoder = new PDF417();
    int margin = 30;
    int errorCorrectionLevel = 2;

    if (hints != null) {
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        // The hint may be a Boolean or a String; any text other than "true", ignoring case, gives
        // false.
        encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        // The value's text must match a Compaction constant name exactly, or valueOf throws
        // IllegalArgumentException.
        encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
        Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(),
                                        dimensions.getMaxRows(), dimensions.getMinRows());
      }
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        Charset encoding = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
        encoder.setEncoding(encoding);
      }
    }

    return encodeToMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);
  }

  public static BitMatrix encodeToMatrix(PDF417 encoder, String contents, int errorCorrectionLevel,
                                         int width, int height, int margin) throws WriterException {

    // Encoding must run before getBarcodeMatrix() is read, since both renderings below come from this result.
    encoder.generateBarcodeLogic(contents, errorCorrectionLevel);

    // Scale 1 across and 4 down makes each barcode row four pixels tall; this shape is used to
    // compare orientations and to compute the scale.
    byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
    // Rotate when the requested orientation differs from the barcode's own orientation
    boolean autoRotate = height > width != originalScale[0].length < originalScale.length;
    // Example: a symbol 100 wide and 40 tall with a requested 200 by 600 area; height exceeds
    // width but the symbol is wider than tall, so it is turned to 40 wide by 100 tall.
    if (autoRotate) {
      originalScale = rotateMatrix(originalScale);
    }

    int scaleX = width / originalScale[0].length;
    int scaleY = height / originalScale.length;
    // Continuing: 200 / 40 = 5 and 600 / 100 = 6, so scale is 5, the smaller, keeping both sides
    // inside the request.
    int scale = scaleX < scaleY ? scaleX : scaleY;

    byte[][] scaledMatrix;
    // A scale of 1, or 0 when the area is smaller than the symbol, keeps the 1:4 matrix unchanged,
    // so the output can exceed the requested size.
    if (scale > 1) {
      // Rendering again from the encoder at scale by scale*4 keeps the 1:4 row height instead of
      // enlarging the pixel matrix.
      scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
      if (autoRotate) {
        scaledMatrix = rotateMatrix(scaledMatrix);
      }
    } else {
      scaledMatrix = originalScale;
    }
    
    return toBitMatrix(scaledMatrix, margin);
  }

  public static byte[][] rotateMatrix(byte[][] matrix) {
    byte[][] newMatrix = new byte[matrix[0].length][matrix.length];
    
    for (int i = 0; i < matrix.length; i++) {
      int inverseI = matrix.length - i - 1;
      for (int j = 0; j < matrix[0].length; j++) {
        // Row i becomes column n-1-i, a quarter turn clockwise; a 2-row by 3-column input gives 3
        // rows by 2 columns.
        newMatrix[j][inverseI] = matrix[i][j];
      }
    }

    return newMatrix;
  }
  
  public static BitMatrix toBitMatrix(byte[][] input, int margin) {
    BitMatrix output = new BitMatrix(margin * 2 + input[0].length, margin * 2 + input.length);

    output.clear();

    // Rows are written from the bottom up, so input row 0 lands at the bottom; with margin 30 and
    // 10 rows the height is 70 and rows fill y = 39 down to 30.
    int y = output.getHeight() - margin - 1;

    for (int row = 0; row < input.length; row++) {
      byte[] inputRowBytes = input[row];
      for (int col = 0; col < input[0].length; col++) {
        if (inputRowBytes[col] == 1) {
          output.set(col + margin, y);
        }        
      }
      y--;
    }

    return output;
  }

}
