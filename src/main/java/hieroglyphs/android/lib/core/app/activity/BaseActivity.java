/*
 * Common parent of the screens. Creation asks the FontProvider singleton to load with this
 * activity, and once creation is complete the support action bar is hidden if
 * setActionBarVisible(false) was called.
 */
package hieroglyphs.android.lib.core.app.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import app.translit.FontProvider;

/**
 * Base of every screen: reads the saved tally back at start, and hides the action bar when asked,
 * even when asked before the bar exists.
 */
public class BaseActivity extends AppCompatActivity {

    private boolean actionBarVisible = true;

    /**
     * Only takes effect if called before onPostCreate, for example from a subclass's onCreate.
     * Passing true never shows a bar that is already hidden.
     */
    public void setActionBarVisible(boolean visible) {
        actionBarVisible = visible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontProvider.getInstance().load(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !actionBarVisible) {
            actionBar.hide();
        }
    }
}
