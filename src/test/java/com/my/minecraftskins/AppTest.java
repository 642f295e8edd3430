/*
 * Runs Robolectric tests of the app against a local MockWebServer that serves files from
 * stubs/server. They cover the splash flow and category list, the skin grid with downloads and
 * favourites, and the main menu with the rating dialog. serve() stores the server address under
 * "host" before any activity starts. waitFor pumps the main looper so that results posted from
 * network threads get applied. JUnit builds a new instance per test, so each test gets its own
 * server, which tearDown shuts down.
 */
package com.my.minecraftskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The web store address for this package, which is the fallback when no market handler
     * resolves.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.my.minecraftskins";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Created in the field initializer, so a fresh server and "host" value exist for every test
     * method.
     */
    private final MockWebServer server = serve(app);

    /**
     * Declared only because the field initializer can throw a checked exception, which Java
     * requires every constructor to declare.
     */
    public AppTest() throws Exception {
    }

    /** Serves stubs/server on loopback, 404 for a missing file, and sets "host" to it. */
    static MockWebServer serve(Context context) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // The request path maps onto a file under stubs/server in the working
                    // directory, so "/girls/3d/20001.png" reads stubs/server/girls/3d/20001.png.
                    // Any read failure, a missing file included, answers 404.
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs/server" + request.getPath()))));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        // Port 0 lets the system pick a free port.
        server.start(InetAddress.getLoopbackAddress(), 0);
        // commit() writes synchronously, so the address is stored before this returns.
        context.getSharedPreferences("prefs", 0).edit().putString("host", server.getHostName() + ":" + server.getPort()).commit();
        return server;
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives at most 1000 rounds of at least 10 ms, about 10 s. On timeout it returns quietly
        // and leaves the next assertion to fail.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // Runs the tasks queued on the main thread, such as posts made from OkHttp callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private SplashActivity splash(MockResponse config) throws Exception {
        if (config != null) {
            // The queue dispatcher replaces the file server, so the splash's request receives
            // exactly the response given.
            server.setDispatcher(new QueueDispatcher());
            server.enqueue(config);
        }
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // Blocks until a request is recorded, so the splash has contacted the server before the
        // wait below.
        server.takeRequest();
        waitFor(() -> activity.btn.isShown());
        return activity;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Consumes the recorded intent, so a second call sees the next start or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void startStoresConfigAndOpensCategoriesOrWaits() throws Exception {
        // With null, the file dispatcher stays, so the configuration comes from stubs/server.
        SplashActivity activity = splash(null);
        assertFalse(activity.progress.isShown());
        assertEquals(1, app.getSharedPreferences("prefs", 0).getInt("pos0", 0));
        activity.btn.performClick();
        // Building MainActivity from the started intent mirrors how the app launches it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(activity, MainActivity.class)).setup().get();
        ListView list = main.findViewById(R.id.list_categories);
        assertEquals("Girls", list.getItemAtPosition(0));
        // Row 1 is "Boys" in the served configuration, with num_0 equal to 1.
        shadowOf(list).performItemClick(1);
        Intent open = next(main, ListActivity.class);
        assertEquals("Boys", open.getStringExtra("title"));
        assertEquals(1, open.getIntExtra("num_0", 0));

        // A second splash in the same test, so the launch counter reaches 2. With intro set, the
        // click starts nothing at once, and MainActivity appears only after the main looper runs
        // its queued work.
        activity = splash(new MockResponse().setBody("{\"categories\":[],\"settings\":{\"intro\":true}}"));
        assertEquals(2, app.getSharedPreferences("prefs", 0).getInt("num_open", 0));
        activity.btn.performClick();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        next(activity, MainActivity.class);

        // A dropped connection and a 404 both still end with the button shown.
        assertTrue(splash(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)).btn.isShown());
        assertTrue(splash(new MockResponse().setResponseCode(404)).btn.isShown());
    }

    private static View cell(RecyclerView grid, int position, int id) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // only visible cells can be queried.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void gridLoadsSkinsAndFavouritesFollowToggle() throws Exception {
        Intent intent = new Intent(app, ListActivity.class).putExtra("folder", "girls")
                .putExtra("num_0", 2).putExtra("num_1", 1).putExtra("num_2", 1);
        RecyclerView grid = Robolectric.buildActivity(ListActivity.class, intent).setup().get().findViewById(R.id.list_skins2d);
        ImageView image = (ImageView) cell(grid, 3, R.id.image);
        // Waits until the asynchronous download replaces the placeholder drawable. The 128-pixel
        // height confirms the served file was decoded.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(128, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        // Drains one recorded request per item, so the later takeRequest sees only the favourites
        // screen's download.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            server.takeRequest();
        }

        // Cell 3 is switched on, and cell 0 is switched on and then off, so its key holds an
        // explicit false. The default of true in the assertion proves the key was written.
        cell(grid, 3, R.id.fav).performClick();
        cell(grid, 0, R.id.fav).performClick();
        cell(grid, 0, R.id.fav).performClick();
        assertFalse(app.getSharedPreferences("favs", 0).getBoolean("girls_00001", true));
        ListFavActivity favourites = Robolectric.setupActivity(ListFavActivity.class);
        assertEquals("/girls/3d/20001.png", server.takeRequest().getPath());
        // Only cell 3 remains a favourite.
        assertEquals(1, ((RecyclerView) favourites.findViewById(R.id.list_skins2d)).getAdapter().getItemCount());
        shadowOf(favourites).clickMenuItem(android.R.id.home);
        assertTrue(favourites.isFinishing());
    }

    private static void rate(Activity activity, int stars) {
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The custom panel holds the rating dialog's vertical layout, whose first child is the
        // star bar.
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        RatingBar bar = (RatingBar) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
        // Five stars is the default rating the dialog opens with.
        assertEquals(5, (int) bar.getRating());
        bar.setRating(stars);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the button click on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuSharesOpensFavouritesPrivacyAndRates() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.action_share)) instanceof ShareActionProvider);
        shadowOf(activity).clickMenuItem(R.id.action_favs);
        next(activity, ListFavActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_privacy);
        assertEquals("https://skins-policy.example/privacy-policy/", shadowOf(activity).getNextStartedActivity().getDataString());

        rate(activity, 3);
        assertTrue(app.getSharedPreferences("prefs", 0).getBoolean("val_f", false));
        TextView thanks = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.feedback), thanks.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With checking on, starting an unresolved intent throws ActivityNotFoundException. With
        // only the web address registered, 5 stars falls back to STORE. Once the market URI is
        // registered, 4 stars opens it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), new ResolveInfo());
        rate(activity, 5);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.my.minecraftskins"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        rate(activity, 4);
        assertEquals(market.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
