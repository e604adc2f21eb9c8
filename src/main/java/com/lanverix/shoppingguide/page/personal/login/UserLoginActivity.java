// Stand-in for a screen outside these files: shows its title only.
package com.lanverix.shoppingguide.page.personal.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;

/**
 * Screen that only inflates the shared title layout and fills its title with the login string.
 */
public class UserLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view is looked up after setContentView, because before the layout is set the
        // lookup has nothing to search.
        setContentView(R.layout.activity_stand_in);
        ((TextView) findViewById(R.id.tv_stand_in_title)).setText(R.string.title_login);
    }
}
