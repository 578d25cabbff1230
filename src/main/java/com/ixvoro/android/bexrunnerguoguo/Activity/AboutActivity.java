/*
 * Shows an about screen from a layout, sets its action bar title on every resume, and turns the
 * action bar's home (up) button into a back press so it closes like the system back key.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import com.ixvoro.android.bexrunnerguoguo.R;

public class AboutActivity extends Activity {

    private Context activityContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

    }

    @Override
    protected void onResume() {
        super.onResume();
        getActionBar().setTitle("关于Acme");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; any other id falls through to the framework default,
        // whose result is returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
