/*
 * Signals unparsable JSON, with the offending text in the message after the "Invalid JSON: "
 * prefix.
 */
package com.milavan.phoenix;

import android.support.annotation.NonNull;

import org.json.JSONException;

public class InvalidJsonException extends JSONException {
    InvalidJsonException(@NonNull String json, @NonNull JSONException ex) {
        super("Invalid JSON: " + json);
    }
}
