package nortetec.cartfotofill;

import static org.junit.Assert.assertEquals;

import nortetec.cartfotofill.Splash.Splash;
import android.widget.GridView;
import org.junit.Test;

public class HomeScreenTest extends AppHarness {
    @Test
    public void showsFirstFourteenApps() {
        Splash splash = startSplash();
        GridView grid = splash.findViewById(R.id.gridview);
        assertEquals(14, grid.getAdapter().getCount());
        assertEquals(2, Splash.moreAppList.size());
    }
}
