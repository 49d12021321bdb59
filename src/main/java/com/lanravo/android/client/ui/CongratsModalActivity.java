/*
 * Shows a result modal after a tournament: a random header from MESSAGES, the formatted score, and
 * the winnings as cash or as z points, over two HeavenlyView layers, one set up for rays and one
 * for sparkles. The launching intent's extras are read once in onDelegateCreate. After that,
 * bindViews and showResults fill the layout, and they run again after a configuration change
 * rebuilds it. The views' animation follows the lifecycle: started in onDelegateStart, stopped in
 * onDelegateStop, released on destroy.
 */
package com.lanravo.android.client.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.CongratsDismissListener;
import com.lanravo.MoneyFormatter;
import com.lanravo.ScoreFormatter;
import com.lanravo.android.client.ui.views.HeavenlyView;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class CongratsModalActivity extends LanravoBaseActivity {
    /**
     * Each showResults call picks one entry uniformly at random, so a rebuild after rotation can
     * show a different header.
     */
    private static List<String> MESSAGES = Arrays.asList(
            "CONGRATULATIONS!", "YOU WIN!", "GREAT SCOTT!", "WINNER!", "NOT BAD!", "GOOD STUFF!",
            "YOU DID IT!", "SOLID WORK!", "VICTORY!", "YOU ROCK!", "YES!", "STUPENDOUS!",
            "JAMMIN!", "SLAM DUNK!", "AWESOME!", "GETTING BETTER!");

    private HeavenlyView raysView, sparkleView;

    /**
     * Filled from intent extras, with -1 as the fallback for an absent score or prize; isCash
     * falls back to false, so a missing flag shows points.
     */
    private double score, prize;
    private boolean isCash;
    private TextView headerText, winningsText, scoreText;
    private ImageView cashIcon, zIcon, medalIcon;

    private View screen;
    private int prizePoints;

    private void bindViews() {
        raysView = (HeavenlyView) findViewByName("lanravoHeavenlyView");
        headerText = (TextView) findViewByName("lanravoPromptHeaderText");
        winningsText = (TextView) findViewByName("lanravoPromptCongratsWinnings");
        scoreText = (TextView) findViewByName("lanravoPromptCongratsScore");
        screen = findViewByName("lanravoPromptCongratsScreen");
        cashIcon = (ImageView) findViewByName("lanravoPromptIconCash");
        zIcon = (ImageView) findViewByName("lanravoPromptIconZ");
        medalIcon = (ImageView) findViewByName("lanravoPromptCongratsMedal");
        sparkleView = (HeavenlyView) findViewByName("lanravoSparkleView");
    }

    private void showResults() {
        // A tap anywhere on the screen view goes to CongratsDismissListener. The rays layer gets 5
        // rays and no sparkles; the sparkle layer gets no rays, 40 sparkles and no background.
        screen.setOnClickListener(new CongratsDismissListener(this));

        raysView.setNumberOfRays(5);
        raysView.setNumberOfSparkles(0);
        sparkleView.setNumberOfRays(0);
        sparkleView.setNumberOfSparkles(40);
        sparkleView.setShowBackground(false);

        // grab random congrats message
        headerText.setText(MESSAGES.get(new Random().nextInt(MESSAGES.size())));
        scoreText.setText(ScoreFormatter.format(score));
        // Cash shows the MoneyFormatter text after a plus sign and keeps the layout's icon
        // visibility. Otherwise prizePoints 250, for example, shows "+z250", and the z icon
        // replaces the cash icon.
        if (isCash) {
            String prizeText = MoneyFormatter.format(prize);
            winningsText.setText("+" + prizeText);
        } else {
            winningsText.setText("+z" + prizePoints);
            zIcon.setVisibility(View.VISIBLE);
            cashIcon.setVisibility(View.INVISIBLE);
        }

        // pop new medal image in
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(medalIcon, "scaleX", 3f, 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(medalIcon, "scaleY", 3f, 1f);

        // Both axes shrink from three times size to normal size together over 150 ms.
        final AnimatorSet anim = new AnimatorSet();
        anim.playTogether(scaleX, scaleY);
        anim.setDuration(150);
        anim.start();
    }

    @Override
    public final void onDelegateDestroy() {
        super.onDelegateDestroy();
        // Both HeavenlyViews are released after the base teardown.
        raysView.release();
        sparkleView.release();
    }

    @Override
    public final void onLanravoConfigurationChanged(Configuration newConfig) {
        // The layout is rebuilt on a configuration change, so views are re-read and the results
        // shown again; the old views' animation is released and the new views' started.
        raysView.release();
        sparkleView.release();
        setContentView(getLanravoResources().getLayoutId("lanravo_i4_modal_congrats"));
        bindViews();
        showResults();
        raysView.startAnimating();
        sparkleView.startAnimating();
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i4_modal_congrats"));

        Intent data = getIntent();
        data.getIntExtra("tournamentRank", -1);
        score = data.getDoubleExtra("tournamentScore", -1);
        isCash = data.getBooleanExtra("tournamentIsCash", false);
        prize = data.getDoubleExtra("tournamentPrize", -1);
        prizePoints = data.getIntExtra("tournamentPrizePoints", -1);
        bindViews();
        showResults();
    }

    @Override
    public final void onDelegateStart() {
        super.onDelegateStart();
        // Animation runs only while the activity is started; onDelegateStop pauses it and
        // onDelegateStart resumes it.
        raysView.startAnimating();
        sparkleView.startAnimating();
    }

    @Override
    public final void onDelegateStop() {
        super.onDelegateStop();
        raysView.stopAnimating();
        sparkleView.stopAnimating();
    }
}
