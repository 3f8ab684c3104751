/*
 * Binds AppItem objects to the app_item layout and reuses recycled cells. Picasso loads each icon
 * asynchronously, and a tap opens the app's link in whatever activity handles ACTION_VIEW.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import nortetec.cartfotofill.R;

/**
 * Grid cells of promoted apps: each shows the app's icon and name, and a tap opens its link.
 */
public class AppGridAdapter extends ArrayAdapter<AppItem>
{
    public AppGridAdapter(Context context, ArrayList<AppItem> apps)
    {
        super(context, R.layout.app_item, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A reused view still carries its old name, icon and listener; each one is overwritten
        // below.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.app_item, parent, false);
        }
        final AppItem app = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(app.getName());
        Picasso.with(getContext()).load(app.getIcon()).into((ImageView) convertView.findViewById(R.id.icon));
        // The listener is set on every bind, so a recycled cell opens the link of the app it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink()));
                // NEW_TASK lets the start succeed even when getContext() is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }
}
