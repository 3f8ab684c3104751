/*
 * Stand-in for an ad service's request (not rebuilt here): it carries nothing.
 */
package unnamed;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
