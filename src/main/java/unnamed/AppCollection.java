package unnamed;

import java.util.List;

/**
 * One category of the exit page with its apps.
 */
public class AppCollection
{
    /**
     * Kept by reference: setItems stores the given list, not a copy.
     */
    private List<? extends AppInfo> items;

    public List<? extends AppInfo> getItems()
    {
        return items;
    }

    public void setItems(List<? extends AppInfo> items)
    {
        this.items = items;
    }
}
