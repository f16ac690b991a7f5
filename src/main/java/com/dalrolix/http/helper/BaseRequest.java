/*
 * Shared supertype of the response types, so that RequestCallback.onSuccess can accept either kind
 * of result.
 */
package com.dalrolix.http.helper;

public abstract class BaseRequest {
}
