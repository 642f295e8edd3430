/*
 * Binds a list of skins to grid cells, each with a downloaded image and a favourite checkbox. The
 * checkbox state is kept in the "favs" preferences under the key folder_num. Each bind starts an
 * asynchronous download of the skin's url3d through one shared OkHttpClient. The bitmap is posted
 * back to the image view's thread and applied only if the cell still shows that URL, because cells
 * are recycled while requests are in flight.
 */
package com.my.minecraftskins.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.minecraftskins.R;
import com.my.minecraftskins.models.Skin;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SkinsAdapter extends RecyclerView.Adapter<SkinsAdapter.ViewHolder> {

    /**
     * Held by reference, so getItemCount always reports the caller's current list size.
     */
    private final List<Skin> skins;
    private final SharedPreferences favs;
    /**
     * All cells share this client, so their calls share its connection pool and dispatcher
     * threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public SkinsAdapter(Context context, List<Skin> skins) {
        this.skins = skins;
        favs = context.getSharedPreferences("favs", Context.MODE_PRIVATE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Skin skin = skins.get(position);
        // For example, folder "girls" and num "00001" give the key "girls_00001".
        final String key = skin.getFolder() + "_" + skin.getNum();

        // The old listener is dropped first, or setChecked on a recycled holder would write this
        // state under the previous skin's key.
        holder.fav.setOnCheckedChangeListener(null);
        holder.fav.setChecked(favs.getBoolean(key, false));
        holder.fav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                favs.edit().putBoolean(key, checked).apply();
            }
        });

        // Resets any bitmap left by the cell's previous skin and shows the placeholder until the
        // download lands.
        holder.image.setImageResource(R.drawable.skin);
        // The tag records the URL the cell currently wants, for the check in the callback.
        holder.image.setTag(skin.getUrl3d());
        client.newCall(new Request.Builder().url(skin.getUrl3d()).build()).enqueue(new Callback() {
            // A failed call leaves the placeholder in place.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp thread. A non-success status gives null, and so does a
                // body BitmapFactory cannot decode, so both keep the placeholder.
                final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                // The body has been consumed by now, and closing releases the connection back to
                // the pool.
                response.close();
                holder.image.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the holder was rebound to another skin meanwhile, its tag no longer
                        // matches and the late bitmap is dropped.
                        if (bitmap != null && skin.getUrl3d().equals(holder.image.getTag())) {
                            holder.image.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final CheckBox fav;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            fav = itemView.findViewById(R.id.fav);
        }
    }
}
