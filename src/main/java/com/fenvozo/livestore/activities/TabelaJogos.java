/*
 * Activity whose creation only shows the TabelaSport layout; its WebView and ProgressBar fields
 * are not assigned here.
 */
package com.fenvozo.livestore.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.iboauto.socialmaster.R;

public class TabelaJogos extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;


    /**
     * super.onCreate must run before setContentView so AppCompat can set up its theme and
     * delegate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.TabelaSport);

    }

}
