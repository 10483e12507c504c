/*
 * Holds an app identifier with an optional user id and security token, built either directly or
 * through Builder. Builder normalizes the app id and the token with StringUtils.normalize but
 * stores the user id as given.
 */
package app.identity;

import app.ads.utils.StringUtils;

import androidx.annotation.NonNull;

public final class AppId {

    /**
     * Shared instance made with the two-argument constructor, so its token is null.
     */
    public static AppId EMPTY = new AppId("", "");

    public final String appId;
    /**
     * The only non-final field, though no method here changes it after construction.
     */
    public String userId;
    public final String securityToken;

    public AppId(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
        this.securityToken = builder.securityToken;
    }

    public AppId(String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
        this.securityToken = null;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getSecurityToken() {
        return this.securityToken;
    }

    /**
     * Requires more than 16 characters: a 16-character id fails and a 17-character id passes.
     */
    public static boolean isValidAppId(String appId) {
        return StringUtils.isNotEmpty(appId) && appId.length() > 16;
    }

    /**
     * Prints N/A for a user id or token that StringUtils.isNotEmpty rejects; the app id is printed
     * as stored.
     */
    @Override
    public final String toString() {
        return String.format("AppId - %s\nUserId - %s\nSecurityToken - %s", this.appId,
                StringUtils.isNotEmpty(this.userId) ? this.userId : "N/A",
                StringUtils.isNotEmpty(this.securityToken) ? this.securityToken : "N/A");
    }

    public static final class Builder {
        public String appId;
        public String userId;
        public String securityToken;

        public Builder(@NonNull String appId) {
            this.appId = StringUtils.normalize(appId);
        }

        public final Builder setAppId(String appId) {
            this.appId = StringUtils.normalize(appId);
            return this;
        }

        public final Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public final Builder setSecurityToken(String securityToken) {
            this.securityToken = StringUtils.normalize(securityToken);
            return this;
        }

        public final AppId build() {
            return new AppId(this);
        }
    }
}
