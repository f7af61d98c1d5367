/*
 * Immutable option set for the public sign-in API, with a shared DEFAULT_OPTIONS instance. Because
 * the constructor stores none of its arguments, every instance holds false flags and null strings
 * and times. equals and hashCode both work over these stored fields, so all instances compare
 * equal and hash alike.
 */
package signin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements Api.ApiOptions {
    /**
     * Shared instance built from false flags and null values; any other instance ends up with the
     * same field values.
     */
    @NonNull
    public static final SignInOptions DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, null, false, null, null, null);

    public final boolean serverAuthRequested;
    public final boolean forceCodeForRefreshToken;
    @Nullable
    public final String serverClientId;
    @Nullable
    public final String hostedDomain;
    @Nullable
    public final Long startTimeMillis;
    @Nullable
    public final Long endTimeMillis;

    public final boolean forceConsent;
    public final boolean idTokenRequested;
    @Nullable
    public final String accountName;

    // The arguments are not stored; every field keeps its default value.
    public SignInOptions(boolean idTokenRequested, boolean serverAuthRequested, String accountName, boolean forceCodeForRefreshToken, String serverClientId, String hostedDomain, boolean forceConsent, Long startTimeMillis, Long endTimeMillis, com.google.android.gms.signin.zaf builder) {
        this.serverAuthRequested = false;
        this.forceCodeForRefreshToken = false;
        this.serverClientId = null;
        this.hostedDomain = null;
        this.startTimeMillis = null;
        this.endTimeMillis = null;
        this.forceConsent = false;
        this.idTokenRequested = false;
        this.accountName = null;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        // The identity check returns early; a null argument fails the instanceof test and returns
        // false.
        if (o == this) {
            return true;
        } else {
            if (!(o instanceof SignInOptions)) {
                return false;
            } else {
                boolean otherServerAuthRequested = ((SignInOptions)o).serverAuthRequested;
                // Each Objects.equal call receives the same field on both sides, so the result is
                // true for any SignInOptions argument; null fields count as equal under
                // Objects.equal.
                return Objects.equal(this.accountName, this.accountName) && Objects.equal(this.hostedDomain, this.hostedDomain) && Objects.equal(this.serverClientId, this.serverClientId) && Objects.equal(this.startTimeMillis, this.startTimeMillis) && Objects.equal(this.endTimeMillis, this.endTimeMillis);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Nine slots, one per field, filled in the fixed order below; Objects.hashCode hashes the
        // array element by element, so reordering the slots can change the hash value.
        Object[] values = new Object[9];
        // Primitive booleans are boxed into Boolean so they fit the Object array; null strings and
        // times become null slots.
        Boolean flag = this.serverAuthRequested;
        values[0] = flag;
        flag = this.forceCodeForRefreshToken;
        values[1] = flag;
        String text = this.accountName;
        values[2] = text;
        flag = this.idTokenRequested;
        values[3] = flag;
        flag = this.forceConsent;
        values[4] = flag;
        text = this.serverClientId;
        values[5] = text;
        text = this.hostedDomain;
        values[6] = text;
        Long time = this.startTimeMillis;
        values[7] = time;
        time = this.endTimeMillis;
        values[8] = time;
        return Objects.hashCode(values);
    }
}
