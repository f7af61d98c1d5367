/*
 * Picks an encoder for the requested barcode format and hands the whole encode call to it. Each
 * call builds a fresh writer in the switch, so no writer state is shared between calls. Contents,
 * format, size and hints pass through unchanged, and the chosen writer's BitMatrix or
 * WriterException comes straight back to the caller.
 */
package barcode2;

import java.util.Map;

import app.datamatrix.DataMatrixWriter;
import barcode.PDF417Writer;
import barcode.aztec.AztecWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import barcode.oned.CodaBarWriter;
import barcode.oned.Code128Writer;
import barcode.oned.Code39Writer;
import barcode.oned.Code93Writer;
import barcode.oned.EAN13Writer;
import barcode.oned.EAN8Writer;
import barcode.oned.ITFWriter;
import barcode.oned.UPCAWriter;
import barcode.oned.UPCEWriter;
import barcode.qrcode.QRCodeWriter;

/**
 * This is a factory class which finds the appropriate Writer subclass for the BarcodeFormat
 * requested and encodes the barcode with the supplied contents.
 */
public final class MultiFormatWriter implements Writer2 {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {

    Writer2 writer;
    // Thirteen formats map to a writer; any other format value reaches the default branch, and a
    // null format throws NullPointerException from the switch itself.
    switch (format) {
      case EAN_8:
        writer = new EAN8Writer();
        break;
      case UPC_E:
        writer = new UPCEWriter();
        break;
      case EAN_13:
        writer = new EAN13Writer();
        break;
      case UPC_A:
        writer = new UPCAWriter();
        break;
      case QR_CODE:
        writer = new QRCodeWriter();
        break;
      case CODE_39:
        writer = new Code39Writer();
        break;
      case CODE_93:
        writer = new Code93Writer();
        break;
      case CODE_128:
        writer = new Code128Writer();
        break;
      case ITF:
        writer = new ITFWriter();
        break;
      case PDF_417:
        writer = new PDF417Writer();
        break;
      case CODABAR:
        writer = new CodaBarWriter();
        break;
      case DATA_MATRIX:
        writer = new DataMatrixWriter();
        break;
      case AZTEC:
        writer = new AztecWriter();
        break;
      // Unsupported formats fail with an unchecked IllegalArgumentException rather than the
      // declared WriterException, so callers that catch only WriterException will not see it.
      default:
        throw new IllegalArgumentException("No encoder available for format " + format);
    }

    // The format is passed on as well, because every writer shares the same encode signature.
    return writer.encode(contents, format, width, height, hints);
  }
}
