/*
 * Fills a list with one row per font file name, each row showing the sample word TEXT at size 16
 * in that font, loaded from the assets font folder. getView inflates a row only when no recycled
 * view arrives, caching its TextView in a ViewHolder kept as the view's tag. It then always calls
 * setData, so a reused row gets the font of its new position.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavia.manhairstyle.photoeditor.R;

public class Adam_FontStyleAdapter extends BaseAdapter {
    private Context context;
    private String[] fonts;
    private Typeface robotoRegular;
    /**
     * Holds only the typeface of the last row bound; each setData call overwrites it.
     */
    private Typeface fontTypeface;

    public Adam_FontStyleAdapter(String[] fonts, Context context){
        this.fonts = fonts;
        this.context = context;
        robotoRegular = Typeface.createFromAsset(context.getAssets(), "font_2.ttf");
    }
    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public TextView txt_font_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On the recycle path this new holder is dropped in favour of the one stored in the tag.
        ViewHolder viewHolder = new ViewHolder();
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adam_font_option_layout, null);
            setView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(viewHolder, position);
        return convertView;
    }

    private void setView(ViewHolder viewHolder, View convertView) {
        viewHolder.txt_font_name = (TextView) convertView.findViewById(R.id.txt_font_name);
        viewHolder.txt_font_name.setTypeface(robotoRegular);
    }

    private void setData(ViewHolder viewHolder, int position) {

            // Builds the asset path from the array entry, so "a.ttf" opens "font/a.ttf". A new
            // Typeface is made on every bind, with no caching, and it replaces the font_2.ttf one
            // set in setView.
            fontTypeface = Typeface.createFromAsset(context.getAssets(),
                    "font/" +fonts[position]);

            viewHolder.txt_font_name.setText("TEXT");
            viewHolder.txt_font_name.setTextSize(16);
            viewHolder.txt_font_name.setTypeface(fontTypeface);


    }

}
