/*
 * Confirms leaving the app: Yes closes the app's whole stack of screens, while No and Back both
 * return to HomeActivity and close this screen.
 */
package com.quavilin.portrait.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    Button btn_yes, btn_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        btn_yes = findViewById(R.id.btn_exit_yes);
        btn_no = findViewById(R.id.btn_exit_no);
        btn_yes.setOnClickListener(this);
        btn_no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_exit_yes) {
            // finishAffinity finishes this activity and every one below it in the task with the
            // same affinity, so no earlier screen reappears.
            finishAffinity();
        } else if (id == R.id.btn_exit_no) {
            // Routes No through the overridden back handler, so both ways of declining end on
            // Home.
            onBackPressed();
        }
    }

    /**
     * Back means "don't exit": return to Home.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ExitActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
