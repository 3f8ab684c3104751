package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid cells of saved pictures, each a scaled-down copy of its file. The adapter works on the list
 * that it is given, so add fills that list too.
 */
public class ImageGridAdapter extends ArrayAdapter<String>
{
    /**
     * Keeps every fourth pixel per side: a 4000x3000 file becomes 1000x750, a sixteenth of the
     * pixels.
     */
    static final int THUMBNAIL_SAMPLE_SIZE = 4;
    private final int layout;

    public ImageGridAdapter(Context context, int layout, ArrayList<String> paths)
    {
        super(context, layout, paths);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = THUMBNAIL_SAMPLE_SIZE;
        ((ImageView) convertView).setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
        return convertView;
    }
}
