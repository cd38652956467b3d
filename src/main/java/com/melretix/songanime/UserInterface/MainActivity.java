/*
 * Starts the app. Each creation clears the shared song lists in DataModel and fills them again
 * through JsonReader. MainFragment is put into the content area only when there is no saved state;
 * after a restore, the fragment manager brings the earlier fragment back itself. The options menu
 * holds one About entry, which opens AboutDialog under the tag "about".
 */
package com.melretix.songanime.UserInterface;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.melretix.songanime.Model.DataModel;

public class MainActivity extends FragmentActivity {
    public static final int MENU_ABOUT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataModel.ClearDataModel();
        new DataModel(this).JsonReader();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MainFragment())
                    .commitNow();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, "About");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ABOUT) {
            new AboutDialog().show(getSupportFragmentManager(), "about");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
