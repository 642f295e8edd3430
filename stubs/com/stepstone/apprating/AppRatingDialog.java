// Replacement of the app-rating library: an AlertDialog with stars, a note and a comment field.
package com.stepstone.apprating;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.List;

public class AppRatingDialog {

    private final AlertDialog dialog;

    private AppRatingDialog(Activity activity, final Builder b) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 0, 24, 0);
        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(b.notes.size());
        stars.setStepSize(1);
        stars.setProgressTintList(activity.getColorStateList(b.starColor));
        layout.addView(stars, new LinearLayout.LayoutParams(-2, -2));
        final TextView note = new TextView(activity);
        layout.addView(note);
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                note.setText(rating < 1 ? "" : b.notes.get((int) rating - 1));
            }
        });
        stars.setRating(b.defaultRating);
        final EditText comment = new EditText(activity);
        comment.setHint(b.hint);
        comment.setTextColor(activity.getColor(b.commentTextColor));
        comment.setBackgroundColor(activity.getColor(b.commentBackgroundColor));
        if (b.commentInputEnabled) {
            layout.addView(comment);
        }
        final RatingDialogListener listener = (RatingDialogListener) activity;
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onPositiveButtonClicked((int) stars.getRating(), comment.getText().toString());
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    listener.onNegativeButtonClicked();
                } else {
                    listener.onNeutralButtonClicked();
                }
            }
        };
        dialog = new AlertDialog.Builder(activity).setTitle(b.title).setMessage(b.description).setView(layout).setCancelable(b.cancelable)
                .setPositiveButton(b.positive, click).setNegativeButton(b.negative, click).setNeutralButton(b.neutral, click)
                .create();
        dialog.setCanceledOnTouchOutside(b.canceledOnTouchOutside);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {

        int positive, negative, neutral, defaultRating, title, description, starColor, hint, commentTextColor, commentBackgroundColor;
        List<String> notes;
        boolean commentInputEnabled, cancelable, canceledOnTouchOutside;

        public Builder setPositiveButtonText(int text) { positive = text; return this; }
        public Builder setNegativeButtonText(int text) { negative = text; return this; }
        public Builder setNeutralButtonText(int text) { neutral = text; return this; }
        public Builder setNoteDescriptions(List<String> notes) { this.notes = notes; return this; }
        public Builder setDefaultRating(int rating) { defaultRating = rating; return this; }
        public Builder setTitle(int title) { this.title = title; return this; }
        public Builder setDescription(int description) { this.description = description; return this; }
        public Builder setCommentInputEnabled(boolean enabled) { commentInputEnabled = enabled; return this; }
        public Builder setStarColor(int color) { starColor = color; return this; }
        public Builder setHint(int hint) { this.hint = hint; return this; }
        public Builder setCommentTextColor(int color) { commentTextColor = color; return this; }
        public Builder setCommentBackgroundColor(int color) { commentBackgroundColor = color; return this; }
        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder setCanceledOnTouchOutside(boolean canceled) { canceledOnTouchOutside = canceled; return this; }

        public AppRatingDialog create(Activity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
