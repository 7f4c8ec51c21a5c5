/*
 * Stand-in for Firebase Auth (a sign-in service, not rebuilt): signs in any non-empty email and
 * password, through real Play services Tasks.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private String signedInEmail;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public void signOut() {
        signedInEmail = null;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email.isEmpty() || password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Email and password must not be empty"));
        }
        signedInEmail = email;
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }
}
