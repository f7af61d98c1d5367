package barcode2;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

/**
 * The base class for all objects which encode/generate a barcode image.
 */
public interface Writer2 {

  /**
   * @param hints Additional parameters to supply to the encoder
   * @return a {@link BitMatrix} representation of the encoded barcode image.
   */
  BitMatrix encode(String contents,
                       BarcodeFormat format,
                       int width, int height, Map<EncodeHintType,?> hints) throws WriterException;

}
