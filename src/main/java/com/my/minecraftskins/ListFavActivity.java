/*
 * Shows the skins the user marked as favorites, in the same grid and layout as the category list.
 * Each skin is rebuilt from its key in the "favs" preferences file. Rating results are handled as
 * in ListActivity: "val_f" is stored, low ratings get a thank-you dialog and high ones open the
 * store page.
 */
package com.my.minecraftskins;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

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
import java.util.Map;

public class ListFavActivity extends ParentActivity implements RatingDialogListener {

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the category list's layout, so the same adView and list_skins2d ids are found
        // below.
        setContentView(R.layout.activity_list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.title_favorite));

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        SharedPreferences prefs = getSharedPreferences("favs", MODE_PRIVATE);
        // getAll returns every entry in "favs"; only entries whose value prints as "true" become
        // skins, so a favorite stored as false is skipped.
        Map<String, ?> map = prefs.getAll();
        List<Skin> skins = new ArrayList<>();

        // As in ListActivity, the packed number only applies when no "host" preference is stored.
        String ip = ((App) getApplicationContext()).host(203L << 24 | 0 << 16 | 113 << 8 | 5);

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue().toString().equals("true")) {
                // Keys are read as "<folder>_<id>": "abc_00001" gives folder "abc" and id "00001".
                String[] parts = entry.getKey().split("_");

                // Builds the same URL layout ListActivity uses, so a favorite's images come from
                // the same path as in its category.
                String url2d = "http://" + ip + "/" + parts[0] + "/" + "2d" + "/" + parts[1]  + ".png";
                String url3d = "http://" + ip + "/" + parts[0] + "/" + "3d" + "/" + parts[1]  + ".png";
                // Skin takes the id first and the folder second, the same order ListActivity
                // passes.
                skins.add(new Skin(parts[1], parts[0],url2d, url3d));
            }
        }

        RecyclerView recyclerView = findViewById(R.id.list_skins2d);
        SkinsAdapter adapter = new SkinsAdapter(this, skins);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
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

        final SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Any positive press marks the user as having rated, before the rating is checked.
        editor.putBoolean("val_f", true);
        editor.apply();
        // Below 4 stars the user sees a thank-you dialog; 4 or 5 hand both store addresses to
        // AdvertisingUtils.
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
