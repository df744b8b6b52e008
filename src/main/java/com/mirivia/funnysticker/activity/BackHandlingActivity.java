package com.mirivia.funnysticker.activity;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BackHandlingActivity extends AppCompatActivity{

    // The toolbar's up button behaves like the back button.
    @Override
    public boolean onSupportNavigateUp(){
        // Returning true marks the up navigation as handled.
        onBackPressed();
        return true;
    }
}
