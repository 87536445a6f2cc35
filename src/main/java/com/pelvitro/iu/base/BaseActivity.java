package com.pelvitro.iu.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import javax.annotation.Nonnull;

public abstract class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initDagger();
        super.onCreate(savedInstanceState);
    }

    protected abstract void initDagger();

    /**
     * Each screen shows its own title in the toolbar's layout.
     */
    protected void setupToolbarFirstTime(@Nonnull Toolbar toolbar) {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
    }

    protected void setupToolbar(@Nonnull Toolbar toolbar) {
        setupToolbarFirstTime(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Up goes back, unless a screen handles it itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
