/*
 * Holds two byte parameters, their difference and four short arrays. It compares all of them by
 * content through the Rainbow utility of Bouncy Castle and folds them into a hash.
 */
package lookup;

import org.bouncycastle.pqc.legacy.crypto.rainbow.util.RainbowUtil;
import org.bouncycastle.util.Arrays;

public class LookupTables {

    public int first;
    public int second;
    public int difference;
    public short[][][] tablesA;
    public short[][][] tablesB;
    public short[][] rows;
    public short[] values;

    public LookupTables(
            byte first,
            byte second,
            short[][][] tablesA,
            short[][][] tablesB,
            short[][] rows,
            short[] values) {
        // Masking with 0xff reads each byte as unsigned, 0 to 255, so (byte)0xF0 becomes 240
        // rather than -16.
        this.first = first & 0xff;
        this.second = second & 0xff;
        // The difference can be negative and ranges from -255 to 255; for example, first 240 and
        // second 16 give -224.
        this.difference = this.second - this.first;

        // The arrays are stored by reference, not copied, and the fields are public, so later
        // edits change equals and hashCode results, which hides an object already used as a hash
        // key.
        this.tablesA = tablesA;
        this.tablesB = tablesB;
        this.rows = rows;
        this.values = values;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LookupTables)) {
            return false;
        }
        LookupTables other = (LookupTables) obj;
        return this.first == other.getFirst()
                && this.second == other.getSecond()
                && this.difference == other.getDifference()
                && RainbowUtil.equals(this.tablesA, other.getTablesA())
                && RainbowUtil.equals(this.tablesB, other.getTablesB())
                && RainbowUtil.equals(this.rows, other.getRows())
                && RainbowUtil.equals(this.values, other.getValues());
    }

    @Override
    public int hashCode() {
        // Each part is combined in field order with multiplier 37, and arrays are hashed by
        // content rather than identity.
        int result = first;
        result = 37 * result + second;
        result = 37 * result + difference;
        result = 37 * result + Arrays.hashCode(tablesA);
        result = 37 * result + Arrays.hashCode(tablesB);
        result = 37 * result + Arrays.hashCode(rows);
        result = 37 * result + Arrays.hashCode(values);
        return result;
    }

    public short[][][] getTablesA() {
        return tablesA;
    }

    public short[][][] getTablesB() {
        return tablesB;
    }

    public short[] getValues() {
        return values;
    }

    public short[][] getRows() {
        return rows;
    }

    public int getDifference() {
        return difference;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
