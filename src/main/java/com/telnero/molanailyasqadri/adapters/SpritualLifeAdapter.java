/*
 * Supplies a ListView-style widget with cards built from SpritualLife entries, each showing an
 * image read from the app's assets plus a title and body text. The adapter keeps its own list and
 * answers the count and item id itself, so the base ArrayAdapter's storage stays empty. getView
 * switches to bundled Urdu typefaces when the stored app language is "ur". Two static helpers, not
 * called by getView, fetch a Bitmap over HTTP and make a copy of a bitmap with only its bottom
 * corners rounded.
 */
package com.telnero.molanailyasqadri.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.serverbeans.SpritualLife;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;
import com.telnero.molanailyasqadri.utilities.TypeFace;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SpritualLifeAdapter extends ArrayAdapter<SpritualLife> {
    private final String LOG_TAG = this.getClass().getSimpleName();
    Context context;
    List<SpritualLife> cardData;

    public SpritualLifeAdapter(Context context, int resource, List<SpritualLife> objects) {
        // The list is not passed to super, so getCount and getView must be served from cardData
        // rather than from the ArrayAdapter's own storage.
        super(context, resource);
        this.context = context;
        this.cardData = objects;
        // Replaces the calling thread's StrictMode policy with one that permits every operation.
        // This affects all code later run on that thread, not only this adapter.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public int getCount() {
        return this.cardData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and its image, title and content are all set again below for
        // the new position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_spirtual_layout, parent, false);
        }

        ImageView bigImg = convertView.findViewById(R.id.big_img);
        TextView title = convertView.findViewById(R.id.title);
        TextView tvContent = convertView.findViewById(R.id.content);

        String applicationLanguage = SharedPreferencesFunctions.getApplicationLanguage(context);

        // Only Urdu switches fonts; any other or unset language keeps the layout's typefaces.
        if (applicationLanguage != null && applicationLanguage.equals("ur")) {
            title.setTypeface(TypeFace.get(context,"aslam.ttf"));
            tvContent.setTypeface(TypeFace.get(context,"nafees_web.ttf"));
        }

        Drawable image;
        try {
            AssetManager am = context.getAssets();
            // Images are looked up in the assets "images/" folder under the entry's imgUrl name.
            String fileName = "images/"+cardData.get(position).getImgUrl();
            InputStream is = am.open(fileName);
            image = Drawable.createFromStream(is, null);
            is.close();
            bigImg.setImageDrawable(image);
        }catch(IOException ex) {
            Log.e(LOG_TAG, "", ex);
            bigImg.setImageDrawable(null);
        }

        title.setText(cardData.get(position).getTitle());
        tvContent.setText(cardData.get(position).getCntent());

        return convertView;
    }

    /**
     * Opens a connection to src, decodes the response body into a Bitmap and returns it. Any
     * IOException prints its trace and yields null. The work runs on the calling thread.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size whose bottom corners are rounded by radius
     * while the top corners stay square. It recycles the input, so the caller must not use that
     * bitmap afterwards.
     */
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rectF = new RectF(0, 0, w, h);

        // draw rounded corners
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps the source only where the rounded rectangle already has alpha, clipping the
        // bitmap to the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, null, rectF, paint);

        // Repaints everything above the bottom strip of height radius as a solid rectangle with
        // SRC, which removes the top rounding. For example, w=200, h=100 and radius=10 cover rows
        // 0 to 89, so only the bottom corners stay curved.
        Rect rect = new Rect(0, 0, w, h - radius);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawRect(rect, paint);

        // The second SRC_IN pass draws the bitmap into the now-opaque top area, giving square top
        // corners and rounded bottom ones.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, null, rectF, paint);

        bitmap.recycle();

        return output;
    }
}
