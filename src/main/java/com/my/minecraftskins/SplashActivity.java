/*
 * First screen of the app. It fetches a JSON config from the server, stores its categories,
 * settings and counters in the "prefs" file, and then reveals an animated start button. In
 * parallel, the GSDK g call stores 0 or 1 under "pos0". Pressing the button opens MainActivity,
 * first showing an interstitial ad when the config's settings.intro flag is true. The network
 * reply arrives on a background thread, so every view change is posted through runOnUiThread.
 */
package com.my.minecraftskins;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.my.minecraftskins.utils.CustomBtn;
import com.thegnomom.gsdk.GSDK;
import com.thegnomom.gsdk.IResponseResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    CustomBtn btn;
    ProgressBar progress;
    ImageView skin;
    Animation anim_bottom, anim_top;

    JSONObject jsonCfg;
    InterstitialAd mInterstitialAd;

    /**
     * Set from settings.intro when the config loads. It stays false if the fetch fails, so the
     * button then goes straight to MainActivity.
     */
    boolean introAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Ads are initialized before any ad is requested on this screen or on later ones.
        MobileAds.initialize(this, getString(R.string.ad_app_id));

        btn = findViewById(R.id.btn);
        skin = findViewById(R.id.skin);
        progress = findViewById(R.id.progress);

        App app = (App) getApplicationContext();
        String ip = app.host(203L << 24 | 0 << 16 | 113 << 8 | 5);
        String url = "http://" + ip + "/my_minecraft_skins.json";
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once, so onCreate goes on to start GSDK and wire the button while the
        // request runs.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After a failure the button still appears, without animation, so the user is not
                // stuck on the splash screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.INVISIBLE);
                        btn.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole reply body into memory, and an OkHttp body can be
                    // consumed only once.
                    String responseText = response.body().string();

                    try {
                        jsonCfg = new JSONObject(responseText);

                        JSONArray categories = jsonCfg.optJSONArray("categories");
                        JSONObject settings = jsonCfg.optJSONObject("settings");
                        introAd = settings.optBoolean("intro", false);

                        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                        // num_open counts successful config loads across launches: 0 on the first
                        // run becomes 1.
                        int num_open = prefs.getInt("num_open", 0);
                        num_open = num_open + 1;
                        SharedPreferences.Editor editor = prefs.edit();
                        // "pos" is read from the config root and defaults to 0 when absent.
                        editor.putInt("pos", jsonCfg.optInt("pos",0));
                        editor.putString("categories", categories.toString());
                        editor.putString("settings", settings.toString());
                        editor.putInt("num_open", num_open);
                        // All four click counters restart at 0 on each successful load.
                        editor.putInt("num_click_d",0);
                        editor.putInt("num_click_u",0);
                        editor.putInt("num_click_c",0);
                        editor.putInt("num_click_s",0);
                        // Thresholds come from settings, with defaults 3 and 4 when the keys are
                        // missing.
                        editor.putInt("num_cc",settings.optInt("num_cc",3));
                        editor.putInt("num_cs",settings.optInt("num_cs",4));
                        // apply writes to disk asynchronously, but later reads of these
                        // preferences see the new values at once.
                        editor.apply();


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progress.setVisibility(View.INVISIBLE);

                                // Animations are loaded only on success, so a failed fetch shows
                                // the button without them.
                                anim_bottom = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.animbottom);
                                anim_top = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.animtop);

                                btn.setVisibility(View.VISIBLE);
                                btn.setAnimation(anim_top);

                                skin.setVisibility(View.VISIBLE);
                                skin.setAnimation(anim_bottom);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply reuses the failure path, so its UI matches a network error.
                    onFailure(call, new IOException(response.message()));
                }
                // Closing releases the connection in both the success and the non-2xx branches.
                response.close();
            }
        });


        GSDK sdk = app.getSDK();
        // A true cc stores pos0 = 1 and false stores 0; a failure also stores 1. This runs
        // independently of the config request, so either one may finish first.
        sdk.g(this, new IResponseResult() {
            @Override
            public void onSuccess(boolean cc) {

                SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                if (cc) {
                    editor.putInt("pos0",1);
                } else {
                    editor.putInt("pos0",0);
                }
                editor.apply();
            }

            @Override
            public void onFailure() {
                SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("pos0",1);
                editor.apply();

            }
        }); //G-SDK

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (introAd) {
                    // A new interstitial is created on each click, and the screen changes only
                    // from the ad callbacks below.
                    mInterstitialAd = new InterstitialAd(SplashActivity.this);
                    mInterstitialAd.setAdUnitId(getString(R.string.ad_inter0));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The ad shows as soon as it loads. MainActivity starts once the ad is
                            // closed, or right away if loading fails.
                            mInterstitialAd.show();
                        }

                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });


    }


}
