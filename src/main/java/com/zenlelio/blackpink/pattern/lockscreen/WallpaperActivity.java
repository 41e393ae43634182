/*
 * Lets the user pick one of nine lock-screen backgrounds. Each button stores its number, 1 to 9,
 * under "selecttheme" in the same "SettingPreference" file that SettingActivity uses. It then
 * commits, shows a confirmation toast and closes. Nothing in this class reads the value back; it
 * only writes the choice.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class WallpaperActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Opened on the same file name and mode as the settings screen, so both screens share one set
     * of values.
     */
    SharedPreferences prefs;
    /**
     * Created once in onCreate and reused by every click. commit writes synchronously, so the
     * choice is stored before finish runs.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallpaper);

        prefs = getSharedPreferences("SettingPreference",MODE_PRIVATE);
        editor = prefs.edit();

        // All nine buttons share this activity as their listener, so onClick tells them apart by
        // view id.
        Button image1 = (Button) findViewById(R.id.image1);
        image1.setOnClickListener(this);
        Button image2 = (Button) findViewById(R.id.image2);
        image2.setOnClickListener(this);
        Button image3 = (Button) findViewById(R.id.image3);
        image3.setOnClickListener(this);
        Button image4 = (Button) findViewById(R.id.image4);
        image4.setOnClickListener(this);
        Button image5 = (Button) findViewById(R.id.image5);
        image5.setOnClickListener(this);
        Button image6 = (Button) findViewById(R.id.image6);
        image6.setOnClickListener(this);
        Button image7 = (Button) findViewById(R.id.image7);
        image7.setOnClickListener(this);
        Button image8 = (Button) findViewById(R.id.image8);
        image8.setOnClickListener(this);
        Button image9 = (Button) findViewById(R.id.image9);
        image9.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps view id to theme number: image1 stores 1, image5 stores 5, image9 stores 9. A view
        // with any other id matches no case, so nothing is written and the screen stays open.
        switch (v.getId()) {
            case R.id.image1:
                editor.putInt("selecttheme", 1);
                editor.commit();

                Toast.makeText( getApplicationContext(), getApplicationContext().getString(R.string.background_selected),Toast.LENGTH_LONG).show();
                // Ends the picker after one choice, so one tap both saves and leaves.
                finish();
                break;

            case R.id.image2:
                editor.putInt("selecttheme", 2);
                editor.commit();

                Toast.makeText( getApplicationContext(), getApplicationContext().getString(R.string.background_selected),Toast.LENGTH_LONG).show();
                finish();
                break;

            case R.id.image3:
                editor.putInt("selecttheme", 3);
                editor.commit();

                Toast.makeText( getApplicationContext(), getApplicationContext().getString(R.string.background_selected),Toast.LENGTH_LONG).show();
                finish();
                break;

            case R.id.image4:
                editor.putInt("selecttheme", 4);
                editor.commit();

                Toast.makeText( getApplicationContext(), getApplicationContext().getString(R.string.background_selected),Toast.LENGTH_LONG).show();
                finish();
                break;

            case R.id.image5:
                editor.putInt("selecttheme", 5);
                editor.commit();

                Toast.makeText( getApplicationContext(), getApplicationContext().getString(R.string.background_selected),Toast.LENGTH_LONG).show();
                finish();
                break;

            case R.id.image6:
                editor.putInt("selecttheme", 6);
                editor.commit();

                Toast.makeText( getApplicationContext(), getApplicationContext().getString(R.string.background_selected),Toast.LENGTH_LONG).show();
                finish();
                break;

            case R.id.image7:
                editor.putInt("selecttheme", 7);
                editor.commit();

                Toast.makeText( getApplicationContext(), getApplicationContext().getString(R.string.background_selected),Toast.LENGTH_LONG).show();
                finish();
                break;

            case R.id.image8:
                editor.putInt("selecttheme", 8);
                editor.commit();

                Toast.makeText( getApplicationContext(), getApplicationContext().getString(R.string.background_selected),Toast.LENGTH_LONG).show();
                finish();
                break;

            case R.id.image9:
                editor.putInt("selecttheme", 9);
                editor.commit();

                Toast.makeText( getApplicationContext(), getApplicationContext().getString(R.string.background_selected),Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }

    /**
     * Plain back leaves without writing, so the previous "selecttheme" value, or none, stays as it
     * was.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
}
