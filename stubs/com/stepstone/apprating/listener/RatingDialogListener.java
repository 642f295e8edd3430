// Replacement of the app-rating library: the host activity's answers.
package com.stepstone.apprating.listener;

public interface RatingDialogListener {

    void onPositiveButtonClicked(int rating, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
