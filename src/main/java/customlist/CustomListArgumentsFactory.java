/*
 * Dagger factory that supplies a fragment's argument Bundle: get() takes the fragment from its
 * provider and passes it to the module's provideArguments, which builds the result.
 */
package customlist;

import android.os.Bundle;

import com.dordezo.dnsfirewall.ui.screens.customlist.list.CustomListFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomListArgumentsFactory implements Factory<Bundle> {
    public final Provider<CustomListFragment> fragmentProvider;

    public CustomListArgumentsFactory(Provider<CustomListFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    /**
     * A new fragment lookup happens on every call; nothing is cached in this factory.
     */
    @Override
    public Bundle get() {
        return provideArguments(fragmentProvider.get());
    }

    public static Bundle provideArguments(CustomListFragment fragment) {
        return CustomListModule.INSTANCE.provideArguments(fragment);
    }

    /**
     * Static shortcut equivalent to calling the constructor.
     */
    public static CustomListArgumentsFactory create(Provider<CustomListFragment> fragmentProvider) {
        return new CustomListArgumentsFactory(fragmentProvider);
    }

}
