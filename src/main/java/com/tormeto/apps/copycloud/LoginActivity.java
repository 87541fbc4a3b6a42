/*
 * Checks that both fields hold text, signs in through Firebase Authentication with them, and opens
 * the dashboard once the sign-in succeeds. The fields are looked up once in onCreate and read
 * again on every click, so the text sent is whatever they hold at that moment.
 */
package com.tormeto.apps.copycloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Signs the user in with e-mail and password, then opens the dashboard on that user's clips.
 */
public class LoginActivity extends AppCompatActivity {
    EditText emailText;
    EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailText = findViewById(R.id.email);
        passwordText = findViewById(R.id.password);
        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty catches only zero-length input, so a field holding just spaces
                // passes on to the sign-in call.
                if (TextUtils.isEmpty(emailText.getText()) || TextUtils.isEmpty(passwordText.getText())) {
                    Toast.makeText(LoginActivity.this, getString(R.string.fillfields), Toast.LENGTH_SHORT).show();
                    return;
                }
                FirebaseAuth.getInstance().signInWithEmailAndPassword(emailText.getText().toString(), passwordText.getText().toString())
                        .addOnSuccessListener(new OnSuccessListener<FirebaseUser>() {
                            @Override
                            public void onSuccess(FirebaseUser user) {
                                // This runs only when sign-in succeeds. The intent carries no
                                // extras, and this screen is not finished, so it stays beneath the
                                // dashboard.
                                startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                            }
                        });
            }
        });
    }
}
