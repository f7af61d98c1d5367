/*
 * Value key for an API together with its options and account name, meant for use in hash-based
 * collections. Equality compares all three fields, and the hash is computed once from the same
 * three fields, so equal keys have equal hashes.
 */
package app.api.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.Api;
import common.Objects;

public final class ApiKey<O extends Api.Options> {
    public final Api<O> api;
    @Nullable
    public final O options;
    @Nullable
    public final String accountName;
    public final int hash;

    public ApiKey(Api<O> api, @Nullable O options, @Nullable String accountName) {
        this.api = api;
        this.options = options;
        this.accountName = accountName;
        // All three fields are final, so caching the hash here stays consistent with equals for
        // the key's whole life.
        this.hash = Objects.hash(this.api, this.options, this.accountName);
    }

    @NonNull
    public static <O extends Api.Options> ApiKey<O> create(@NonNull Api<O> api, @Nullable O o, @Nullable String str) {
        return new ApiKey<>(api, o, str);
    }

    @NonNull
    public final String getApiName() {
        return this.api.getName();
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // The instanceof check ignores the type parameter, so keys are compared only by their
        // field values.
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey apiKey = (ApiKey) obj;
        return Objects.equal(api, apiKey.api) && Objects.equal(options, apiKey.options) && Objects.equal(accountName, apiKey.accountName);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
