package unnamed;

/**
 * An app of the exit page's categories: a promoted app under the names that the categories use
 * (title for name, url for link), so the home screen's grid shows it too.
 */
public class AppInfo extends AppItem
{
    /**
     * Aliases only: title and url read and write AppItem's name and link fields.
     */
    public String getTitle()
    {
        return getName();
    }

    public void setTitle(String title)
    {
        setName(title);
    }

    public String getUrl()
    {
        return getLink();
    }

    public void setUrl(String url)
    {
        setLink(url);
    }
}
