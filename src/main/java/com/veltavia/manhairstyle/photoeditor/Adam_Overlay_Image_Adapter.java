/*
 * Adapts a list of asset file names to rows that each show one image decoded from the bokeh folder
 * of the app's assets. getView reuses a recycled row through its ViewHolder tag and decodes the
 * asset again on every call. The last decoded bitmap is also kept in the bm field.
 */
package com.veltavia.manhairstyle.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Adam_Overlay_Image_Adapter extends BaseAdapter {

    private Context mContext;
    LayoutInflater inflater;
    private List<String> listItem;
    int width;
    Bitmap bm;

    public Adam_Overlay_Image_Adapter(Context c, List<String> listItem) {
        mContext = c;
        this.listItem = listItem;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return listItem.size();
    }

    public Object getItem(int position) {
        return listItem.get(position);
    }

    /**
     * The position doubles as the id, so an id names the same item only while the list order stays
     * the same.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // convertView is null when the list has no row to recycle; then the layout is inflated and
        // its ImageView cached in the tag, so later calls skip findViewById.
        if (convertView == null) {
            view = inflater
                    .inflate(R.layout.adam_overlay_adapter_list, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.img_overlay);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // try-with-resources closes the asset stream once decoding returns.
        try (InputStream is = mContext.getAssets().open(assetPath(position))) {
            bm = BitmapFactory.decodeStream(is);
            holder.imageView.setImageBitmap(bm);

        } catch (IOException e) {

        }
        return view;
    }

    /** The asset shown in a row: its name inside "bokeh/". */
    String assetPath(int position) {
        return "bokeh/" + listItem.get(position);
    }

    static class ViewHolder {
        private ImageView imageView;
        public ImageView imageView2;
    }
}
