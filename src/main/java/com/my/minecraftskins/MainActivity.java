/*
 * Lists the categories held as a JSON array under "categories" in the "prefs" preferences and
 * opens ListActivity for the tapped one. The tapped category's title, folder and three counts go
 * along as extras. It also receives the rating dialog's answers: a low rating shows a thank-you
 * dialog, and four stars or more opens the app's store page.
 */
package com.my.minecraftskins;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.my.minecraftskins.utils.AdvertisingUtils;
import com.stepstone.apprating.listener.RatingDialogListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ParentActivity implements RatingDialogListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final List<JSONObject> categories = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        try {
            // A missing key reads as "[]" and gives an empty list. Text that is not JSON throws
            // before anything is added, and a non-object element stops the loop and keeps the
            // items read before it.
            JSONArray jsonArray = new JSONArray(getSharedPreferences("prefs", MODE_PRIVATE).getString("categories", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                categories.add(jsonArray.getJSONObject(i));
                // The two lists grow in step, so row i of the list view is categories.get(i). A
                // category without a title shows as an empty row.
                titles.add(categories.get(i).optString("title"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ListView list = findViewById(R.id.list_categories);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes categories directly, which works only because titles
                // were added in the same order.
                JSONObject category = categories.get(i);
                Intent intent = new Intent(MainActivity.this, ListActivity.class);
                intent.putExtra("title", category.optString("title"));
                intent.putExtra("folder", category.optString("folder"));
                // optInt gives 0 for any count the category lacks.
                intent.putExtra("num_0", category.optInt("num_0"));
                intent.putExtra("num_1", category.optInt("num_1"));
                intent.putExtra("num_2", category.optInt("num_2"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPositiveButtonClicked(int rating, String comment) {
        // The flag is written for every rating, before the branch below.
        getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean("val_f", true).apply();
        // For example, 3 stars shows the feedback dialog and starts nothing, while 4 or 5 stars
        // opens the store.
        if (rating < 4) {
            new AlertDialog.Builder(this).setTitle(R.string.thanks).setMessage(R.string.feedback)
                    .setPositiveButton(R.string.accept, null).show();
        } else { //Переход в магазин Google play
            // The market URI is tried first, and the https page is the fallback when no app
            // handles it.
            AdvertisingUtils.openMarketURL(this, "market://details?id=" + getPackageName(),
                    "https://play.google.com/store/apps/details?id=" + getPackageName());
        }
    }

    /**
     * No extra work here: the dialog closes itself on this button.
     */
    @Override
    public void onNegativeButtonClicked() {

    }

    @Override
    public void onNeutralButtonClicked() {

    }

}
