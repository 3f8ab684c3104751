package unnamed;

/**
 * One promoted app of the home screen's list, as the app list server names it.
 */
public class AppItem
{
    private String name;
    private String link;
    private String accountLink;
    /**
     * An image URL that AppGridAdapter loads through Picasso, for example under the server's
     * icons/ path.
     */
    private String icon;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getAccountLink()
    {
        return accountLink;
    }

    public void setAccountLink(String accountLink)
    {
        this.accountLink = accountLink;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }
}
