/*
 * Dagger factory for the account screen's arguments. It holds only the fragment provider and keeps
 * nothing between calls.
 */
package account;

import android.os.Bundle;

import com.dordezo.dnsfirewall.ui.screens.main.account.AccountFragment;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Supplies the screen's arguments Bundle, read from the fragment each time get() is called. */
public final class AccountArgsFactory implements Factory<Bundle> {
    public final Provider<AccountFragment> fragmentProvider;

    public AccountArgsFactory(Provider<AccountFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public Bundle get() {
        // Asks the provider for the fragment on each call, so the Bundle is never cached here.
        return provideArguments(fragmentProvider.get());
    }

    public static AccountArgsFactory create(Provider<AccountFragment> fragmentProvider) {
        return new AccountArgsFactory(fragmentProvider);
    }

    /**
     * Static, so callers can read the arguments without a factory instance.
     */
    public static Bundle provideArguments(AccountFragment fragment) {
        return fragment.getArguments();
    }
}
