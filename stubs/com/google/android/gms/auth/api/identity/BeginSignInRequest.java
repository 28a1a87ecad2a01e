/*
 * Keeps only the server client id, and only when ID tokens are marked supported; the password
 * options, auto-select and account filtering, which the library would apply, are ignored.
 */
package com.google.android.gms.auth.api.identity;

/** Stand-in for Play services' BeginSignInRequest: what a One Tap sign-in asks for. */
public class BeginSignInRequest {
    final String serverClientId;

    private BeginSignInRequest(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String serverClientId;

        public Builder setPasswordRequestOptions(PasswordRequestOptions options) {
            return this;
        }

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            serverClientId = options.supported ? options.serverClientId : null;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean enabled) {
            return this;
        }

        public BeginSignInRequest build() {
            return new BeginSignInRequest(serverClientId);
        }
    }

    /** Saved passwords are not offered here; it is its own builder. */
    public static class PasswordRequestOptions {
        public static PasswordRequestOptions builder() {
            return new PasswordRequestOptions();
        }

        public PasswordRequestOptions setSupported(boolean supported) {
            return this;
        }

        public PasswordRequestOptions build() {
            return this;
        }
    }

    /** Google ID tokens for a server client id; it is its own builder. */
    public static class GoogleIdTokenRequestOptions {
        private boolean supported;
        private String serverClientId;

        /**
         * Returns the options object itself, where the library returns a separate Builder.
         */
        public static GoogleIdTokenRequestOptions builder() {
            return new GoogleIdTokenRequestOptions();
        }

        public GoogleIdTokenRequestOptions setSupported(boolean supported) {
            this.supported = supported;
            return this;
        }

        public GoogleIdTokenRequestOptions setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleIdTokenRequestOptions setFilterByAuthorizedAccounts(boolean filter) {
            return this;
        }

        public GoogleIdTokenRequestOptions build() {
            return this;
        }
    }
}
