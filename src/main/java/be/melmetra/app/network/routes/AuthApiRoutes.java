/*
 * OAuth 2 token requests sent as form-encoded POSTs: one trades a refresh token, the other an
 * authorization code with its redirect URI. The caller supplies grant_type. The path has no
 * leading slash, so it resolves under the base URL.
 */
package be.melmetra.app.network.routes;

import be.melmetra.app.network.AccessToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApiRoutes {

    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessToken> refreshToken(@Field("grant_type") String grant_type,
                                   @Field("refresh_token") String refresh_token);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessToken> loginWithToken(@Field("grant_type") String grant_type,
                                     @Field("code") String code,
                                     @Field("redirect_uri") String redirect_uri);
}
