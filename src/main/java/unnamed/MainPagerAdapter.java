/*
 * Feeds a ViewPager ten fragments. Each fragment's title comes from TITLES, and its grid reads the
 * matching static list of ExitMainActivity by index. A fragment stores only its position in its
 * arguments, so a page rebuilt by the FragmentManager reads the current list instead of holding an
 * old one.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import nortetec.cartfotofill.Splash.exitpageapp.HorizontalListView;

import static nortetec.cartfotofill.Splash.exitpageapp.ExitMainActivity.*;

/**
 * The exit page's tabs: one page per category list, titled as the server names the category.
 */
public class MainPagerAdapter extends FragmentPagerAdapter
{
    /**
     * This order must match the lists array in list: index 1 is Top Apps and topList, and index 9
     * is Banner and bannerList.
     */
    static final String[] TITLES = {"Daily 3", "Top Apps", "New Apps", "Apps For Fun", "Tools",
            "Photography", "Video Collect", "Usefull Apps", "Yesterday Ones More", "Banner"};

    public MainPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    /**
     * Read when a page's view is made, since the exit page may reload the lists after the tabs.
     */
    static List<? extends AppInfo> list(int position)
    {
        // A position outside 0..9 throws ArrayIndexOutOfBoundsException here.
        List<?>[] lists = {dailyList, topList, newList, funList, toolsList, photoList, videoList,
                usefulList, yesterdayList, bannerList};
        return (List<? extends AppInfo>) lists[position];
    }

    @Override
    public Fragment getItem(int position)
    {
        Bundle args = new Bundle();
        // Only the index is stored; ExitPageTest also finds pages by this key.
        args.putInt("position", position);
        Fragment page = new PageFragment();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount()
    {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return TITLES[position];
    }

    public static class PageFragment extends Fragment
    {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            List<? extends AppInfo> apps = list(getArguments().getInt("position"));
            GridView grid = new HorizontalListView(getActivity());
            // Three columns here, against four on the account page.
            grid.setNumColumns(3);
            grid.setAdapter(new AppGridAdapter(getActivity(),
                    apps == null ? new ArrayList<AppItem>() : new ArrayList<AppItem>(apps)));
            return grid;
        }
    }
}
