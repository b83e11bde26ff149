package be.melmetra.app.network;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * The OAuth token pair, as the token endpoint sends it and as it is stored in the app's files.
 */
@Getter
@Setter
public class AccessToken {

    /**
     * All three fields are left null when the JSON lacks them.
     */
    @SerializedName("access_token")
    private String accessToken;

    /**
     * This is sent before the token in the Authorization header, separated by a space.
     */
    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("refresh_token")
    private String refreshToken;

}
