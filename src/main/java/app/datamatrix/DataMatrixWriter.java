/*
 * Turns text into a Data Matrix bit image. encode checks the arguments and reads the hints, then
 * runs the text through high-level encoding, symbol-size lookup and error correction, and places
 * the codewords into a data grid. buildMatrix copies that grid into a full module matrix, adding
 * pattern rows and columns around each data region. scaleMatrix then enlarges the result by a
 * whole-number factor and centres it in the requested size.
 */
package app.datamatrix;

import barcode2.BarcodeFormat;
import barcode2.Dimension;
import barcode2.EncodeHintType;
import barcode2.Writer2;

import common.BitMatrix;

import encoder.DefaultPlacement;
import encoder.ErrorCorrection;
import encoder.HighLevelEncoder;
import encoder.SymbolInfo;
import encoder.SymbolShapeHint;

import bytematrix.ByteMatrix;

import java.util.Map;

public final class DataMatrixWriter implements Writer2 {

    public static BitMatrix scaleMatrix(ByteMatrix input, int width, int height) {
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int qzWidth = Math.max(width, inputWidth);
        int qzHeight = Math.max(height, inputHeight);
        // Taking the larger of requested and native size keeps both ratios at least 1, so scale is
        // never below 1; for a 10x10 symbol and a 35x25 request, scale = min(3, 2) = 2.
        int scale = Math.min(qzWidth / inputWidth, qzHeight / inputHeight);

        // Padding centres the scaled symbol; continuing the example, left = (35 - 20) / 2 = 7 and
        // top = (25 - 20) / 2 = 2.
        int leftPadding = (qzWidth - inputWidth * scale) / 2;
        int topPadding = (qzHeight - inputHeight * scale) / 2;
        BitMatrix output;

        // Requested size too small: render at native size without padding
        if (height < inputHeight || width < inputWidth) {
            // Reached when either side is short, including a requested width or height of 0; scale
            // is already 1 here, because the short side's ratio is 1.
            output = new BitMatrix(inputWidth, inputHeight);
            leftPadding = 0;
            topPadding = 0;
        } else {
            output = new BitMatrix(width, height);
        }

        output.clear();
        int outputHeight = topPadding;
        for (int row = 0; row < inputHeight; row++, outputHeight += scale) {
            int outputWidth = leftPadding;
            for (int col = 0; col < inputWidth; col++, outputWidth += scale) {
                // Only modules whose value is exactly 1 are painted, each as a scale-by-scale
                // block at its padded offset; all others are left unpainted.
                if (input.get(col, row) == 1) {
                    output.setRegion(outputWidth, outputHeight, scale, scale);
                }
            }
        }

        return output;
    }

    public static BitMatrix buildMatrix(DefaultPlacement placement, SymbolInfo symbolInfo, int width, int height) {
        int symbolWidth = symbolInfo.getSymbolDataWidth();
        int symbolHeight = symbolInfo.getSymbolDataHeight();
        ByteMatrix matrix = new ByteMatrix(symbolInfo.getMatrixWidth(), symbolInfo.getMatrixHeight());

        // Lays out the data bits, surrounding each data region with its alignment pattern
        int matrixY = 0;
        for (int y = 0; y < symbolHeight; y++) {
            // Before the first data row of each group of verticalDataRegions rows, a full-width
            // row is written whose modules are set at even x and unset at odd x.
            if (y % symbolInfo.verticalDataRegions == 0) {
                int matrixX = 0;
                for (int x = 0; x < symbolInfo.getMatrixWidth(); x++) {
                    matrix.set(matrixX, matrixY, (x % 2 == 0));
                    matrixX++;
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int x = 0; x < symbolWidth; x++) {
                // Each group of horizontalDataRegions data columns opens with a set module and
                // closes with one that is set on even y; with horizontalDataRegions = 4, data
                // columns 0 to 7 fill 12 output columns.
                if (x % symbolInfo.horizontalDataRegions == 0) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }

                matrix.set(matrixX, matrixY, placement.getBit(x, y));
                matrixX++;

                if (x % symbolInfo.horizontalDataRegions ==
                        symbolInfo.horizontalDataRegions - 1) {
                    matrix.set(matrixX, matrixY, (y % 2 == 0));
                    matrixX++;
                }
            }
            matrixY++;

            // After the last data row of each group, a full-width row of set modules is written.
            if (y % symbolInfo.verticalDataRegions ==
                    symbolInfo.verticalDataRegions - 1) {
                int matrixIndex = 0;
                for (int i = 0; i < symbolInfo.getMatrixWidth(); i++) {
                    matrix.set(matrixIndex, matrixY, true);
                    matrixIndex++;
                }
                matrixY++;
            }
        }

        return scaleMatrix(matrix, width, height);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {

        // Checks run in this order, so null contents fails with a NullPointerException before the
        // format is checked; width and height of 0 pass and yield the symbol at native size.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
        }

        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        Dimension minSize = null;
        Dimension maxSize = null;
        if (hints != null) {
            // Hint values are cast directly, so a value of another type fails with a
            // ClassCastException; an absent shape hint keeps FORCE_NONE.
            SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            minSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
            if (minSize == null) {
                minSize = null;
            }
            maxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
            if (maxSize == null) {
                maxSize = null;
            }
        }

        String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);

        String codewords = ErrorCorrection.encodeECC(encoded, symbolInfo);

        DefaultPlacement placement = new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(),
                symbolInfo.getSymbolDataHeight());
        // The placement is filled here, before buildMatrix reads its bits.
        placement.place();

        return buildMatrix(placement, symbolInfo, width, height);
    }

}
