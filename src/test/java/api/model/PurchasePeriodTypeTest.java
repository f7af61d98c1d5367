/*
 * Checks that PurchasePeriodType.parse matches names regardless of case ("Year" gives YEAR) and
 * returns null for an unknown name such as "week", and that toString gives the lower-case name.
 */
package api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchase list's period types (purchases_by_services: period_type day|year|month). */
@RunWith(RobolectricTestRunner.class)
public class PurchasePeriodTypeTest {

    @Test
    public void parsesPeriodTypesOfThePurchaseListAndRejectsOthers() {
        assertEquals(PurchasePeriodType.MONTH, PurchasePeriodType.Companion.parse("month"));
        assertEquals(PurchasePeriodType.YEAR, PurchasePeriodType.Companion.parse("Year"));
        assertEquals("day", PurchasePeriodType.DAY.toString());
        assertNull(PurchasePeriodType.Companion.parse("week"));
    }
}
