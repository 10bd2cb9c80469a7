package com.dralarex.education.core.volley.toolbox;

import com.android.volley.AuthFailureError;

/**
 * An interface for the delivery of authentication tokens.
 * 
 * Implementations of this interface could, for example, perform blocking token fetches from
 * underlying authentication services.
 * 
 */
public interface Authenticator {
	/** 
     * Synchronously retrieves an authentication token.
     * 
     * @throws AuthFailureError If authentication did not succeed
     */
    String getAuthToken() throws AuthFailureError;

    /**
     * Invalidate the provided authentication token.
     * 
     * @param authToken Token to invalidate
     */
    void invalidateAuthToken(String authToken);
}
