/*
 * Checks that AccountFragmentBinding, built directly over an inflated fragment_account root,
 * registers itself as that root's binding and maps its fields to the layout's views.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import com.dordezo.dnsfirewall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentBindingTest {

    @Test
    public void bindsTheAccountLayoutsViewsAndRegistersOnItsRoot() {
        // Wrapping the context in AppTheme lets themed attributes in the layout resolve during
        // inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme));
        View root = inflater.inflate(R.layout.fragment_account, null, false);

        // Built from the root alone; the next assertion expects the constructor to register the
        // binding on that root.
        AccountFragmentBaseBinding binding = new AccountFragmentBinding(null, root);

        assertSame(binding, DataBindingUtil.getBinding(root));
        // titleTV and bottomSpace are checked against ids from ViewIds, while the other fields are
        // checked by looking them up on the root.
        assertEquals(ViewIds.titleTV, binding.titleTV.getId());
        assertSame(root.findViewById(R.id.accountTypeTV), binding.accountTypeTV);
        assertSame(root.findViewById(R.id.purchasesLL), binding.purchasesLayout);
        assertSame(root.findViewById(R.id.salesBannerRedDotView), binding.salesBannerRedDotView);
        assertEquals(ViewIds.bottomSpace, binding.bottomSpace.getId());
        // After the flush, no pending bindings may remain.
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
    }
}
