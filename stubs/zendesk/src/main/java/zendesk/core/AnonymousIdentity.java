// Stand-in for the Zendesk SDK's zendesk.core.AnonymousIdentity (not the real SDK): an identity with an optional
// e-mail address.
package zendesk.core;

public final class AnonymousIdentity {
    private final String email;

    private AnonymousIdentity(String email) {
        this.email = email;
    }

    /** The e-mail given to the builder, or null for a user known by no address. */
    public String getEmail() {
        return email;
    }

    public static final class Builder {
        private String email;

        public Builder withEmailIdentifier(String email) {
            this.email = email;
            return this;
        }

        public AnonymousIdentity build() {
            return new AnonymousIdentity(email);
        }
    }
}
