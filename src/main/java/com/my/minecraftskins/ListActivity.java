/*
 * Lists one category's skins in a three-column grid under a banner ad. Each skin's 2D and 3D image
 * URLs are built from the server host, a folder and three counts passed in the launching intent.
 * The activity also receives results from the rating dialog opened in ParentActivity's menu: it
 * records that the user rated, then either thanks them or sends them to the store page.
 */
package com.my.minecraftskins;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.my.minecraftskins.adapters.SkinsAdapter;
import com.my.minecraftskins.models.Skin;
import com.my.minecraftskins.utils.AdvertisingUtils;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListActivity extends ParentActivity implements RatingDialogListener {

    private List<Skin> skins;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Intent intent = getIntent();
        // A missing extra defaults to 0, so the matching loop below adds nothing.
        int num0 = intent.getIntExtra("num_0", 0);
        int num1 = intent.getIntExtra("num_1", 0);
        int num2 = intent.getIntExtra("num_2", 0);

        String folder = intent.getStringExtra("folder");
        setTitle(intent.getStringExtra("title"));

        // The packed number is only the fallback inside App.host; a stored "host" preference
        // replaces it.
        String ip = ((App) getApplicationContext()).host(203L << 24 | 0 << 16 | 113 << 8 | 5);
        skins = new ArrayList<>();

        // Three id ranges are added in this order, starting with plain five-digit ids: num0 = 2
        // gives "00001" and "00002".
        for (int i = 1; i < num0 + 1; i++) {
            String num = String.format(Locale.US,"%05d",i);
            String url2d = "http://" + ip + "/" + folder + "/" + "2d" + "/" + num  + ".png";
            String url3d = "http://" + ip + "/" + folder + "/" + "3d" + "/" + num  + ".png";
            skins.add(new Skin(num, folder, url2d, url3d));
        }

        for (int i = 1; i < num1 + 1; i++) {
            // The second range puts "1" before a four-digit counter, so i = 7 gives "10007".
            String num = String.format(Locale.US,"1%04d",i);
            String url2d = "http://" + ip + "/" + folder + "/" + "2d" + "/" + num  + ".png";
            String url3d = "http://" + ip + "/" + folder + "/" + "3d" + "/" + num  + ".png";
            skins.add(new Skin(num, folder, url2d, url3d));
        }

        for (int i = 1; i < num2 + 1; i++) {
            // The third range puts "2" before the counter, so i = 7 gives "20007".
            String num = String.format(Locale.US,"2%04d",i);
            String url2d = "http://" + ip + "/" + folder + "/" + "2d" + "/" + num  + ".png";
            String url3d = "http://" + ip + "/" + folder + "/" + "3d" + "/" + num  + ".png";
            skins.add(new Skin(num, folder, url2d, url3d));
        }

        RecyclerView recyclerView = findViewById(R.id.list_skins2d);
        SkinsAdapter adapter = new SkinsAdapter(this, skins);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid keeps its size as the list contents change; the list is filled once, here.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPositiveButtonClicked(int rating, String comment) {
        // The "val_f" flag is set before the rating is checked, so any positive-button press
        // counts as rated, whatever the star count.
        final SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("val_f", true);
        editor.apply();
        // Ratings below 4 get an in-app thank-you dialog whose button only closes it; 4 and above
        // go to the store.
        if (rating < 4) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.thanks);
            dialog.setMessage(R.string.feedback);
            dialog.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            dialog.show();

        } else { //Переход в магазин Google play

            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            String marketURL = "market://details?id=" + getPackageName();
            // Both the market: URI and the https store page are handed over; AdvertisingUtils
            // decides which one opens.
            AdvertisingUtils.openMarketURL(this, marketURL, url);
        }

    }

    @Override
    public void onNegativeButtonClicked() {

    }

    @Override
    public void onNeutralButtonClicked() {

    }

}
