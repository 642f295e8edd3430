/*
 * Base activity for the list screens that supplies a shared options menu: a share action carrying
 * a store link, a rating dialog, the favorites screen and the privacy-policy page. Subclasses
 * handle the home button themselves and pass other items up here. The rating dialog reports to the
 * activity given to create, and both list screens implement RatingDialogListener for this.
 */
package com.my.minecraftskins;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.my.minecraftskins.utils.AdvertisingUtils;
import com.stepstone.apprating.AppRatingDialog;

import java.util.Arrays;

public class ParentActivity extends AppCompatActivity  {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        // The share intent is set once, when the menu is built, so its text stays fixed for the
        // activity's life.
        ShareActionProvider shareActionProvider = (ShareActionProvider)MenuItemCompat.getActionProvider(shareItem);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String codeicon = "\uD83C\uDF1F ";
        // The text joins the escaped characters, the localized share message and a store link
        // built from this app's package name.
        String cadena = codeicon + getString(R.string.msg_share) + " \uD83D\uDC49 https://play.google.com/store/apps/details?id=" + getPackageName();
        String asunto = getString(R.string.app_name);
        shareIntent.putExtra(Intent.EXTRA_TEXT, cadena);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, asunto);
        shareActionProvider.setShareIntent(shareIntent);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.action_rate:
                // Five note labels match the five stars. The dialog opens at 5 stars and cannot be
                // dismissed by back or an outside touch, so the user must press one of its
                // buttons.
                new AppRatingDialog.Builder()
                        .setPositiveButtonText(R.string.submit)
                        .setNegativeButtonText(R.string.cancel)
                        .setNeutralButtonText(R.string.maybe)
                        .setNoteDescriptions(Arrays.asList(getString(R.string.bad), getString(R.string.good_not), getString(R.string.quite_ok), getString(R.string.good_very), getString(R.string.excellent)))
                        .setDefaultRating(5)
                        .setTitle(R.string.rate_app)
                        .setDescription(R.string.comment_leave)
                        .setCommentInputEnabled(true)
                        .setStarColor(R.color.colorStars)
                        .setHint(R.string.comment_hint)
                        .setCommentTextColor(R.color.colorAccent)
                        .setCommentBackgroundColor(R.color.colorGray)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .create(this)
                        .show();
                break;
            case R.id.action_favs:
                // Opens the favorites list as a new screen on top of the current one.
                Intent intent = new Intent(this, ListFavActivity.class);
                startActivity(intent);
                break;
            case R.id.action_privacy:
                AdvertisingUtils.openWebsite(this, "https://skins-policy.example/privacy-policy/");
                break;


        }

        // Every item, handled here or not, also goes to the superclass handler, and its result is
        // returned.
        return super.onOptionsItemSelected(item);

    }





}
