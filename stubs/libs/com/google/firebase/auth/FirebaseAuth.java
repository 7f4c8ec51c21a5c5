/*
 * Stand-in for Firebase Auth (a sign-in service, not rebuilt): signs in any non-empty email and
 * password, through real Play services Tasks.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Nothing to end: the stand-in keeps no signed-in user.
     */
    public void signOut() {
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email.isEmpty() || password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Email and password must not be empty"));
        }
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }
}
