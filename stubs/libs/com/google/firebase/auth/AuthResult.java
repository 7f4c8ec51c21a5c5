/*
 * Stand-in for Firebase Auth's AuthResult (a sign-in service, not rebuilt): the result of a
 * sign-in.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
